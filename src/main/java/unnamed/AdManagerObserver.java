package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Takes a back press of its window to show an interstitial, where the user gets them and one is
 * ready.
 */
public final class AdManagerObserver extends BackHandler {
    public final InterstitialAdManager dialogCondition;
    public final FragmentActivity activity;

    public AdManagerObserver(AppEventBus appEventBus, FragmentActivity activity) {
        this.dialogCondition = appEventBus;
        this.activity = activity;
    }

    @Override // unnamed.BackHandler
    public final boolean eligible() {
        InterstitialAdManager interstitialAdManager = this.dialogCondition;
        FragmentActivity activity = this.activity;
        // Short-circuits: tryShow is attempted only when an interstitial is needed, and
        // eligibility then depends on it succeeding.
        return InterstitialAdManager.isInterstitialNeeded(activity) && interstitialAdManager.tryShow(activity);
    }
}
