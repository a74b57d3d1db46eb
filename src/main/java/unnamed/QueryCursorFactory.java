/*
 * Chooses how SQLite builds a cursor by type. For 0 it binds a SupportSQLiteQuery's arguments into
 * the framework query and returns a plain SQLiteCursor. Any other value hands the call to a
 * CursorCreator. target must be the matching kind for type, or the cast in newCursor throws.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final Object target;
    public final int type;

    public QueryCursorFactory(int i, Object obj) {
        super();
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        switch (this.type) {
            case 0:
                ((SupportSQLiteQuery) this.target).bindTo(new FrameworkSQLiteProgram(query));
                return new SQLiteCursor(driver, editTable, query);
            default:
                return ((CursorCreator) this.target).create(database, driver, editTable, query);
        }
    }
}
