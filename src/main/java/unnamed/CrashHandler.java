/*
 * Sorts uncaught exceptions into crashes passed to CrashReporter.handleKnownCrash and crashes
 * forwarded to CrashReporter.defaultHandler. On any thread other than the main looper's, every
 * path ends in handleKnownCrash, so only main-thread crashes can reach the default handler. On the
 * main thread a fixed sequence of filters runs, each keyed on the exception type plus frame class,
 * file or method names, or message text. The first match reports the crash as known and returns.
 * Stack frames come from the cause through resolveStackTrace, while most type and message tests
 * use the outer exception.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Looper;

import androidx.work.WorkManager;

import com.lorsaza.gphone.base.work.WorkHelper;
import com.google.android.gms.common.api.ApiException;

import java.util.concurrent.TimeoutException;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Fills the frame array lazily: a non-null array is returned as is, otherwise the frames of t
	 * are taken. Later filters pass the already-filled array back, so the cause's frames are
	 * fetched once and then shared.
	 */
	public static StackTraceElement[] resolveStackTrace(StackTraceElement exceptionStackTrace[], final Throwable t) {
		if (null == exceptionStackTrace) {
			exceptionStackTrace = t.getStackTrace();
		}
		return exceptionStackTrace;
	}
	
	@Override
	final public void uncaughtException(final Thread thread, final Throwable ex) {
		// The tracker may be null. It is handed to handleKnownCrash as is and is only guarded
		// before the crash listeners are notified at the end.
		final ActivityTracker a = ActivityTracker.getInstance();
		// stack traces are taken from the cause when there is one
		final Throwable cause = (null == ex.getCause()) ? ex : ex.getCause();

		// A crash counts as background when the throwing thread is not the main looper's thread,
		// compared by identity.
		final Thread mainThrd = Looper.getMainLooper().getThread();
		boolean exceptFromBgThread = mainThrd != thread;

		if (exceptFromBgThread) {
			{
				StackTraceElement elemStack[] = null;
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								// Within each frame the class prefix is tested first, then the
								// file name. A match on any frame ends handling, so a background
								// crash whose trace passes anywhere through one of these packages
								// is reported as known.
								if (elemClsName.startsWith("androidx.core.app.JobIntentService")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								} else if (elemClsName.startsWith("androidx.work")) {
									if (ex instanceof IllegalStateException) {
										final String szMsg = ex.getMessage();
										if (null != szMsg && szMsg.contains("job limit exceeded")) {
											final WorkManager workManager = WorkHelper.getWorkManager(a);
											try {
												workManager.cancelAllWork();
											} catch (Throwable ignored) {
											}
											CrashReporter.handleKnownCrash(a, thread, ex);
											return;
										}
									}
								} else if (elemClsName.startsWith("com.google.firebase.iid")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								} else if (elemClsName.startsWith("com.google.android.gms")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								} else if (elemClsName.startsWith("com.facebook")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								} else if (elemClsName.startsWith("org.chromium")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								} else if (elemClsName.startsWith("miui.content.res")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
							// This file-name test runs for every frame, including frames whose
							// class name is null.
							final String elemFileName = elem.getFileName();
							if (null != elemFileName) {
								if (elemFileName.startsWith(":com.google.android.gms")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			// When no frame matched, the thread name is checked against several prefixes and
			// names. Each branch makes the same handleKnownCrash call, so every background crash
			// is reported as known and the default handler is skipped.
			String threadName = thread.getName();
			boolean needReport = !threadName.startsWith("AdWorker");
			if (needReport) {
				needReport = !threadName.startsWith("GAC_");
				if (needReport) {
					needReport = !threadName.equals("WebViewCoreThread");
					if (needReport) {
						needReport = !threadName.equals("FinalizerWatchdogDaemon");
						if (needReport) {
							needReport = !threadName.startsWith("com.facebook");
							if (!needReport)
								CrashReporter.handleKnownCrash(a, thread, ex);
							else {
								CrashReporter.handleKnownCrash(a, thread, ex);
							}
						} else {
							CrashReporter.handleKnownCrash(a, thread, ex);
						}
					} else {
						CrashReporter.handleKnownCrash(a, thread, ex);
					}
				} else {
					CrashReporter.handleKnownCrash(a, thread, ex);
				}
			} else {
				CrashReporter.handleKnownCrash(a, thread, ex);
			}
			return;
		} else {
			// on the main/ui thread
			StackTraceElement elemStack[] = null;

			// From here the filters run in order and the first match returns, so the order decides
			// which filter claims a crash.
			if (ex instanceof NullPointerException) {
				elemStack = resolveStackTrace(elemStack, cause);

			if (null != elemStack) {
				for (final StackTraceElement elem : elemStack) {
					if (null != elem) {
						final String elemClsName = elem.getClassName();
						if (null != elemClsName) {
							// For a NullPointerException, the webkit and chromium frames count by
							// class prefix alone. The job-callback and ActivityThread frames also
							// require the named method.
							if (elemClsName.startsWith("android.webkit.AccessibilityInjector")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							} else if (elemClsName.startsWith("org.chromium")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							} else if (elemClsName.startsWith("android.app.job.IJobCallback")) {
								if ("jobFinished".equals(elem.getMethodName())) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							} else if (elemClsName.startsWith("android.app.ActivityThread")) {
								final String methodName = elem.getMethodName();
								if ("updateLocaleListFromAppContext".equals(methodName)) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}
			}

			// Any frame from the listed ad, networking, maps or compat classes, or with a gms file
			// name, marks a NegativeArraySizeException as known.
			if (ex instanceof NegativeArraySizeException) {
				elemStack = resolveStackTrace(elemStack, cause);

			if (null != elemStack) {
				for (final StackTraceElement elem : elemStack) {
					if (null != elem) {
						final String elemClsName = elem.getClassName();
						if (null != elemClsName) {
							if (elemClsName.startsWith("com.google.ads") || elemClsName.startsWith("com.android.volley")
							|| elemClsName.startsWith("com.google.android.gms") || elemClsName.startsWith("maps.")
							|| elemClsName.startsWith("androidx.core.app.AppOpsManagerCompat")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}
						final String elemFileName = elem.getFileName();
						if (null != elemFileName) {
							if (elemFileName.startsWith(":com.google.android.gms")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}
					}
				}
			}
			}

			// RuntimeException covers every unchecked exception type. So any NullPointerException,
			// IllegalStateException or SecurityException that reaches this point is also matched
			// against these class and file prefixes.
			if (ex instanceof OutOfMemoryError || ex instanceof java.lang.RuntimeException || ex instanceof java.lang.VerifyError) {
				elemStack = resolveStackTrace(elemStack, cause);

				if (null != elemStack) {
				for (final StackTraceElement elem : elemStack) {
					if (null != elem) {
						final String elemClsName = elem.getClassName();
						if (null != elemClsName) {
							if (elemClsName.startsWith("com.google.android.gms")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							} else if (elemClsName.startsWith("maps.")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}
						final String elemFileName = elem.getFileName();
						if (null != elemFileName) {
							if (elemFileName.startsWith(":com.google.android.gms")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}
					}
				}
				}
			}

			// The message is read from the outer exception while the frames come from the cause,
			// and both must match.
			if (ex instanceof java.lang.IllegalStateException) {
				final String szMsg = ex.getMessage();
				if (null != szMsg && szMsg.startsWith("The specified child already has a parent")) {
					elemStack = resolveStackTrace(elemStack, cause);

				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if (elemClsName.startsWith("com.google.android.gms.ads") || elemClsName.startsWith("maps.")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
							final String elemFileName = elem.getFileName();
							if (null != elemFileName) {
								if (elemFileName.startsWith(":com.google.android.gms")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
				}
			}

			// A NoClassDefFoundError counts as known only when some frame's class or file name
			// starts with the gms prefix.
			if (ex instanceof java.lang.NoClassDefFoundError) {
				elemStack = resolveStackTrace(elemStack, cause);

			if (null != elemStack) {
				for (final StackTraceElement elem : elemStack) {
					if (null != elem) {
						final String elemClsName = elem.getClassName();
						if (null != elemClsName) {
							if (elemClsName.startsWith("com.google.android.gms")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}

						final String elemFileName = elem.getFileName();
						if (null != elemFileName) {
							if (elemFileName.startsWith(":com.google.android.gms")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}
					}
				}
			}
			}

			if (ex instanceof java.lang.IllegalStateException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							// Any IllegalStateException with a media-player bridge frame counts as
							// known, whatever its message.
							if (elem.getClassName().startsWith("org.chromium.media.MediaPlayerBridge")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}
					}
				}
			}

			if (ex instanceof NullPointerException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClzName = elem.getClassName();
							if (null != elemClzName) {
								if (elemClzName.startsWith("com.google.android.gms.measurement.AppMeasurementService")
								|| elemClzName.startsWith("com.google.android.gms.maps")
								|| elemClzName.startsWith("com.google.android.gms.analytics")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
							final String elemFileName = elem.getFileName();
							if (null != elemFileName) {
								if (elemFileName.startsWith(":com.google.android.gms")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			// An ApiException counts as known by its type alone, with no frame or message test.
			if (ex instanceof ApiException) {
				CrashReporter.handleKnownCrash(a, thread, ex);
				return;
			}

			// The same gms class-or-file test, applied to ExceptionInInitializerError.
			if (ex instanceof java.lang.ExceptionInInitializerError) {
				elemStack = resolveStackTrace(elemStack, cause);

			if (null != elemStack) {
				for (final StackTraceElement elem : elemStack) {
					if (null != elem) {
						final String elemClsName = elem.getClassName();
						if (null != elemClsName) {
							if (elemClsName.startsWith("com.google.android.gms")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}

						final String elemFileName = elem.getFileName();
						if (null != elemFileName) {
							if (elemFileName.startsWith(":com.google.android.gms")) {
								CrashReporter.handleKnownCrash(a, thread, ex);
								return;
							}
						}
					}
				}
			}
			}

			// The "in the pool" text is looked for in the outer message first, and only then are
			// the frames scanned for AccessibilityNodeInfo classes.
			if (ex instanceof java.lang.IllegalStateException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					final String szMsg = ex.getMessage();
					if (null != szMsg && szMsg.contains("in the pool")) {
						for (final StackTraceElement elem : elemStack) {
							if (null != elem) {
								final String elemClsName = elem.getClassName();
								if (null != elemClsName) {
									if (elemClsName.startsWith("android.view.accessibility.AccessibilityNodeInfo")) {
										CrashReporter.handleKnownCrash(a, thread, ex);
										return;
									}
								}
							}
						}
					}
				}
			}

			// Any IllegalStateException or NullPointerException passing through a QueuedWork frame
			// counts as known.
			if (ex instanceof java.lang.IllegalStateException || ex instanceof NullPointerException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if (elemClsName.startsWith("android.app.QueuedWork")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			// This filter reads the message from the cause, not from ex. So when ex is a
			// SecurityException, a wrapped "Caller no longer running" message still matches as
			// long as a JobParameters frame is present.
			if (ex instanceof java.lang.SecurityException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					final String szMsg = cause.getMessage();
					if (null != szMsg && szMsg.contains("Caller no longer running")) {
						for (final StackTraceElement elem : elemStack) {
							if (null != elem) {
								final String elemClsName = elem.getClassName();
								if (null != elemClsName) {
									if (elemClsName.startsWith("android.app.job.JobParameters")) {
										CrashReporter.handleKnownCrash(a, thread, ex);
										return;
									}
								}
							}
						}
					}
				}
			}

			// These tests match text, not types. A RuntimeException built around another exception
			// takes cause.toString() as its message, so a wrapped DeadSystemException shows up
			// here as its class name.
			if (ex instanceof RuntimeException) {
				final String szMsg = ex.getMessage();
				if (null != szMsg) {
					if (szMsg.contains("android.os.DeadSystemException")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					} else if (szMsg.contains("android.content.res.AssetManager")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					} else if (szMsg.contains("Canvas: trying to draw too large")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					} else if (szMsg.contains("Canvas: trying to use a recycled bitmap")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					} else if (szMsg.contains("Package manager has died")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					}
				}
			}

			// A missing-resource error counts as known only when raised through a frame under the
			// io.fabric.sdk prefix.
			if (ex instanceof Resources.NotFoundException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if (elemClsName.startsWith("io.fabric.sdk")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			// The process-priority and display-info frames need both the exact class and the
			// method to match. If no frame matches, the message is still checked for the API-key
			// and calling-package texts below.
			if (ex instanceof java.lang.SecurityException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if ("android.os.Process".equals(elemClsName)) {
									final String methodName = elem.getMethodName();
									if ("setThreadPriority".equals(methodName)) {
										CrashReporter.handleKnownCrash(a, thread, ex);
										return;
									}
								} else if ("android.hardware.display.DisplayManagerGlobal".equals(elemClsName)) {
									final String methodName = elem.getMethodName();
									if ("getDisplayInfo".equals(methodName)) {
										CrashReporter.handleKnownCrash(a, thread, ex);
										return;
									}
								} else if (elemClsName.startsWith("com.google.android.gms")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
							final String elemFileName = elem.getFileName();
							if (null != elemFileName) {
								if (elemFileName.startsWith(":com.google.android.gms")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
				final String szMsg = ex.getMessage();
				if (null != szMsg) {
					if (szMsg.contains("Invalid API Key for package")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					} else if (szMsg.contains("Unknown calling package name")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					}
				}
			}

			if (ex instanceof java.lang.IllegalArgumentException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if (elemClsName.startsWith("com.google.firebase.iid")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			// Only a TimeoutException whose frames include a MediaCodec class counts here; the
			// next block does the same for MediaPlayer.
			if (ex instanceof TimeoutException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if (elemClsName.startsWith("android.media.MediaCodec")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			if (ex instanceof TimeoutException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if (elemClsName.startsWith("android.media.MediaPlayer")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			// Any of these four types with a frame under the listed prefix counts as known.
			if (ex instanceof NullPointerException || ex instanceof NumberFormatException
			|| ex instanceof ArrayIndexOutOfBoundsException
			|| ex instanceof OutOfMemoryError) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if (elemClsName.startsWith("com.facebook")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			// Needs both the FastScroller class, compared exactly, and the
			// getThumbPositionForListPosition method in the same frame.
			if (ex instanceof java.lang.NullPointerException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if ("android.widget.FastScroller".equals(elemClsName)) {
									final String methodName = elem.getMethodName();
									if ("getThumbPositionForListPosition".equals(methodName)) {
										CrashReporter.handleKnownCrash(a, thread, ex);
										return;
									}
								}
							}
						}
					}
				}
			}

			// The exception class is compared by its exact name rather than with instanceof, so
			// subclasses do not match. The message must begin with "Bad notification " or contain
			// the foreground-service text.
			if (ex.getClass().getName().equals("android.app.RemoteServiceException")) {
				final String szMsg = ex.getMessage();
				if (null != szMsg) {
					if (szMsg.startsWith("Bad notification ")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					} else if (szMsg.contains("startForegroundService() did not then call Service.startForeground")) {
						CrashReporter.handleKnownCrash(a, thread, ex);
						return;
					}
				}
			}

			// Any unchecked exception thrown through a WindowManagerGlobal frame counts as known.
			if (ex instanceof java.lang.RuntimeException) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if (elemClsName.startsWith("android.view.WindowManagerGlobal")) {
									CrashReporter.handleKnownCrash(a, thread, ex);
									return;
								}
							}
						}
					}
				}
			}

			// Only an InternalError thrown through Thread.nativeCreate counts here, and both the
			// class and the method must match.
			if (ex instanceof java.lang.InternalError) {
				elemStack = resolveStackTrace(elemStack, cause);
				if (null != elemStack) {
					for (final StackTraceElement elem : elemStack) {
						if (null != elem) {
							final String elemClsName = elem.getClassName();
							if (null != elemClsName) {
								if ("java.lang.Thread".equals(elemClsName)) {
									final String methodName = elem.getMethodName();
									if ("nativeCreate".equals(methodName)) {
										CrashReporter.handleKnownCrash(a, thread, ex);
										return;
									}
								}
							}
						}
					}
				}
			}
		}

		// Reached only from the main thread when no filter matched. Under the CrashReporter class
		// lock, the crash is recorded and each listener gets onCrash before the default handler
		// runs. With a null tracker both of those steps are skipped but the default handler still
		// runs; with no default handler nothing further happens.
		synchronized (CrashReporter.class) {
			if (null != CrashReporter.defaultHandler) {
				if (null != a) {
					ActivityTracker.CrashListener listeners[];

					ActivityTracker.recordCrash(thread, ex, true);

					listeners = a.getCrashListeners();
					if (null != listeners) {
						// A listener that throws stops the loop and keeps the default handler from
						// being called.
						for (final ActivityTracker.CrashListener listener : listeners) {
							listener.onCrash(thread, ex);
						}
					}
				}

				// The default handler receives the original exception, not its cause.
				CrashReporter.defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
