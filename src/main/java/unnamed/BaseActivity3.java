package unnamed;

import android.os.Bundle;

public abstract class BaseActivity3 extends AppBaseWnd {
    @Override
    public void onCreate(Bundle bundle) {
        // Runs after super.onCreate so the window exists. A color of 0 is fully transparent in
        // ARGB.
        super.onCreate(bundle);
        SystemBarUtils.setStatusBarColor(this, 0);
    }
}
