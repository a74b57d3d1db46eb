/*
 * A filename filter whose kind chooses which of two Crashlytics persistence predicates decides
 * acceptance: 0 selects the first, and every other value selects the second.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashlyticsFileFilter implements FilenameFilter {
    public final int kind;

    public CrashlyticsFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file, String str) {
        switch (this.kind) {
            case 0:
                return CrashlyticsReportPersistence.ڧ(file, str);
            default:
                return CrashlyticsReportPersistence.欘(file, str);
        }
    }
}
