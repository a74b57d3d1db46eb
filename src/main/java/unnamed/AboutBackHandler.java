/*
 * Routes back presses into the helper's web view history: it steps back and returns true when it
 * can, otherwise it returns false so the press stays unhandled.
 */
package unnamed;

import com.lorsaza.gphone.base.wnd.blAboutWndHelper;

public final class AboutBackHandler extends BackHandler {
    public final blAboutWndHelper helper;

    public AboutBackHandler(blAboutWndHelper blaboutwndhelper) {
        this.helper = blaboutwndhelper;
    }

    @Override
    public final boolean onBackPressed() {
        if (!this.helper.webView.canGoBack()) {
            return false;
        }
        this.helper.webView.goBack();
        return true;
    }
}
