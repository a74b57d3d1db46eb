/*
 * Builds the DataStore migration list for a Context. The list holds one SharedPreferencesMigration
 * from the preferences file named by prefsName, or is empty when the name is null, which is what
 * WorkDataStoreBase passes.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.migrations.SharedPreferencesMigration;
import androidx.datastore.preferences.SharedPreferencesMigrationKt;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MigrationFactory extends LambdaBase implements Function1 {
    public final String prefsName;

    public MigrationFactory(String str) {
        super(1);
        this.prefsName = str;
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        String str = this.prefsName;
        List list;
        // Any non-null name yields exactly one migration.
        if (str != null) {
            LinkedHashSet keys = SharedPreferencesMigrationKt.鼉;
            list = Collections.singletonList(new SharedPreferencesMigration<>(context, str,
                    SharedPreferencesMigrationKt.ڧ(keys), SharedPreferencesMigrationKt.鼉()));
        } else {
            list = EmptyList.INSTANCE;
        }
        return list;
    }
}
