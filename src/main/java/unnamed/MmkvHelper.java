package unnamed;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.util.ArrayList;

/**
 * Loads MMKV once and keeps the errors it met, by kind: 1 creating a file, 2 a CRC check, 4 a
 * file length. soLoaded stays false where the native library can't be loaded.
 */
public final class MmkvHelper {
    public static boolean soLoaded;
    public static boolean tried;
    public static final ArrayList<String>[] errors = new ArrayList[5];

    public static synchronized boolean init(Context context) {
        if (!tried) {
            tried = true;
            try {
                MMKV.initialize(context, context.getFilesDir().getAbsolutePath() + "/mmkv", null, MMKVLogLevel.LevelNone, new Handler());
                soLoaded = true;
            } catch (Throwable e) {
                addError(1, String.valueOf(e));
            }
        }
        return soLoaded;
    }

    public static synchronized void addError(int kind, String text) {
        if (errors[kind] == null) {
            errors[kind] = new ArrayList<>();
        }
        errors[kind].add(text);
    }

    public static synchronized ArrayList<String> getErrors(int kind) {
        return errors[kind] == null ? null : new ArrayList<>(errors[kind]);
    }

    public static final class Handler implements MMKVHandler {
        @Override
        public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
            addError(2, mmapID);
            return MMKVRecoverStrategic.OnErrorRecover;
        }

        @Override
        public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
            addError(4, mmapID);
            return MMKVRecoverStrategic.OnErrorRecover;
        }

        @Override
        public boolean wantLogRedirecting() {
            return false;
        }

        @Override
        public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
        }
    }
}
