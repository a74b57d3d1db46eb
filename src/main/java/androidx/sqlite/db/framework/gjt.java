/*
 * Handles database corruption by closing the database and handing the affected file paths to the
 * open-helper callback. The holder keeps one FrameworkSQLiteDatabase wrapper and replaces it when
 * it is absent or wraps a different database, so the work always acts on the database passed in.
 */
package androidx.sqlite.db.framework;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;
import java.util.List;

import unnamed.ObjectUtils;

public final class gjt implements DatabaseErrorHandler {
    public final SupportSQLiteOpenHelper.Callback 鼉;
    /**
     * Holder shared with the open helper. Its wrapper may be replaced here.
     */
    public final FrameworkSQLiteOpenHelper.DBRefHolder ڧ;

    public gjt(SupportSQLiteOpenHelper.Callback callback, FrameworkSQLiteOpenHelper.DBRefHolder holder) {
        this.鼉 = callback;
        this.ڧ = holder;
    }

    @Override // android.database.DatabaseErrorHandler
    public final void onCorruption(SQLiteDatabase sQLiteDatabase) {
        FrameworkSQLiteOpenHelper.OpenHelper.إ.getClass();
        FrameworkSQLiteOpenHelper.DBRefHolder holder = this.ڧ;
        FrameworkSQLiteDatabase refDb = holder.鼉;
        // reuse the wrapper held for this database, or wrap it anew
        if (refDb == null || !ObjectUtils.areEqual(refDb.驓, sQLiteDatabase)) {
            refDb = new FrameworkSQLiteDatabase(sQLiteDatabase);
            holder.鼉 = refDb;
        }
        SQLiteDatabase frameworkDb = refDb.驓;
        boolean isOpen = frameworkDb.isOpen();
        SupportSQLiteOpenHelper.Callback callback2 = this.鼉;
        if (isOpen) {
            List<Pair<String, String>> list = null;
            try {
                try {
                    // A SQLiteException leaves the list null, which sends the finally block to the
                    // main-path fallback.
                    list = refDb.躐;
                } catch (SQLiteException unused) {
                }
                // Close errors are ignored, and the finally block reports paths whether or not
                // reading or closing failed.
                try {
                    ((SupportSQLiteDatabase) refDb).close();
                } catch (IOException unused2) {
                }
            } finally {
                // Uses the second element of every pair. For example, two pairs give two calls to
                // Callback.鼉, and the main path is not reported separately.
                if (list != null) {
                    for (Pair pair : list) {
                        callback2.getClass();
                        SupportSQLiteOpenHelper.Callback.鼉((String) pair.second);
                    }
                } else {
                    // A null path is skipped, so nothing is reported.
                    String path = frameworkDb.getPath();
                    if (path != null) {
                        callback2.getClass();
                        SupportSQLiteOpenHelper.Callback.鼉(path);
                    }
                }
            }
        } else {
            // A closed database reports only its own path.
            String path = frameworkDb.getPath();
            if (path != null) {
                callback2.getClass();
                SupportSQLiteOpenHelper.Callback.鼉(path);
            }
        }
    }
}
