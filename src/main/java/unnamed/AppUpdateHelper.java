/*
 * Wraps the Play Core AppUpdateManager in a ViewModel that lives as long as its activity's
 * ViewModelStore. The view model builds the helper and registers a listener that passes
 * install-state updates to installState. It then starts an update-info query with its own success
 * and failure listeners, and onCleared unregisters the same listener. If creating the helper
 * fails, helper stays null and each later use is guarded, so the view model still works without
 * update support.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.listener.StateUpdatedListener;

public final class AppUpdateHelper {
    /**
     * Created when the helper is constructed, from the tracked Application; a throw here is caught
     * by the view model.
     */
    public final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(ActivityTracker.getApplication());

    public static final class AppUpdateViewModel extends ViewModel {
        public final AppUpdateHelper helper;
        public final MutableLiveData<InstallState> installState;
        public final EventLiveData<Integer> events;
        /**
         * Casts each state update to InstallState and hands it to installState through 躖.
         */
        public final StateUpdatedListener installListener = new StateUpdatedListener() {
            @Override
            public void onStateUpdate(Object state) {
                AppUpdateHelper.AppUpdateViewModel.this.installState.躖((InstallState) state);
            }
        };

        public AppUpdateViewModel() {
            AppUpdateHelper tmp;
            try {
                tmp = new AppUpdateHelper();
            } catch (Throwable e) {
                tmp = null;
            }
            helper = tmp;
            if (helper != null) {
                helper.appUpdateManager.鼉(installListener);
            }
            installState = new MutableLiveData<>();
            events = new EventLiveData<>();

            if (helper != null) {
                try {
                    final Task<AppUpdateInfo> appUpdateInfoTask = helper.appUpdateManager.getAppUpdateInfo();
                    // AppUpdateInfoListener receives this view model; any exception from starting
                    // the query is swallowed and the view model still finishes construction.
                    appUpdateInfoTask.ジ(new AppUpdateInfoListener(this));
                    appUpdateInfoTask.欘(new AppUpdateTaskListener());
                } catch (Throwable e){

                }
            }
        }

        /**
         * Bit 2 means immediate and bit 1 means flexible: flags 3 gives "immediate & flexible", 2
         * gives "immediate", 1 gives "flexible", 0 gives "none"; other bits are ignored.
         */
        public static String describeFlags(int flags) {
            String immediate = (flags & 2) == 2 ? "immediate" : null;
            String flexible = (flags & 1) == 1 ? "flexible" : null;
            if (immediate == null && flexible == null) {
                return "none";
            }
            if (immediate != null && flexible != null) {
                return ConcatHelpers.concatPlain(immediate, " & ", flexible);
            }
            return (immediate != null) ? immediate : flexible;
        }

        /**
         * Returns the instance held in the activity's store, so repeated calls for the same
         * activity share one view model and its registered listener.
         */
        public static AppUpdateViewModel forActivity(FragmentActivity activity) {
            final ViewModelStore viewModelStore = activity.getViewModelStore();
            return new ViewModelProvider
                    (viewModelStore, activity.getDefaultViewModelProviderFactory(), activity.getDefaultViewModelCreationExtras())
                    .get(AppUpdateHelper.AppUpdateViewModel.class);
        }

        @Override
        public final void onCleared() {
            if (helper != null) {
                helper.appUpdateManager.鱆(installListener);
            }
        }
    }
}
