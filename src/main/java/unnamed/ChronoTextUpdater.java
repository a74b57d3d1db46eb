/*
 * Shows the time elapsed since baseTime in a text view as mm:ss, or h:mm:ss once an hour has
 * passed; a zero baseTime shows 00:00. setRunning toggles visibility and refreshes the text, and
 * scheduleTick refreshes it and posts tickRunnable on the handler.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/** Display elapsed time in a text view. */
public final class ChronoTextUpdater
{
	public final TextView textView;
	public final Handler handler;
	public final TargetRunnable tickRunnable;
	public boolean running;
	public long baseTime;
	public final StringBuilder timeBuilder;

	public ChronoTextUpdater(TextView textView)
	{
		this.textView = textView;
		this.baseTime = 0;
		this.timeBuilder = new StringBuilder(16);
		this.handler = new Handler();
		this.tickRunnable = new TargetRunnable(this);
	}

	public final void updateText()
	{
		if (!this.running)
		{
			return;
		}
		// Elapsed milliseconds are rounded to the nearest second: 3725400 ms gives 3725 s, split
		// into digits 5, 0, 2, 0 and 1 hour, shown as 1:02:05; hours stop at 99.
		long totalSec = (this.baseTime != 0)? (System.currentTimeMillis() - this.baseTime + 500L) / 1000L : 0L;
		final int s0 = (int)(totalSec % 10L/* 0-9 */);
		totalSec /= 10L;
		final int s1 = (int)(totalSec % 6); // 0-5
		totalSec /= 6L;
		final int m0 = (int)(totalSec % 10/* 0-9 */);
		totalSec /= 10L;
		final int m1 = (int)(totalSec % 6); // 0-5
		totalSec /= 6L;
		final int h = Math.min(99, (int)totalSec);
		final StringBuilder sb = this.timeBuilder;
		sb.setLength(0);
		if (h != 0)
		{
			sb.append(h).append(':');
		}
		sb.append(m1).append(m0).append(':').append(s1).append(s0);
		this.textView.setText(sb);
	}

	public final void scheduleTick()
	{
		this.updateText();
		long firstTickDelay = 1000L;
		if (this.baseTime != 0)
		{
			long delta = System.currentTimeMillis() - this.baseTime;
			// Example: 2300 ms elapsed gives 700, and minus 400 gives 300 ms, so the tick lands
			// 400 ms before the next full second; under 400 ms it is posted at once.
			firstTickDelay = 1000L - (delta % 1000L);
		}
		if (firstTickDelay >= 400L)
		{
			firstTickDelay -= 400L;
		}
		else
		{
			firstTickDelay = 0L;
		}
		this.handler.postDelayed(this.tickRunnable, firstTickDelay);
	}

	public final void setRunning(boolean r)
	{
		this.running = r;
		this.textView.setVisibility(r? View.VISIBLE : View.GONE);
		if (r)
		{
			this.updateText();
		}
	}
}
