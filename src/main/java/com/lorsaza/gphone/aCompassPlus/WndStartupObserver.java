package com.lorsaza.gphone.aCompassPlus;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AdManagerRegistry;
import unnamed.AdResumeHook;
import unnamed.InstallerCheckHook;

/**
 * One-shot observer that runs window startup work on its first callback.
 */
public final class WndStartupObserver implements DefaultLifecycleObserver {
    public final MainWnd$Host host;

    public WndStartupObserver(MainWnd$Host host) {
        this.host = host;
    }

    @Override
    public final void 鼉(LifecycleOwner owner) {
        // Removes itself first so later lifecycle events do not repeat ad setup.
        owner.getLifecycle().鱆(this);
        final blBaseGgFrgWnd wnd = host.this$0;
        AdManagerRegistry.initAds(wnd);
        checkInstaller(wnd);
        resumeAd(wnd);
    }

    private void checkInstaller(blBaseGgFrgWnd wnd) {
        // Posted at 250 ms, ahead of the 300 ms ad resume.
        wnd.PostDelayed(new InstallerCheckHook(wnd), 250L);
    }

    private void resumeAd(blBaseGgFrgWnd wnd) {
        wnd.PostDelayed(new AdResumeHook(wnd), 300L);
    }
}
