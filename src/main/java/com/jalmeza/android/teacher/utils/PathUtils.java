/*
 * Builds the app's storage folders and hands them out through one lazily created instance.
 * initResourceDirs makes shared media folders under a fixed "/JalmeZa" root. initDirs calls it,
 * sets the static pathPrefix from the package name, then makes per-account folders through the
 * generate helpers. Both methods choose their base folder with getStorageDir, which prefers
 * writable external storage and otherwise uses the app's internal files folder. Every getter
 * returns null until the matching init method has run, and createImageFile and
 * getVoiceDownloadPath read the per-account image and voice folders, so initDirs must be called
 * before them.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 资源目录路径控制
 */
public class PathUtils {

	/**
	 * Only the internal-storage fallback is cached here; when external storage is mounted and
	 * writable it is returned without being stored, so every later call checks the storage state
	 * again.
	 */
	private static File storageDir = null;
	private static PathUtils instance = null;
	private File voicePath = null;
	private File cachePath = null;
	private File imagePath = null;
	private File cameraPath = null;
	private File videoPath = null;
	private File filePath = null;

	private File rootVoicePath = null;
	private File rootImageePath = null;
	private File rootfilePath = null;
	private File rootVideoPath = null;
	private File rootCachePath = null;

	public final static String resourcetype_data = "data";
	public final static String resourcetype_cache = "cache";
	public final static String resourcetype_file = "file";

	/**
	 * Set by initDirs just before the generate helpers run, because each helper builds its path
	 * from this prefix.
	 */
	public static String pathPrefix;

	public final static String cachePathName = "/cache/";
	public final static String imagePathName = "/image/";
	public final static String voicePathName = "/voice/";
	public final static String videoPathName = "/video/";
	public final static String filePathName = "/file/";

	public final static String cameraPathName = "/camera/";

	private PathUtils() {

	};

	public final static String resourcePath = "resource";
	public final static String dataPath = "/Android/data/";
	public final static String resourceRootPath = "/JalmeZa";

	public static PathUtils getInstance() {
		if (instance == null) {
			instance = new PathUtils();
		}
		return instance;
	}

	/**
	 * Creates the shared /JalmeZa/{image,cache,file,voice,video}/ folders under the storage
	 * root. These folders do not depend on package or account.
	 */
	public void initResourceDirs(Context context) {

		// Each shared folder is the storage base plus "/JalmeZa" plus the media name, for example
		// base + "/JalmeZa/image/"; mkdirs also creates missing parent folders, and its result is
		// not checked.
		rootImageePath = new File(getStorageDir(context), resourceRootPath
				+ imagePathName);
		if (!rootImageePath.exists()) {
			rootImageePath.mkdirs();
		}

		rootCachePath = new File(getStorageDir(context), resourceRootPath
				+ cachePathName);
		if (!rootCachePath.exists()) {
			rootCachePath.mkdirs();
		}

		rootfilePath = new File(getStorageDir(context), resourceRootPath
				+ filePathName);
		if (!rootfilePath.exists()) {
			rootfilePath.mkdirs();
		}

		rootVoicePath = new File(getStorageDir(context), resourceRootPath
				+ voicePathName);
		if (!rootVoicePath.exists()) {
			rootVoicePath.mkdirs();
		}

		rootVideoPath = new File(getStorageDir(context), resourceRootPath
				+ videoPathName);
		if (!rootVideoPath.exists()) {
			rootVideoPath.mkdirs();
		}

		GLogger.dSuper("initResourceDirs",
				"rootImageePath-->>" + rootImageePath.getAbsolutePath());
		GLogger.dSuper("initResourceDirs",
				"rootCachePath-->>" + rootCachePath.getAbsolutePath());
		GLogger.dSuper("initResourceDirs",
				"rootfilePath-->>" + rootfilePath.getAbsolutePath());
		GLogger.dSuper("initResourceDirs",
				"rootVoicePath-->>" + rootVoicePath.getAbsolutePath());
		GLogger.dSuper("initResourceDirs",
				"rootVideoPath-->>" + rootVideoPath.getAbsolutePath());

	}

	public void initDirs(String resourcePath, String resourceType, Context context) {
		
		initResourceDirs(context);
		
		String packageName = context.getPackageName();
		// For a package named pkg this gives "/Android/data/pkg/", the start of every per-account
		// folder below.
		pathPrefix = dataPath + packageName + "/";

		// The resourcePath argument becomes the account segment of each path; a null value drops
		// that segment entirely.
		voicePath = generateVoicePath(resourcePath, resourceType, context);
		if (!voicePath.exists()) {
			voicePath.mkdirs();
		}
		cachePath = generateCachePath(resourcePath, resourceType, context);
		if (!cachePath.exists()) {
			cachePath.mkdirs();
		}

		imagePath = generateImagePath(resourcePath, resourceType, context);
		if (!imagePath.exists()) {
			imagePath.mkdirs();
		}

		// Only the per-account set has a camera folder; initResourceDirs makes no shared
		// counterpart.
		cameraPath = generateCameraPath(resourcePath, resourceType, context);
		if (!cameraPath.exists()) {
			cameraPath.mkdirs();
		}

		videoPath = generateVideoPath(resourcePath, resourceType, context);
		if (!videoPath.exists()) {
			videoPath.mkdirs();
		}

		filePath = generateFiePath(resourcePath, resourceType, context);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}

		GLogger.dSuper("initDirs",
				"voicePath-->>" + voicePath.getAbsolutePath());
		GLogger.dSuper("initDirs",
				"cachePath-->>" + cachePath.getAbsolutePath());
		GLogger.dSuper("initDirs",
				"imagePath-->>" + imagePath.getAbsolutePath());
		GLogger.dSuper("initDirs",
				"cameraPath-->>" + cameraPath.getAbsolutePath());
		GLogger.dSuper("initDirs",
				"videoPath-->>" + videoPath.getAbsolutePath());
		GLogger.dSuper("initDirs",
				"filePath-->>" + filePath.getAbsolutePath());
	}

	public File getImagePath() {
		return imagePath;
	}

	public File getCachePath() {
		return cachePath;
	}

	public File getVoicePath() {
		return voicePath;
	}

	public File getCameraPath() {
		return cameraPath;
	}

	public File getFilePath() {
		return filePath;
	}

	public File getVideoPath() {
		return videoPath;
	}

	private static File getStorageDir(Context context) {
		File dir;
		// When external storage is mounted but missing or not writable, control falls through to
		// the internal files folder, and that result is cached for later calls.
		if (storageDir == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				dir = Environment.getExternalStorageDirectory();
				if (dir.exists() && dir.canWrite()) { // 检查目录是否存在、是否可写，存在可写则返回
					return dir;
				}
			}
			storageDir = context.getFilesDir();
		}

		return storageDir;
	}

	/**
	 * With pathPrefix "/Android/data/pkg/", account "a1" and type "data", the result is base +
	 * "/Android/data/pkg/a1/data/cache/"; a null account gives base +
	 * "/Android/data/pkg/data/cache/". The five helpers below follow the same pattern and differ
	 * only in the last folder name.
	 */
	private static File generateCachePath(String account, String resourcetype,
			Context context) {

		String specificpath = null;
		if (account == null) {
			specificpath = pathPrefix + resourcetype + "/cache/";
		} else {
			specificpath = pathPrefix + account + File.separatorChar
					+ resourcetype + "/cache/";
		}
		return new File(getStorageDir(context), specificpath);
	}

	private static File generateImagePath(String account, String resourcetype,
			Context context) {
		String specificpath = null;
		if (account == null) {
			specificpath = pathPrefix + resourcetype + "/image/";
		} else {
			specificpath = pathPrefix + account + File.separatorChar
					+ resourcetype + "/image/";
		}
		return new File(getStorageDir(context), specificpath);
	}

	private static File generateCameraPath(String account, String resourcetype,
			Context context) {
		String specificpath = null;
		if (account == null) {
			specificpath = pathPrefix + resourcetype + "/camera/";
		} else {
			specificpath = pathPrefix + account + File.separatorChar
					+ resourcetype + "/camera/";
		}
		return new File(getStorageDir(context), specificpath);
	}

	private static File generateVoicePath(String account, String resourcetype,
			Context context) {
		String specificpath = null;
		if (account == null) {
			specificpath = pathPrefix + resourcetype + "/voice/";
		} else {
			specificpath = pathPrefix + account + File.separatorChar
					+ resourcetype + "/voice/";
		}
		return new File(getStorageDir(context), specificpath);
	}

	private static File generateFiePath(String account, String resourcetype,
			Context context) {
		String specificpath = null;
		if (account == null) {
			specificpath = pathPrefix + resourcetype + "/file/";
		} else {
			specificpath = pathPrefix + account + File.separatorChar
					+ resourcetype + "/file/";
		}
		return new File(getStorageDir(context), specificpath);
	}

	private static File generateVideoPath(String account, String resourcetype,
			Context context) {
		String specificpath = null;
		if (account == null) {
			specificpath = pathPrefix + resourcetype + "/video/";
		} else {
			specificpath = pathPrefix + account + File.separatorChar
					+ resourcetype + "/video/";
		}
		return new File(getStorageDir(context), specificpath);
	}

	/**
	 * These root getters return null until initResourceDirs has run; rootCachePath has no getter.
	 */
	public File getRootVoicePath() {
		return rootVoicePath;
	}

	public File getRootImageePath() {
		return rootImageePath;
	}

	public File getRootfilePath() {
		return rootfilePath;
	}

	public File getRootVideoPath() {
		return rootVideoPath;
	}

	/**
	 * 在目标路径目录下产生一个该路径的 临时文件，便于下载
	 * 
	 * @param file
	 *          目标保存文件
	 * @return 该路径的临时文件，其后缀名为.tmp
	 */
	public static File getTempPath(File file) {
		// For example, "/sdcard/a/b.amr" becomes "/sdcard/a/b.amr.tmp" in the same folder, so a
		// partial download never takes the final name.
		return new File(file.getAbsoluteFile() + ".tmp");
	}
	
	public static File createImageFile() throws IOException {
		// The timestamp is accurate only to the second; File.createTempFile adds a unique part
		// between the prefix and ".jpg", so two calls in the same second still get different
		// files. If the image folder is null, Java's createTempFile uses the default temporary
		// directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File image = File.createTempFile(imageFileName, 
				".jpg", PathUtils.getInstance().getImagePath());
		return image;
	}

	public String getVoiceDownloadPath(String voiceUrl){
		// The file name comes from the URL's hashCode, so the same URL always maps to the same
		// file; a negative hash gives a name such as "-42.amr".
		return PathUtils.getInstance().getVoicePath() +"/"+ voiceUrl.hashCode()+".amr";
	}
}
