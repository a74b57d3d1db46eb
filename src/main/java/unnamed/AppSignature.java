/*
 * Lazily creates one shared instance that works out and caches the app's signing bytes.
 * getSignature returns the cached array once it is set. Otherwise it takes one of two paths,
 * chosen by the app's minimum SDK: on N or higher it asks SignatureUtil for the signature, and
 * below that it opens the APK as a jar and encodes the certificate of one of its entries. Every
 * failure leaves the four-byte EMPTY_SIGNATURE, which is cached like a real result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * @noinspection ALL
 */
public final class AppSignature {
	/**
	 * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully built
	 * instance.
	 */
	public static volatile AppSignature instance;

	public static AppSignature getInstance() {
		if (instance == null) {
			synchronized (AppSignature.class) {
				if (instance == null) {
					instance = new AppSignature();
				}
			}
		}

		return instance;
	}

	public byte[] signature;
	public final Object lock = new Object();

	public static final byte EMPTY_SIGNATURE[] = new byte[]{0, 0, 0, 0};

	/**
	 * Checks once without the lock and again under lock, so concurrent first callers compute the
	 * value only once.
	 */
	public final byte[] getSignature(final Context Ctx) {
		if (signature != null) {
			return signature;
		}

		synchronized (lock) {
			if (signature == null) {
				byte Sign[];

				// The branch depends on the app's declared minimum SDK, not on the version of the
				// device it runs on.
				if (AppSdkInfo.getMinSdkVersion(Ctx) >= Build.VERSION_CODES.N) {
					final Signature ss = SignatureUtil.getSignature(Ctx);
					if (ss == null) {
						Sign = EMPTY_SIGNATURE;
					} else {
						Sign = ss.toByteArray();
					}

					signature = Sign;
					return Sign;
				}

				Sign = EMPTY_SIGNATURE;

				JarFile ApkFile = null;
				try {
					// The entry name is decoded at runtime, with the Certificate class's simple
					// name as the second argument. If decoding gives null, the placeholder is
					// cached at once.
					String EntryName = AppUtils.decodeString("AgsWBgYPDS4AGgwlAAEARx4EDw", Certificate.class.getSimpleName());
					if (EntryName == null) {
						signature = Sign;
						return Sign;
					}

					ApkFile = new JarFile(Ctx.getPackageCodePath());
					final JarEntry JarEnt = ApkFile.getJarEntry(EntryName);
					if (JarEnt != null) {
						Certificate Cert[] = null;
						final byte Buff[] = new byte[2048];
						InputStream ins = null;
						try {
							ins = new BufferedInputStream(ApkFile.getInputStream(JarEnt), Buff.length);
							while ((ins.read(Buff, 0, Buff.length)) != -1) {
								// the entry must be read fully before its certificates are available
							}
							Cert = JarEnt.getCertificates();
						} catch (Throwable ignored) {
						} finally {
							if (ins != null) {
								IoUtil.closeQuietly(ins);
							}
						}

						// Exactly one non-null certificate is required; zero or several
						// certificates leave the placeholder.
						if (Cert != null && Cert.length == 1 && Cert[0] != null) {
							Sign = Cert[0].getEncoded();
						}
					}
				} catch (Throwable ignored) {
				} finally {
					if (ApkFile != null) {
						IoUtil.closeQuietly(ApkFile);
					}
				}

				signature = Sign;
			}
		}

		return signature;
	}
}
