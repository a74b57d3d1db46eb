/*
 * Loads a SettingsCache's JSON settings and publishes them. execute2 checks under the JsonFile
 * lock that the main or temp file exists and is readable, waits for pending jobs to finish, then
 * under the lock picks a file by modification time and parses it. The result goes into holder.data
 * under dataLock, and threads waiting on loadLock are woken. A missing, unreadable or unparsable
 * file yields an empty JSONObject, so this task never stores null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsLoader extends MainThreadRunner.Task2 {
    public final SettingsCache holder;

    public SettingsLoader(SettingsCache holder) {
        this.holder = holder;
    }

    @Override
    public final void execute2() {
        JSONObject jObj = null;

        final SettingsCache holder = this.holder;
        final JsonFile blJsonFile = holder.jsonFile;

        if (blJsonFile != null) {
            boolean Exists = false;
            // Locks the same JsonFile object that later guards reading, so the check and the read
            // take the same lock.
            synchronized (blJsonFile) {
                final File JsonPath = (File) holder.jsonFile.file;
                final File MainFile = JsonFile.getMainFile(JsonPath);
                try {
                    Exists = MainFile.exists() || JsonFile.getTempFile(JsonPath).exists();
                } catch (Throwable ignored) {
                }
            }

            boolean Readable = false;
            if (Exists) {
                final File JsonPath = (File) holder.jsonFile.file;
                final File MainFile = JsonFile.getMainFile(JsonPath);
                try {
                    // the main file must be readable, or be missing while the temp file is readable
                    Readable = MainFile.canRead() || (!MainFile.exists() && JsonFile.getTempFile(JsonPath).canRead());
                } catch (Throwable ignored) {
                }
            }

            if (Readable) {
                try {
                    // Blocks this thread until WaitAllJobsTask finishes. A failure is logged and
                    // loading goes on.
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new WaitAllJobsTask(holder, null));
                } catch (Throwable ex) {
                    ActivityTracker.logError("WaitUntilAllJobsHandled: " + JsonFile.getMainFile((File) holder.jsonFile.file).getAbsolutePath(), ex);
                }
                final JsonFile blJsonFile1 = holder.jsonFile;
                synchronized (blJsonFile1) {
                    final File TmpJsonFile = JsonFile.getTempFile((File) holder.jsonFile.file);
                    final File MainJsonFile = JsonFile.getMainFile((File) holder.jsonFile.file);
                    String FinalStr = null;
                    // lastModified returns 0 for a missing file, so 0 here means absent.
                    final long TmpTs = TmpJsonFile.lastModified();
                    final long MainTs = MainJsonFile.lastModified();

                    StringBuilder sb;
                    if (TmpTs != 0 || MainTs != 0) {
                        // For example, temp at 4000 and main at 5000: the older temp is deleted
                        // and main is read. Temp at 6000 and main at 5000: readFromFiles gets
                        // both. Temp at 0 and main at 5000: main alone is read.
                        if (TmpTs < MainTs) {
                            if (MainTs != 0) {
                                if (TmpTs != 0) {
                                    TmpJsonFile.delete();
                                }

                                sb = AppUtils.readFile(MainJsonFile);
                                FinalStr = sb != null ? sb.toString() : null;
                            } else if (TmpTs != 0) {
                                FinalStr = JsonFile.readFromFiles(TmpJsonFile, MainJsonFile);
                            }
                        } else if (TmpTs != 0) {
                            FinalStr = JsonFile.readFromFiles(TmpJsonFile, MainJsonFile);
                        } else if (MainTs != 0) {
                            StringBuilder sb2;
                            sb2 = AppUtils.readFile(MainJsonFile);
                            FinalStr = sb2 != null ? sb2.toString() : null;
                        }
                    }

                    try {
                        // Null or empty text gives an empty object rather than a parse error.
                        if (TextUtils.isEmpty(FinalStr)) {
                            jObj = new JSONObject();
                        } else {
                            jObj = new JSONObject(FinalStr);
                        }
                    } catch (Exception RunEx) {
                        String ErrMsg = "blJsonFile.Load [" + JsonFile.getMainFile((File) holder.jsonFile.file).getAbsolutePath() + "]";
                        // A JSONException is logged as an IllegalArgumentException that carries
                        // only the exception's class name and the file path, not the exception
                        // itself.
                        if (RunEx instanceof JSONException) {
                            ActivityTracker.logError(ErrMsg, new IllegalArgumentException(RunEx.getClass().getName() + ":" + ErrMsg));
                        } else {
                            ActivityTracker.logError(ErrMsg, RunEx);
                        }
                    }
                }
            }
        }

        if (jObj == null) {
            jObj = new JSONObject();
        }

        final SettingsCache settingsCache;
        synchronized (holder.dataLock) {
            settingsCache = this.holder;
            settingsCache.data = jObj;
        }

        // Java requires holding loadLock to call notifyAll, which wakes every thread waiting for
        // the load.
        synchronized (settingsCache.loadLock) {
            this.holder.loadLock.notifyAll();
        }

    }
}
