package com.lorsaza.gphone.aCompassPlus;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.collection.MutableScatterSet;

import com.lorsaza.gphone.aCompassPlus.wnd.LicListWnd;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.google.android.gms.maps.MapsInitializer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityTracker;
import unnamed.AnalyticsManager;
import unnamed.AnalyticsStarter;
import unnamed.BackgroundInitTask;
import unnamed.BaseApplication;
import unnamed.BillingHelper;
import unnamed.ConcatHelpers;
import unnamed.CrashLogger;
import unnamed.CrashReporter;
import unnamed.DocFile;
import unnamed.DocFileProvider;
import unnamed.LocaleApplier;
import unnamed.LocaleHelper;
import unnamed.LocalePrefs;
import unnamed.Log2;
import unnamed.Logger2;
import unnamed.MainThreadRunner;
import unnamed.PermissionUtils;
import unnamed.ReviewInitTask;
import unnamed.StartupChecks;
import unnamed.WebViewHelper;

public final class MainApp extends BaseApplication {
    public boolean docked;
    public boolean proVersion;
    public LocalePrefs settings;
    public int versionCode;
    public static final int STATE_NONE = 0;
    public static final int STATE_INIT = 1;
    /** Read by classes that need MainApp initialized first. */
    public static int sInitFlag;

    static {
        Log2.Config config = new Log2.Config();
        config.output.enable();
        synchronized (Logger2.class) {
            Logger2.install(new Log2.Impl(config));
        }
        DocFileProvider provider = new DocFileProvider();
        if (DocFile.provider == null) {
            DocFile.provider = provider;
        }
    }

    public static boolean isDocked(Context context) {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DOCK_EVENT");
        Intent intent = null;
        try {
            intent = context.registerReceiver(null, intentFilter);
        } catch (Exception e) {
            ActivityTracker.logError("registerReceiver", e);
        }
        return intent != null && intent.getIntExtra("android.intent.extra.DOCK_STATE", -1) == 2;
    }

    @Override // unnamed.BaseApplication
    public void attachBaseContext(Context context) {
        if (context.getResources() != null) {
            LocalePrefs localePrefs = new LocalePrefs();
            localePrefs.preferredLocale = null;
            synchronized (LocaleHelper.class) {
                LocaleHelper.sPrefs = localePrefs;
                String language = "";
                try {
                    language = localePrefs.loadLocale(context);
                } catch (Exception e) {
                    // fall back to the default language
                }
                if (!TextUtils.isEmpty(language)) {
                    localePrefs.apply(context, language);
                }
                ActivityTracker.get().addCallback(new LocaleApplier(localePrefs));
            }
            this.settings = localePrefs;
        }
        super.attachBaseContext(context);
    }

    @Override // unnamed.BaseApplication, android.app.Application
    public void onCreate() {
        super.onCreate();
        if (!StartupChecks.canStart(this)) {
            return;
        }
        Boolean cached;
        synchronized (WebViewHelper.class) {
            cached = WebViewHelper.initialized;
        }
        if (!Intrinsics.areEqual(cached, Boolean.TRUE) && !WebViewHelper.WebViewInitializer.initialize(this, false)) {
            return;
        }
        if (PermissionUtils.hasPermissions(this, "android.permission.INTERNET")) {
            // '\0' not set up yet, '\u0001' Crashlytics ready, '\u0002' setup failed
            if (CrashLogger.logLevel == '\0') {
                try {
                    FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                    instance.setCrashlyticsCollectionEnabled(true);
                    if (instance.didCrashOnPreviousExecution()) {
                        Logger2.logEvent(ActivityTracker.get(), "a crash detected during previous execution");
                    }
                    CrashLogger.logLevel = '\u0001';
                } catch (Throwable th) {
                    CrashLogger.logLevel = '\u0002';
                }
            }
            if (CrashLogger.logLevel == '\u0001') {
                MainThreadRunner.runInNewThread(new ReviewInitTask());
            }
        }
        Resources resources = getResources();
        if (resources != null) {
            resources.getString(R.string.app_name);
            Integer.parseInt(resources.getString(R.string.app_major_version));
            Integer.parseInt(resources.getString(R.string.app_minor_version));
            this.versionCode = Integer.parseInt(resources.getString(R.string.app_version_code));
            resources.getString(R.string.app_build_date);
            resources.getString(R.string.app_build_time);
        }
        int i = LicListWnd.INITIAL_TAG;
        String[] licenseIds = {"level1"};
        synchronized (BillingManager.class) {
            if (BillingManager.sLicenseIds == null) {
                BillingManager.sLicenseIds = new MutableScatterSet<>();
            }
            String licenseId = licenseIds[0];
            if (!TextUtils.isEmpty(licenseId)) {
                BillingManager.sLicenseIds.add(licenseId);
            }
        }
        MainThreadRunner.runInBackground(new BackgroundInitTask());
        BillingClientWrapper.Listener listener = new BillingClientWrapper.Listener() {};
        if (BillingClientWrapper.sInstance != null) {
            BillingClientWrapper.sInitError = BillingHelper.buildBillingResult(this, 5, "call BillingManagerGlobal.InitWhenAppCreated() again");
            LicListWnd.refreshLicenses(this);
        } else {
            BillingClientWrapper.sInitError = null;
            synchronized (BillingClientWrapper.class) {
                if (BillingClientWrapper.sInstance == null) {
                    BillingClientWrapper.sInstance = new BillingClientWrapper(this, listener);
                }
            }
        }
        LicListWnd.refreshLicenses(this);
        onLicenseCheck();
        CrashReporter.init();
        MapsInitializer.initialize(this, MapsInitializer.Renderer.LATEST, new MapsInitCallback());
    }

    @Override // unnamed.BaseApplication
    public void logMessage(String message) {
        CrashLogger.log2(message);
    }

    @Override // unnamed.BaseApplication
    public void logException(Throwable throwable) {
        if (CrashLogger.logLevel == 1) {
            try {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            } catch (Throwable unused) {
            }
        }
    }

    @Override // unnamed.BaseApplication
    public void onLicenseCheck() {
        super.onLicenseCheck();
        if (this.initialized) {
            AnalyticsManager analyticsSettings = AnalyticsManager.getInstance();
            updateState();
            if (analyticsSettings.isActive()) {
                AnalyticsStarter.start(this);
            }
            if (analyticsSettings.isActive()) {
                AnalyticsStarter.start(this);
            }
        }
    }

    public String getAppName(boolean z) {
        String string = getResources().getString(R.string.app_name);
        return z ? ConcatHelpers.concat2(string, " (PRO)") : string;
    }

    @Override // unnamed.BaseApplication
    public boolean isPro() {
        return this.proVersion;
    }
}
