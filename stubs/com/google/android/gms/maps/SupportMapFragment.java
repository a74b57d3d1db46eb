// Stand-in (stubs/): the map fragment of the Maps SDK, which draws through the Google Play services
// app that this machine lacks. It shows a plain placeholder area and hands the app a GoogleMap
// (MapStandIn) that keeps the camera, map type, traffic layer, padding, circles and markers the app
// sets. Only the members the app uses are here.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final ArrayList<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout view = new FrameLayout(inflater.getContext());
        // a light green-grey area where the map tiles would be
        view.setBackgroundColor(Color.rgb(0xD8, 0xE4, 0xD0));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (map == null) {
            final Bundle args = getArguments();
            final GoogleMapOptions options = args == null ? null : args.getParcelable("MapOptions");
            map = MapStandIn.newMap(options == null ? GoogleMap.MAP_TYPE_NORMAL : options.getMapType());
        }
        view.post(this::deliver);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        final View view = getView();
        if (map != null && view != null) {
            view.post(this::deliver);
        }
    }

    private void deliver() {
        while (map != null && !pending.isEmpty()) {
            pending.remove(0).onMapReady(map);
        }
    }
}
