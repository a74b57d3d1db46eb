/*
 * Adapts two static File comparisons on CrashlyticsReportPersistence to the raw Comparator
 * interface, so either can be handed to code that sorts with a Comparator.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

// compares report files by one of two orderings, chosen by mode
public final class FileComparator implements Comparator
{
	public final int mode;
	
	public FileComparator(int mode)
	{
		super();
		this.mode = mode;
	}
	
	@Override
	public int compare(Object p1, Object p2)
	{
		int result;
		// Mode 0 uses 鱆 and every other mode uses 鼉; arguments that are not File objects throw
		// ClassCastException.
		switch (mode)
		{
			case 0:
			{
				File lhs = (File)p1, rhs = (File)p2;
				result = CrashlyticsReportPersistence.鱆(lhs, rhs);
				break;
			}
			default:
			{
				File lhs = (File)p1, rhs = (File)p2;
				result = CrashlyticsReportPersistence.鼉(lhs, rhs);
				break;
			}
		}
		return result;
	}
}
