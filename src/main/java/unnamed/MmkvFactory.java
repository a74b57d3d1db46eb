package unnamed;

import com.tencent.mmkv.MMKV;

/** Opens an MMKV file for writing, or gives null where MMKV is not available. */
public final class MmkvFactory {
    public static MmkvWriter open(String fileName, String tag) {
        if (!MmkvHelper.init(ActivityTracker.getApp())) {
            return null;
        }
        try {
            return new MmkvWriter(MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE), fileName, tag);
        } catch (Throwable e) {
            MmkvHelper.addError(1, fileName + ": " + e);
            return null;
        }
    }
}
