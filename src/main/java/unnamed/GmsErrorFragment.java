package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells that Google Play services are missing or out of date, with the library's own install or
 * update dialog for the current error code.
 */
public final class GmsErrorFragment extends BaseDialogFragment2 {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        final int errorCode = availability.isGooglePlayServicesAvailable(requireContext());
        final Dialog dialog = availability.getErrorDialog(requireActivity(), errorCode, 0);
        return dialog != null ? dialog : super.onCreateDialog(savedInstanceState);
    }
}
