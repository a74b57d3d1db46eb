package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Run after every change of the interstitial (loaded, shown, dismissed, failed, dropped): while a
 * fresh ad is cached and not showing, the top window is told that an ad is ready, as the
 * ActivityAdLoader does.
 */
public final class AdRefreshBlock extends Lambda implements Function2 {
    public AdRefreshBlock(int arity, Object continuation) {
        super(arity);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        InterstitialAdManager manager = InterstitialAdManager.instance;
        if (manager != null && manager.ad != null && !manager.showing
                && manager.loadTime > System.currentTimeMillis() - 3600000L) {
            InterstitialAdManager.AdVisibilityListener listener = manager.topListener();
            if (listener != null) {
                listener.setSuspended(true);
            }
        }
        return Unit.INSTANCE;
    }
}
