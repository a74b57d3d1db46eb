package unnamed;

import java.io.File;

/**
 * A JSON file written through a temp file: "name.json" is the main file, "name.json.tmp" the one
 * being written. Callers lock on the instance while they touch the files.
 */
public final class JsonFile {
	public final Object file;

	public JsonFile(File file) {
		this.file = file;
	}

	public static File getMainFile(File file) {
		return file;
	}

	public static File getTempFile(File file) {
		return new File(file.getPath() + ".tmp");
	}

	/** The temp file's text when it parses as a whole, else the main file's; null when neither reads. */
	public static String readFromFiles(File tmp, File main) {
		StringBuilder sb = AppUtils.readFile(tmp);
		if (sb != null) {
			try {
				new org.json.JSONObject(sb.toString());
				return sb.toString();
			} catch (Exception ex) {
				// an unfinished temp file: the main file stands
			}
		}
		sb = AppUtils.readFile(main);
		return sb != null ? sb.toString() : null;
	}
}
