package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.lorsaza.gphone.aCompassPlus.R;

/**
 * Android WebView help functions.
 * */
public final class WebViewHelper
{
	// result of the last WebView initialization, null before the first one
	public static Boolean initialized;

	public static final class WebViewInitializer
	{
		public static boolean initialize(Context context, boolean warn)
		{
			boolean result = false;
			// Checking resources is pointless without a context, resources and a configuration.
			boolean strip = (context != null)
					&& (context.getResources() != null)
					&& (context.getResources().getConfiguration() != null);

			try
			{
				// an empty resource string means the resources cannot be read
				if (strip && (context.getString(R.string.bl_disagree).length() == 0))
				{
					throw new Exception("get an empty text from R.string.bl_disagree!");
				}

				// True only when the check got through without throwing.
				result = strip;
			}
			catch (Exception ignored)
			{
			}

			// The caller asks for the warning through warn. Nothing is shown when it is false.
			if (!result && warn)
			{
				WebViewProcess.onWebViewUnavailable();
			}

			synchronized (WebViewHelper.class)
			{
				initialized = result;
			}

			// Android P and higher: give WebView its own data directory, or disable it
			if (result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				if (WebViewProcess.allowsWebView(context))
				{
					WebViewProcess.loadProcessInfo(context);
					String dirSuffix;
					// The suffix is read without the lock first. The locked read happens only when
					// that read gives null.
					if (WebViewProcess.dataDirSuffix != null)
					{
						dirSuffix = WebViewProcess.dataDirSuffix;
					}
					else
					{
						synchronized (WebViewProcess.class)
						{
							dirSuffix = WebViewProcess.dataDirSuffix;
						}
					}

					try
					{
						// The platform throws if WebView is already in use in this process. The
						// error is ignored and the default directory stays.
						WebView.setDataDirectorySuffix(dirSuffix);
					}
					catch (Throwable ignored)
					{
					}
				}
				else
				{
					try
					{
						// This fails in the same way once WebView is loaded. Such errors are
						// ignored.
						WebView.disableWebView();
					}
					catch (Throwable ignored)
					{
					}
				}
			}

			return result;
		}
	}
}
