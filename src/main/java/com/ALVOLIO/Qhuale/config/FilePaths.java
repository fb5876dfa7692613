package com.ALVOLIO.Qhuale.config;

import android.content.Context;

import java.io.File;

/**
 * Directories the app writes to (paths without a trailing "/"), under the app's files dir.
 * init() is called from CrashApplication.onCreate and creates them.
 */
public class FilePaths {

	/** Downloaded apks and popup images. */
	public static String apkDir;
	/** Crash log error.txt. */
	public static String dataDir;
	/** Downloaded ad images. */
	public static String imageCacheDir;
	/** Interest icons and the suggestion picture error.jpg. */
	public static String tempDir;

	public static void init(Context context) {
		String root = context.getFilesDir().getAbsolutePath();
		apkDir = mkdirs(root + "/apk");
		dataDir = mkdirs(root + "/data");
		imageCacheDir = mkdirs(root + "/image");
		tempDir = mkdirs(root + "/temp");
	}

	private static String mkdirs(String path) {
		new File(path).mkdirs();
		return path;
	}
}
