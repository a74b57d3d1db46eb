/*
 * Zooms the location map out by half a level per click, never below the minimum zoom, then updates
 * the fragment's zoom controls.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class ZoomOutListener implements View.OnClickListener {
    public final LocationMapFragment owner;

    public ZoomOutListener(LocationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        LocationMapFragment fragment = this.owner;
        float zoom = fragment.getZoom();
        // Fallback minimum zoom when the map is not ready
        float f = 2.0f;
        GoogleMap googleMap = fragment.googleMap;
        if (googleMap != null) {
            f = googleMap.getMinZoomLevel();
        }
        // Example: at zoom 2.3 with no map, max(2.0, 1.8) gives 2.0, so the click stops at the
        // fallback floor.
        fragment.setZoom(Math.max(f, zoom - 0.5f));
        fragment.updateZoomControls();
    }
}
