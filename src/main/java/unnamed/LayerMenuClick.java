/*
 * Click handler that opens the map layer chooser popup for a LocationMapFragment unless one is
 * already showing. It reads the satellite and traffic flags from the default shared preferences
 * and builds a ChoicePopup with one checkable item per layer_options entry. It then stores the
 * popup in the fragment's mapSetup, attaches a MapLayerListener and shows it over the activity's
 * decor view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.R;

public final class LayerMenuClick implements View.OnClickListener {
	public final LocationMapFragment presenter;

	public LayerMenuClick(LocationMapFragment locationMapFragment) {
		this.presenter = locationMapFragment;
	}

	@Override
	public final void onClick(View view) {
		LocationMapFragment fragment = presenter;
		PopupWindow popupWindow = fragment.mapSetup;
		// A null or hidden popup is rebuilt from scratch, while taps made with the popup visible
		// do nothing.
		if (popupWindow == null || !popupWindow.isShowing()) {
			Context context = fragment.requireContext();
			boolean[] values = new boolean[2];
			values[0] = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("layer_satellite", false);
			values[1] = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("layer_traffic", false);
			ChoicePopup popup = new ChoicePopup(fragment.requireActivity(), R.layout.rotate_base_dlg);
			TextView textView = (TextView) popup.rootView.findViewById(R.id.title);
			textView.setVisibility(View.VISIBLE);
			textView.setText(R.string.layer_title);
			LinearLayout linearLayout = (LinearLayout) popup.rootView.findViewById(R.id.container);
			linearLayout.removeAllViews();
			String[] stringArray = popup.context.getResources().getStringArray(R.array.layer_options);
			int length = stringArray.length;
			// values has two entries, so layer_options may hold at most two strings; the i-th item
			// is checked from the i-th preference.
			for (int i = 0; i < length; i++) {
				CompoundButton compoundButton = (CompoundButton) popup.inflater.inflate(R.layout.multi_choice_item, linearLayout, false);
				// generated ids for the layer choices
				compoundButton.setId(16711681 + i);
				compoundButton.setText(stringArray[i]);
				compoundButton.setChecked(values[i]);
				compoundButton.setOnCheckedChangeListener(popup);
				compoundButton.setOnClickListener(popup);
				linearLayout.addView(compoundButton);
			}
			popup.rootView.setFocusableInTouchMode(true);
			popup.rootView.setOnKeyListener(popup);
			popup.setOutsideTouchable(true);
			popup.setTouchInterceptor(popup);
			// Assigned before showing because the show call reads the popup back through
			// fragment.mapSetup, and the next click checks it above.
			fragment.mapSetup = popup;
			popup.listener = new MapLayerListener(fragment);
			popup.setMode(fragment.mapMode);
			fragment.mapSetup.showAt(fragment.requireActivity().getWindow().getDecorView());
		}
	}
}
