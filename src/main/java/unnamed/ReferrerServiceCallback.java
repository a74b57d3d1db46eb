/*
 * Handles the end of an install referrer service connection for a ReferrerClient. On status 0 it
 * reads the referrer details and reports the referrer string, the click and install-begin
 * timestamps converted from seconds to milliseconds, and the install version. Whatever the status,
 * it then sets the client state to 3, unbinds its service connection and clears the service. Each
 * step swallows Throwables, so a failed read still releases the binding.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

public final class ReferrerServiceCallback implements Callback {
	public final DocFile connection;

    public ReferrerServiceCallback(ReferrerClient connection) {
        this.connection = connection;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onFailed(int i) {
        DocFile client = this.connection;
        if (i == 0) {
            AppContextUtil companion = AppContextUtil.instance;
            ActivityTracker instance = ActivityTracker.getInstance();
            fetch:
            {
                ReferrerDetails details;
                try {
                    details = client.getReferrerDetails();
                } catch (Throwable e) {
                    // A failed details lookup skips reporting but still falls through to the
                    // release below.
                    break fetch;
                }
                Object extras = details.bundle;
                try {
                    AppContextUtil.reportInstallReferrer(instance, ((Bundle) extras).getString("install_referrer"), ((Bundle) extras).getLong("referrer_click_timestamp_seconds") * 1000L, ((Bundle) extras).getLong("install_begin_timestamp_seconds") * 1000L, ((Bundle) extras).getString("install_version"));
                } catch (Throwable e) {
                }
            }
        }
        // release the service binding
        try {
            // The constructor only accepts a ReferrerClient, so this cast holds.
            ReferrerClient referrerClient = (ReferrerClient) client;
            referrerClient.state = 3;
            if (referrerClient.serviceConnection != null) {
                Log.isLoggable("InstallReferrerClient", 2);
                referrerClient.context.unbindService(referrerClient.serviceConnection);
                referrerClient.serviceConnection = null;
            }
            referrerClient.service = null;
        } catch (Throwable e) {
        }
    }
}
