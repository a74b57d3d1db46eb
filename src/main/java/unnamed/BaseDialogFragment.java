package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment which hide internal errors.
 * */
public abstract class BaseDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnShowListener
{
	public boolean shown = false;

	@Override
	public final void 玁(Bundle b)
	{
		try
		{
			齸 = true;
		}
		catch (Throwable ign)
		{
		}
	}

	@Override
	public final void 鬖()
	{
		super.鬖();
	}

	@Override
	public final void 鬤()
	{
		try
		{
			// Errors from the base class are swallowed here.
			super.鬤();
		}
		catch (Exception ignored)
		{
		}

		// onDialogShown runs at most once per instance, and only if the dialog is showing now.
		// Otherwise it is never called later.
		if (!shown)
		{
			shown = true;
			Dialog dialog = 糱;

			if (dialog != null && dialog.isShowing())
			{
				onDialogShown();
			}
		}
	}

	@Override
	public final void 齤(FragmentManager manager, String tag)
	{
		try
		{
			// A failure while showing is swallowed, so the caller gets no sign of it.
			super.齤(manager, tag);
		}
		catch (Exception ignored)
		{

		}
	}

	@Override
	public final void onShow(DialogInterface dialog)
	{
	}

	public void onDialogShown()
	{

	}
}
