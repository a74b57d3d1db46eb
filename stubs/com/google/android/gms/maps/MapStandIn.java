// Stand-in (stubs/): the map engine of the Google Play services app, which this machine lacks. It
// answers the Maps SDK's delegate interfaces with plain Java proxies: the map keeps its camera
// (zoom 2..21), map type, traffic layer, padding, UI settings and the circles and markers added to
// it; camera updates are computed here. Nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzl;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public final class MapStandIn implements InvocationHandler {
    public static final float MIN_ZOOM = 2.0f;
    public static final float MAX_ZOOM = 21.0f;

    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    public int mapType;
    public boolean trafficEnabled;
    public final int[] padding = new int[4];
    /** The options of every circle and marker added, with the later calls made on each. */
    public final List<Object[]> circles = new ArrayList<>();
    public final List<Object[]> markers = new ArrayList<>();
    public final Map<String, Object> uiSettings = new HashMap<>();

    public static GoogleMap newMap(int mapType) {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, MapStandIn::cameraUpdate));
        com.google.android.gms.maps.model.BitmapDescriptorFactory.zza(
                proxy(zzi.class, (p, m, a) -> ObjectWrapper.wrap(a == null || a.length == 0 ? null : a[0])));
        final MapStandIn standIn = new MapStandIn();
        standIn.mapType = mapType;
        return new GoogleMap(proxy(IGoogleMapDelegate.class, standIn));
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /** The answer a delegate gives to a call it does not keep: zero, false or null. */
    private static Object none(Method m) {
        final Class<?> t = m.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        return null;
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** CameraUpdateFactory's delegate: each update is a function of the current camera. */
    private static Object cameraUpdate(Object proxy, Method m, Object[] a) {
        final UnaryOperator<CameraPosition> update;
        switch (m.getName()) {
            case "newCameraPosition": update = c -> (CameraPosition) a[0]; break;
            case "newLatLng": update = c -> CameraPosition.builder(c).target((LatLng) a[0]).build(); break;
            case "newLatLngZoom": update = c -> CameraPosition.builder(c).target((LatLng) a[0]).zoom((Float) a[1]).build(); break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize": update = c -> CameraPosition.builder(c).target(((LatLngBounds) a[0]).getCenter()).build(); break;
            case "zoomTo": update = c -> CameraPosition.builder(c).zoom((Float) a[0]).build(); break;
            case "zoomBy":
            case "zoomByWithFocus": update = c -> CameraPosition.builder(c).zoom(c.zoom + (Float) a[0]).build(); break;
            case "zoomIn": update = c -> CameraPosition.builder(c).zoom(c.zoom + 1).build(); break;
            case "zoomOut": update = c -> CameraPosition.builder(c).zoom(c.zoom - 1).build(); break;
            default: update = c -> c; break;
        }
        return ObjectWrapper.wrap(update);
    }

    /** A circle or marker: records every call made on it after its options. */
    private static <T> T overlay(Class<T> type, List<Object[]> list, Object options) {
        final List<Object> calls = new ArrayList<>();
        list.add(new Object[]{options, calls});
        return proxy(type, (p, m, a) -> {
            calls.add(new Object[]{m.getName(), a});
            return none(m);
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method m, Object[] a) {
        switch (m.getName()) {
            case "getCameraPosition": return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback": {
                final CameraPosition c = ((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) a[0])).apply(camera);
                camera = new CameraPosition(c.target, clampZoom(c.zoom), c.tilt, c.bearing);
                return null;
            }
            case "getMinZoomLevel": return MIN_ZOOM;
            case "getMaxZoomLevel": return MAX_ZOOM;
            case "setMapType": mapType = (Integer) a[0]; return null;
            case "getMapType": return mapType;
            case "setTrafficEnabled": trafficEnabled = (Boolean) a[0]; return null;
            case "isTrafficEnabled": return trafficEnabled;
            case "setPadding":
                for (int i = 0; i < 4; i++) padding[i] = (Integer) a[i];
                return null;
            case "getUiSettings":
                return proxy(IUiSettingsDelegate.class, (p, um, ua) -> {
                    final String key = um.getName().replaceFirst("^(set|is)", "");
                    if (um.getName().startsWith("set")) {
                        uiSettings.put(key, ua[0]);
                        return null;
                    }
                    return um.getReturnType() == boolean.class ? uiSettings.getOrDefault(key, true) : none(um);
                });
            case "addCircle": return overlay(zzl.class, circles, a[0]);
            case "addMarker": return overlay(zzah.class, markers, a[0]);
            case "clear": circles.clear(); markers.clear(); return null;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == a[0];
            case "toString": return "MapStandIn";
            default: return none(m);
        }
    }
}
