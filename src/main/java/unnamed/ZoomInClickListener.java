package unnamed;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * Click handler that raises the owner's zoom by half a level, capped at the map's maximum, then
 * refreshes the zoom controls.
 */
public final class ZoomInClickListener implements View.OnClickListener {

	public final LocationMapFragment owner;

	public ZoomInClickListener(LocationMapFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final float zoom = owner.getZoom();
		GoogleMap map = owner.googleMap;
		final float maxZoom;
		if (map != null) {
			maxZoom = map.getMaxZoomLevel();
		} else {
			// Fallback cap before the map exists, e.g. zoom 20.8 becomes min(21.0, 21.3) = 21.0.
			maxZoom = 21.0f;
		}
		owner.setZoom(Math.min(maxZoom, zoom + 0.5f));
		owner.updateZoomControls();
	}

}
