/*
 * Banner view that passes its constructor arguments to ConfigurableView and supplies one fixed ad
 * unit id.
 */
package unnamed;

import android.content.Context;

public final class AdBannerUnit extends ConfigurableView {

	@Override
	public final String getAdUnitId() {
		return "ca-app-pub-0000000000000000/0000000000";
	}

	public AdBannerUnit(Context activity, boolean hidden, ViewPopulator delegate) {
		super(activity, hidden, delegate);
	}
}
