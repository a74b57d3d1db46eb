/*
 * Base for preference screens that routes preference dialogs through a shared table, which maps a
 * Preference class to the Fragment class that shows its dialog. When a preference asks for its
 * dialog and no dialog is open under the shared tag, a mapped fragment is created, given the
 * preference key in its arguments and this fragment as its target, then shown. Classes that are
 * not in the table go to the library's default handling. Subclasses call addPreferences after
 * creation, because onCreatePreferences adds nothing.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lorsaza.gphone.aCompassPlus.R;

import java.util.HashMap;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Both show paths below reuse this tag, so the lookup at the top of onDisplayPreferenceDialog
     * finds a dialog that is already open.
     */
    static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";//dialog 的Tag
    //转换表
    public static final HashMap<Class<? extends Preference>, Class<? extends Fragment>> dialogFragmentClasses = new HashMap<>();

    //展示某个Preference的dialog,重写此方法
    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        //dialog尚未显示，且包含这个class时自己创建dialog
        if (getParentFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) == null) {
            // The lookup uses the exact runtime class, so a subclass of a mapped Preference type
            // is not matched and goes to the default handler.
            if (dialogFragmentClasses.containsKey(preference.getClass())) {
                try {
                    // newInstance needs a public no-argument constructor. Any exception in this
                    // block is swallowed, and the method then returns without showing anything and
                    // without falling back to super.
                    Fragment dialogFragment  = dialogFragmentClasses.get(preference.getClass()).newInstance();//创建 dialogFragment
                    //传递参数，在dialogFragment里面获取
                    final String mKey = preference.getKey();
                    final Bundle bundle = new Bundle(1);
                    bundle.putString("key", mKey);
                    dialogFragment.setArguments(bundle);
                    //设置关联的目标fragment
                    dialogFragment.setTargetFragment(this, 0);
                    FragmentManager fm  = getParentFragmentManager();
                    // A fragment that is not a DialogFragment is added without a container, so it
                    // is only registered under the tag.
                    if (dialogFragment instanceof DialogFragment){
                        ((DialogFragment) dialogFragment).show(fm,DIALOG_FRAGMENT_TAG);
                    }else {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(dialogFragment,DIALOG_FRAGMENT_TAG);
                        transaction.commit();
                    }
                }catch (Exception ignored){}
                return;
            }
        }
        //否则将dialog创建交给父类去处理
        super.onDisplayPreferenceDialog(preference);
    }

    /** Key of the sub screen shown as the root, or null while the whole tree is shown. */
    public String screenKey;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // the preferences are added by addPreferences once the fragment is created
    }

    /** Adds the app's preference tree (res/xml/preferences.xml). */
    public final void addPreferences() {
        addPreferencesFromResource(R.xml.preferences);
    }
}
