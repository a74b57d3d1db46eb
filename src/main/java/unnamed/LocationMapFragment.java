/*
 * Shows a Google map centred on a stored point and draws the device's location overlay there: an
 * accuracy circle, a dot marker and a compass marker. The wanted camera state (center, zoom,
 * bearing) is kept in fields and applied once googleMap is set, and most methods do nothing before
 * onMapReady. onCreate requests the map, onActivityCreated adds a layer button and zoom controls
 * to a FrameLayout in the host activity, and onMapReady applies the stored camera and draws the
 * first overlay. New fixes come in through updateMap, and every camera change refreshes the zoom
 * buttons.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class LocationMapFragment extends SupportMapFragment implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener {
	public static final String TAG = LocationMapFragment.class.getName();
	/**
	 * Key whose int value, read in onActivityCreated, is the id of the layout that receives the location button
	 * and zoom controls.
	 */
	public static final String groupIdKey = LocationMapFragment.class.getName() + "cv";

	public GoogleMap googleMap;

	/**
	 * This is the zoom that moveToCenter returns the camera to, and 18 is also what getZoom
	 * reports before the map exists.
	 */
	public float zoom = 18.0F;
	public float bearing;
	/**
	 * The overlay and the camera are placed here, and updateMap does not change it, so callers set
	 * it alongside each location.
	 */
	public LatLng center = new LatLng(0, 0);
	/**
	 * Only the fix's accuracy is read from it, as the circle radius, and while it is null
	 * updateLocationOverlay does nothing.
	 */
	public Location lastLocation;
	public int mapMode;

	public final LocationOverlays overlays = new LocationOverlays();
	public ZoomControls zoomControls;
	public float overlayAlpha = 1;
	/**
	 * When true, the camera stays north-up and the compass marker turns by bearing; when false,
	 * the camera turns and the marker stays at 0.
	 */
	public boolean rotationEnabled;
	/**
	 * Selects the blue accuracyCircle rather than the red altAccuracyCircle.
	 */
	public boolean isTrackingMode;

	public ImageView locationButton;
	public ChoicePopup mapSetup;

	/**
	 * Shows or hides the map toolbar, the zoom controls and the location button together, and
	 * INVISIBLE keeps their layout space; nothing happens until the map is ready.
	 */
	public final void setControlsVisible(boolean visible) {
		final GoogleMap googleMap = this.googleMap;
		if (googleMap == null) return;

		googleMap.getUiSettings().setMapToolbarEnabled(visible);

		if (zoomControls != null) {
			zoomControls.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		// locationButton is assigned only in onActivityCreated, so this must not run before that has added it.
		locationButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Jumps without animation to center at the stored zoom field, so a gesture zoom that did not
	 * go through setZoom is replaced on the next call.
	 */
	public final void moveToCenter() {
		final GoogleMap googleMap = this.googleMap;
		if (googleMap != null) {
			final LatLng target = center;
			final float targetZoom = zoom;
			final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(target, targetZoom);
			googleMap.moveCamera(update);
		}
	}

	/**
	 * Zoom-out is enabled only above the map's minimum and zoom-in only below its maximum. Without
	 * a map the bounds are 2 and 21 and getZoom gives 18, so both buttons stay enabled; with the
	 * camera at 21 and a maximum of 21, zoom-in is disabled.
	 */
	public final void updateZoomControls() {
		if (zoomControls == null) return;

		final float currentZoom = getZoom();
		final GoogleMap googleMap = this.googleMap;
		final float minZoom;
		if (googleMap != null) {
			minZoom = googleMap.getMinZoomLevel();
		} else {
			minZoom = 2.0F;
		}
		zoomControls.setIsZoomOutEnabled(currentZoom > minZoom);

		final GoogleMap currentMap = this.googleMap;
		final float maxZoom;
		if (currentMap != null) {
			maxZoom = currentMap.getMaxZoomLevel();
		} else {
			maxZoom = 21.0F;
		}
		zoomControls.setIsZoomInEnabled(getZoom() < maxZoom);
	}

	public final float getZoom() {
		final GoogleMap googleMap = this.googleMap;
		if (googleMap != null) {
			final CameraPosition position = googleMap.getCameraPosition();
			return position.zoom;
		}
		return 18.0F;
	}

	public final void setZoom(float zoom) {
		// The request is compared with the live camera zoom, so an equal value also leaves the
		// field untouched.
		if (getZoom() == zoom) return;

		this.zoom = zoom;
		// A negative request falls back to 18: setZoom(-1) with the camera at 15 stores 18 and
		// moves the camera to 18.
		if (zoom < 0) {
			this.zoom = 18.0F;
		}

		final GoogleMap googleMap = this.googleMap;
		if (googleMap != null) {
			final float newZoom = this.zoom;
			final CameraUpdate update = CameraUpdateFactory.zoomTo(newZoom);
			googleMap.moveCamera(update);
		}
	}

	/**
	 * Always records bearing, but the camera moves only if the map exists; the new position is
	 * built from the current one, so target, zoom and tilt are kept.
	 */
	public final void setBearing(float bearing) {
		this.bearing = bearing;
		final GoogleMap googleMap = this.googleMap;
		if (googleMap != null) {
			final CameraPosition oldCameraPosition = googleMap.getCameraPosition();
			final CameraPosition.Builder cameraPositionBuilder = CameraPosition.builder(oldCameraPosition);
			cameraPositionBuilder.bearing(rotationEnabled ? 0 : bearing);
			final CameraPosition newCameraPosition = cameraPositionBuilder.build();
			this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));
			overlays.updateCompassRotation();
		}
	}

	/**
	 * Needs both the map and lastLocation. It shows one of the two circles, hides the other, and
	 * places everything at center, not at lastLocation's coordinates.
	 */
	public final void updateLocationOverlay() {
		final GoogleMap googleMap = this.googleMap;
		if (googleMap == null || lastLocation == null) return;

		final LatLng pos = center;
		final float acc = lastLocation.getAccuracy();

		// determine currently visible and invisible circle
		final Circle activeCircle;
		if (isTrackingMode) {
			if (overlays.altAccuracyCircle != null) {
				overlays.altAccuracyCircle.setVisible(false);
			}

			// Circles and markers are created once at (0,0) with radius 0 and then moved, so
			// repeated calls reuse the same map objects.
			if (overlays.accuracyCircle == null) {
				final CircleOptions options = new CircleOptions();
				options.center(new LatLng(0, 0));
				options.radius(0);
				options.strokeWidth(DisplayUtils.dpToPx(1.5f));
				options.strokeColor(0x500000FF);
				options.fillColor(0x1E0000FF);
				overlays.accuracyCircle = googleMap.addCircle(options);
			}
			activeCircle = overlays.accuracyCircle;
		} else {
			if (overlays.accuracyCircle != null) {
				overlays.accuracyCircle.setVisible(false);
			}

			if (overlays.altAccuracyCircle == null) {
				final CircleOptions options = new CircleOptions();
				options.center(new LatLng(0, 0));
				options.radius(0);
				options.strokeWidth(DisplayUtils.dpToPx(1.5f));
				options.strokeColor(0x50FF0000);
				options.fillColor(0x1EFF0000);
				overlays.altAccuracyCircle = googleMap.addCircle(options);
			}
			activeCircle = overlays.altAccuracyCircle;
		}

		// update currently visible circle
		// center is a public field, so a null here fails before the circle is changed.
		activeCircle.setCenter(pos);
		// The radius is the fix's accuracy in metres, so an accuracy of 25 gives a 25 m circle.
		activeCircle.setRadius(acc);
		activeCircle.setVisible(true);

		if (overlays.dotMarker == null) {
			final MarkerOptions options = new MarkerOptions();
			options.position(new LatLng(0, 0));
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_dot));
			options.alpha(0.8f);
			options.anchor(0.5f, 0.5f);
			overlays.dotMarker = googleMap.addMarker(options);
		}

		if (overlays.compassMarker == null) {
			final MarkerOptions options = new MarkerOptions();
			options.position(new LatLng(0, 0));
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_compass));
			options.alpha(0.8f);
			options.anchor(0.5f, 0.5f);
			overlays.compassMarker = googleMap.addMarker(options);
		}

		overlays.dotMarker.setPosition(pos);
		overlays.compassMarker.setPosition(pos);
		overlays.updateCompassRotation();

		moveToCenter();
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		final View textureView = getView();
		// Nothing is added when the view is null.
		if (textureView != null) {
			// layer button
			final FrameLayout layer = getActivity().findViewById(requireArguments().getInt(groupIdKey));
			// The arguments must hold groupIdKey naming a FrameLayout in the activity, and
			// requireArguments throws when there are none. A new button is added on every call,
			// while zoomControls is created only once because of the null check below.
			locationButton = new ImageView(getActivity());
			locationButton.setImageResource(R.drawable.layer_btn);
			final FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
			// A 64dp bottom margin keeps the button above the zoom controls, which sit 10dp from
			// the bottom in the same corner.
			buttonParams.setMargins(0, 0, DisplayUtils.dpToPxRounded(16), DisplayUtils.dpToPxRounded(64.0F));
			locationButton.setLayoutParams(buttonParams);
			layer.addView(locationButton);
			locationButton.setOnClickListener(new LayerMenuClick(this));

			// zoom controls (bottom-right corner)
			final Activity activity = getActivity();
			if (activity != null) {
				final FrameLayout zoomLayer = activity.findViewById(requireArguments().getInt(groupIdKey));
				if (zoomControls == null) {
					zoomControls = new ZoomControls(requireContext());
					final FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
					zoomParams.setMargins(0, 0, DisplayUtils.dpToPxRounded(8), DisplayUtils.dpToPxRounded(10));
					zoomControls.setLayoutParams(zoomParams);
					zoomLayer.addView(zoomControls);
					zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
					zoomControls.setOnZoomOutClickListener(new ZoomOutListener(this));
				}
				if (zoomControls != null) {
					// Fades the controls in over 500 ms, then sets their button states from the
					// current camera.
					final Animation animation = new AlphaAnimation(0.0F, 1.0F);
					animation.setDuration(500L);
					zoomControls.startAnimation(animation);
					zoomControls.setVisibility(View.VISIBLE);
					updateZoomControls();
				}
			}

			// The listener only removes itself on the first layout. If the captured observer is no
			// longer alive it fetches the view's current one, because calling a dead observer
			// throws.
			final ViewTreeObserver vto = textureView.getViewTreeObserver();
			if (vto != null) {
				// one-shot listener: detaches itself on the first layout pass
				final ViewTreeObserver.OnGlobalLayoutListener list = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver observer = vto;
						if (!observer.isAlive()) {
							observer = textureView.getViewTreeObserver();
						}

						if (observer != null && observer.isAlive()) {
							observer.removeOnGlobalLayoutListener(this);
						}
					}
				};
				if (vto.isAlive()) {
					vto.addOnGlobalLayoutListener(list);
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onMapReady runs later, and until then the fields hold the camera state to apply.
		getMapAsync(this);
	}

	@Override
	@SuppressLint("MissingPermission")
	public final void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		{
			final Context ctx = requireContext();
			final boolean layerTraffic = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("layer_traffic", false);
			this.googleMap.setTrafficEnabled(layerTraffic);
		}

		if (this.googleMap != null) {
			final View textureView = getView();
			if (textureView != null) {
				textureView.setAlpha(overlayAlpha);
			}
		}

		// map padding
		final int padding = DisplayUtils.dpToPxRounded(8);
		// The left padding is twice the 8dp used on the other sides.
		this.googleMap.setPadding(padding * 2, padding, padding, padding);

		final CameraPosition.Builder builder = new CameraPosition.Builder();
		final LatLng target = center;
		// A null center fails here with an explicit message, before the camera moves.
		if (target == null) {
			throw new NullPointerException("location must not be null.");
		}
		builder.target(target);
		builder.zoom(zoom);
		builder.bearing(bearing);
		builder.tilt(0.0F);
		final CameraPosition cameraPos = builder.build();
		this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
		this.googleMap.setOnCameraChangeListener(this);
		// Draws the overlay at once if updateMap ran before the map was ready.
		updateLocationOverlay();

		this.googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng point) {
			}
		});
	}

	/** The zoom buttons follow the camera, so they are disabled at the map's limits. */
	@Override
	public final void onCameraChange(CameraPosition position) {
		updateZoomControls();
	}

	/** Reapplies the bearing (map or marker, after rotationEnabled changed) and the overlay. */
	public final void updateMap(Location location) {
		lastLocation = location;
		setBearing(bearing);
		updateLocationOverlay();
	}

	public final class LocationOverlays {
		public Circle altAccuracyCircle;
		public Marker compassMarker;
		public Marker dotMarker;
		public Circle accuracyCircle;

		public final void updateCompassRotation() {
			if (compassMarker != null) {
				// Mirrors setBearing: the marker turns by bearing only while the camera is held at
				// 0, so the bearing shows on exactly one of them.
				final float rotation = rotationEnabled ? bearing : 0;
				compassMarker.setRotation(rotation);
			}
		}
	}
}
