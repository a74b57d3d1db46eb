package unnamed;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.HashMap;

/**
 * Shows custom dialog fragments for preference types registered in dialogFragmentClasses. Other
 * types, or calls made while a dialog is already shown, use the default handling.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";//dialog 的Tag
    //转换表
    public static final HashMap<Class<? extends Preference>, Class<? extends Fragment>> dialogFragmentClasses = new HashMap<>();

    //展示某个Preference的dialog,重写此方法
    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        //dialog尚未显示，且包含这个class时自己创建dialog
        if (躐().鬖(DIALOG_FRAGMENT_TAG) == null) {
            // Lookup uses the exact runtime class, so subclasses of a registered preference do not
            // match.
            if (dialogFragmentClasses.containsKey(preference.getClass())) {
                try {
                    // The fragment class needs a public no-argument constructor. Any exception
                    // while creating or showing it is swallowed and nothing is shown.
                    Fragment dialogFragment  = dialogFragmentClasses.get(preference.getClass()).newInstance();//创建 dialogFragment
                    //传递参数，在dialogFragment里面获取
                    final String mKey = preference.矔;
                    final Bundle bundle = new Bundle(1);
                    bundle.putString("key", mKey);
                    dialogFragment.మ(bundle);
                    //设置关联的目标fragment
                    dialogFragment.欈(this);
                    FragmentManager fm  = 躐();
                    // Other fragments are added under the same tag so the check above still finds
                    // them.
                    if (dialogFragment instanceof DialogFragment){
                        ((DialogFragment) dialogFragment).齤(fm,DIALOG_FRAGMENT_TAG);
                    }else {
                        FragmentTransaction transaction = fm.欘();
                        transaction.ジ(0,dialogFragment,DIALOG_FRAGMENT_TAG,1);
                        transaction.鱆();
                    }
                }catch (Exception ignored){}
                // Registered types return here even after a failure, so the default handler is
                // never tried for them.
                return;
            }
        }
        //否则将dialog创建交给父类去处理
        super.onDisplayPreferenceDialog(preference);
    }
}
