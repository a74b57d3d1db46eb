/*
 * A dialog fragment base that swallows exceptions the framework throws while saving state,
 * resuming and showing, and gives subclasses a one-time onDialogShown hook. Subclasses set their
 * theme through applyStyle from onCreate. onDestroyView and onShow are final, so subclasses cannot
 * change those steps.
 */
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
	public final void onSaveInstanceState(Bundle b)
	{
		try
		{
			super.onSaveInstanceState(b);
		}
		catch (Throwable ign)
		{
		}
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public final void onResume()
	{
		try
		{
			super.onResume();
		}
		catch (Exception ignored)
		{
		}

		// shown becomes true on the first resume even when no dialog is showing, so the hook is
		// never tried again on later resumes.
		if (!shown)
		{
			shown = true;
			Dialog dialog = getDialog();

			if (dialog != null && dialog.isShowing())
			{
				onDialogShown();
			}
		}
	}

	@Override
	public final void show(FragmentManager manager, String tag)
	{
		try
		{
			super.show(manager, tag);
		}
		catch (Exception ignored)
		{

		}
	}

	/** Sets the dialog's theme, then creates the fragment; for onCreate overrides. */
	public final void applyStyle(int themeResId, Bundle savedInstanceState)
	{
		setStyle(STYLE_NORMAL, themeResId);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onShow(DialogInterface dialog)
	{
	}

	public void onDialogShown()
	{

	}
}
