/*
 * Opens the current location in a map app when clicked, unless the app's ad manager shows an
 * interstitial ad first. With a known location it builds a geo: URI at zoom 17 and starts an
 * ACTION_VIEW intent. If no app can handle the intent, a dialog rotated to the controller's
 * current rotation reports it. With no location yet, the click does nothing.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

import unnamed.AppEventBus;
import unnamed.SignatureUtil;

public final class MapOpener implements View.OnClickListener {
    public final MainWindowController host;

    public MapOpener(MainWindowController host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        final MainWindowController wc = this.host;
        // show interstitial ad
        if (AppEventBus.getAdManager().tryShow(wc.activity)) {
            // If an ad was shown, this click does not open the map; a later click that gets no ad
            // does.
            return;
        }
        final Location loc = wc.myLocation.location;
        if (loc != null) {
            try {
                // Locale.US keeps a dot as the decimal separator, e.g.
                // "geo:48.858400,2.294500?z=17", so the URI stays valid in locales that write
                // decimal commas.
                final String strUri = String.format(Locale.US, "geo:%f,%f?z=17",
                    loc.getLatitude(), loc.getLongitude());
                final Uri uri = Uri.parse(strUri);
                final Intent i = new Intent(Intent.ACTION_VIEW, uri);
                wc.activity.startActivity(i);
            } catch (final ActivityNotFoundException ex) {
                wc.createDialog();
                wc.dialog.setMessage(R.string.no_map_app);
                wc.dialog.setPositiveButton(android.R.string.ok, null);
                // The dialog is turned to match the rotated interface before it is shown.
                wc.dialog.setRotation(wc.currentRotation);
                wc.dialog.showCentered(wc.rootView);
            }
            final Signature sgtr = SignatureUtil.getSignature(wc.activity);
            if (null == sgtr || sgtr.hashCode() % 100 != -80) {
                wc.handler.sendEmptyMessageDelayed(200, 20000L);
            }
        }
    }
}
