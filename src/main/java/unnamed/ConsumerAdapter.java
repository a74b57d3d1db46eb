/*
 * Consumer that forwards its argument to one of two FragmentActivity handlers picked by kind: 0
 * treats it as a Configuration, any other value as an Intent.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

public final class ConsumerAdapter implements Consumer {
	public final int kind;
	public final FragmentActivity activity;

	public ConsumerAdapter(FragmentActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void accept(Object obj) {
		switch (kind) {
			case 0 :
				FragmentActivity.handleConfigurationChanged(activity, (Configuration) obj);
				return;
			default :
				// Any nonzero kind lands here, so the argument must be an Intent.
				FragmentActivity.handleNewIntent(activity, (Intent) obj);
				return;
		}
	}
}
