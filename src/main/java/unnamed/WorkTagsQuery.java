/*
 * Callable run against the processor's work database. It loads the tags stored for workName into
 * the caller-supplied tagList, then returns the result of a second lookup for the same name.
 */
package unnamed;

import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkTagDao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class WorkTagsQuery implements Callable {
    public final Processor processor;
    public final ArrayList tagList;
    public final String workName;

    public WorkTagsQuery(Processor processor, ArrayList arrayList, String str) {
        this.processor = processor;
        this.tagList = arrayList;
        this.workName = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        WorkDatabase workDatabase = this.processor.鶺;
        WorkTagDao dao = workDatabase.矔();
        String str = this.workName;
        ArrayList tags = dao.欘(str);
        // tagList is filled as a side effect, so the caller reads it after call returns.
        this.tagList.addAll(tags);
        return workDatabase.玁().蠫(str);
    }
}
