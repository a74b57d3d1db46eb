/*
 * A lifecycle observer for the main window that runs its startup work once. On the first onCreate
 * it detaches itself and initialises ads. It then posts the installer check at 250 ms and the ad
 * resume hook at 300 ms, so the check is queued to run first.
 */
package com.lorsaza.gphone.aCompassPlus;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AdManagerRegistry;
import unnamed.AdResumeHook;
import unnamed.AppEventBus;
import unnamed.InstallerCheckHook;

public final class WndStartupObserver implements DefaultLifecycleObserver {
    public final blBaseGgFrgWnd host;

    public WndStartupObserver(blBaseGgFrgWnd host) {
        this.host = host;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // Removing itself first means one registration triggers this work only once.
        owner.getLifecycle().removeObserver(this);
        final blBaseGgFrgWnd wnd = host;
        AdManagerRegistry.initAds(wnd);
        checkInstaller(wnd);
        resumeAd(wnd);
    }

    private void checkInstaller(blBaseGgFrgWnd wnd) {
        wnd.PostDelayed(new InstallerCheckHook(wnd), 250L);
    }

    private void resumeAd(blBaseGgFrgWnd wnd) {
        wnd.PostDelayed(new AdResumeHook(wnd), 300L);
        // Puts the main window on the interstitial listener stack, as the other windows do on their first resume.
        AppEventBus.onResume(wnd);
    }
}
