package unnamed;

import androidx.appcompat.app.ActionBar;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class AppBaseWnd extends blBaseGgFrgWnd
{
	@Override
	public final void SetSupportActionBar(int tbId)
	{
		this.SetSupportActionBar(tbId, false, 0);
		final ActionBar ab = this.getSupportActionBar();
		if (ab != null)
		{
			ab.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onResumeFragments()
	{
		super.onResumeFragments();
		// replace either variant of the app name in the title with the current one
		final CharSequence title = this.getTitle();
		final MainApp app = (MainApp)ActivityTracker.getApp();
		if ((app != null) && (title != null))
		{
			// Only a title equal to either app name is replaced, so other titles stay. The
			// proVersion flag picks which name is shown.
			if (title.equals(app.getAppName(false)) || title.equals(app.getAppName(true)))
			{
				this.setTitle(app.getAppName(app.proVersion));
			}			
		}
	}
}
