package unnamed;

import android.os.Bundle;

/**
 * The base {@link Activity}
 * */
public abstract class BaseActivity extends AppBaseWnd
{
	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b);
		// Sets the status bar colour to 0 after the base class has finished onCreate.
		// Runs after super.onCreate so the window exists. A color of 0 is fully transparent in
		// ARGB.
		SystemBarUtils.setStatusBarColor(this, 0);
	}
}
