/*
 * Serves several library callback interfaces from one class, with the constructor's kind choosing
 * the behaviour in apply and create. In apply, kind 0 turns a list of WorkSpec.WorkInfoPojo rows
 * into WorkInfo objects, and any other kind hands a CrashlyticsReport to
 * DataTransportCrashlyticsReportSender. In create, kinds 0 to 11 map to the Firebase executors,
 * the UI executor or registrar factory methods, and all other values take the default branch.
 * onFailure only logs the exception.
 */
package unnamed;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

public final class MultiFactory implements ComponentFactory, OnFailureListener, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, Transformer {
	public final int kind;

    public MultiFactory(int kind) {
        this.kind = kind;
    }

    @Override
	public Object apply(Object obj) {
		switch (kind) {
			case 0:
				List<WorkSpec.WorkInfoPojo> list = (List) obj;
				WorkSpec.Companion companion = WorkSpec.氍;
				ArrayList<WorkInfo> arrayList;
				// A null input list yields null, not an empty list; otherwise the result is
				// presized to the list's size.
				if (list != null) {
					arrayList = new ArrayList<>(DispatchedTask.collectionSizeOrDefault((Iterable) list));
					for (WorkSpec.WorkInfoPojo workInfoPojo : list) {
						List<Data> list2 = workInfoPojo.鑮;
						// Takes the first element of the pojo's data list when there is one,
						// otherwise the Data.ڧ constant.
						Data data = !list2.isEmpty() ? (Data) list2.get(0) : Data.ڧ;
						// The id string must be a valid UUID, or UUID.fromString throws
						// IllegalArgumentException.
						UUID fromString = UUID.fromString(workInfoPojo.鼉);
						WorkInfo.State state = workInfoPojo.ڧ;
						HashSet hashSet = new HashSet((Collection) workInfoPojo.轞);
						Data data2 = workInfoPojo.鱆;
						int i = workInfoPojo.瓗;
						int i2 = workInfoPojo.躐;
						Constraints constraints = workInfoPojo.鑝;
						long j = workInfoPojo.欘;
						long j2 = workInfoPojo.鶺;
						// Periodicity info is built only when the long field j2 is non-zero;
						// otherwise it is null.
						WorkInfo.PeriodicityInfo periodicityInfo = j2 != 0 ? new WorkInfo.PeriodicityInfo(j2, workInfoPojo.ジ) : null;
						BackoffPolicy policy = workInfoPojo.躖;
						// Computed only for ENQUEUED rows, passing whether i is positive and
						// whether j2 is non-zero; every other state gets Long.MAX_VALUE.
						long nextScheduleTimeMillis = workInfoPojo.ڧ == WorkInfo.State.ENQUEUED ? WorkSpec.Companion.鼉(workInfoPojo.ڧ == WorkInfo.State.ENQUEUED && i > 0, i, policy, workInfoPojo.襱, workInfoPojo.ゲ, workInfoPojo.驓, j2 != 0, j, workInfoPojo.ジ, j2, workInfoPojo.籗) : Long.MAX_VALUE;
						int i3 = workInfoPojo.蠫;
						arrayList.add(new WorkInfo(fromString, state, hashSet, data2, data, i, i2, constraints, j, periodicityInfo, nextScheduleTimeMillis, i3));
					}
				} else {
					arrayList = null;
				}
				return arrayList;
			default:
				// Any kind other than 0 ends here; obj must be a CrashlyticsReport or the cast
				// throws ClassCastException.
				return DataTransportCrashlyticsReportSender.鼉((CrashlyticsReport) obj);
		}
	}

	@Override
	public void onFailure(Exception e) {
		ActivityTracker.logError("FOP: Registration Failure", e);
	}

	@Override // com.google.firebase.components.ComponentFactory
	public Object create(ComponentContainer componentContainer) {
		switch (kind) {
			case 0:
				// Kinds 0 to 2 return the value of the matching ExecutorsRegistrar lazy field.
				return ExecutorsRegistrar.鼉.get();
			case 1:
				return ExecutorsRegistrar.鱆.get();
			case 2:
				return ExecutorsRegistrar.ڧ.get();
			case 3:
				Lazy<ScheduledExecutorService> lazy = ExecutorsRegistrar.鼉;
				// Kind 3 returns the shared UiExecutor.INSTANCE whatever the container.
				return UiExecutor.INSTANCE;
			case 4:
				return TransportRegistrar.鼉(componentContainer);
			case 5:
				return FirebaseInstallationsRegistrar.鼉(componentContainer);
			case 6:
				return DefaultUserAgentPublisher.ڧ(componentContainer);
			case 7:
				return FirebaseSessionsRegistrar.鶺(componentContainer);
			case 8:
				return FirebaseSessionsRegistrar.ڧ(componentContainer);
			case 9:
				return FirebaseSessionsRegistrar.欘(componentContainer);
			case 10:
				return FirebaseSessionsRegistrar.ジ(componentContainer);
			case 11:
				return FirebaseSessionsRegistrar.鱆(componentContainer);
			default:
				// Any kind outside 0 to 11, negatives included, ends here.
				return FirebaseSessionsRegistrar.鼉(componentContainer);
		}
	}
}
