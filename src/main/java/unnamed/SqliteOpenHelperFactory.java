/*
 * Opens SQLite helpers through the framework factory, but rebuilds each configuration on the
 * stored context. Only the caller's name and callback are kept, and useNoBackupDirectory and
 * allowDataLoss are always set to true.
 */
package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public final class SqliteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    public final Context context;

    public SqliteOpenHelperFactory(Context context) {
        this.context = context;
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // The builder starts from the context held here, not from any context in the caller's
        // configuration.
        SupportSQLiteOpenHelper.Configuration.Builder builder = new SupportSQLiteOpenHelper.Configuration.Builder(this.context);
        builder.name = configuration.name;
        builder.callback = configuration.callback;
        builder.useNoBackupDirectory = true;
        builder.allowDataLoss = true;
        return new FrameworkSQLiteOpenHelperFactory().create(builder.build());
    }
}
