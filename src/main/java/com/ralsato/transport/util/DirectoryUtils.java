/*
 * Chooses a storage root, which is external storage when it reports writable and the internal
 * cache directory otherwise, and places the cache and log directories under it. Each lookup
 * records paths and storage flags in a shared ordered map. A critical cache lookup mails the whole
 * map through SendMailTask.
 */
package com.ralsato.transport.util;

import android.os.Environment;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.util.network.SendMailTask;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 目录管理
 * 
 */
public class DirectoryUtils {
	private static final String LOG_TAG = "DirectoryUtils";

	private static final String DIR_CACHE = "/wuliu/cache";
	private static final String DIR_LOG = "/wuliu/log";

	private static final short COUNT_UPLOAD_DIR = 2;
	/**
	 * Grows across all calls and is never cleared. Repeated keys are overwritten, and insertion
	 * order sets the order of lines in the mailed report.
	 */
	private static Map<String, String> mapDir = new LinkedHashMap<String, String>();

	/**
	 * Rewritten by every updateExternalStorageState call, so the flags reflect the most recent
	 * lookup.
	 */
	static boolean mExternalStorageAvailable = false;
	static boolean mExternalStorageWritable = false;

	/**
	 * 获取自定义的缓存路径
	 * 
	 * @return
	 */
	public static File getMyCacheDir(boolean hasCritical) {
		// The File is returned without being created here.
		File dir = new File(getMyStorageDir(), DIR_CACHE);
		mapDir.put("CacheDir", dir.getAbsolutePath());
		feedBackDir(hasCritical);
		return dir;
	}

	/**
	 * 获取自定义的日志路径
	 * 
	 * @return
	 */
	public static File getMyLogDir() {
		File dir = new File(getMyStorageDir(), DIR_LOG);
		mapDir.put("LogDir", dir.getAbsolutePath());
		feedBackDir(false);
		return dir;
	}

	/**
	 * 反馈收集到的目录信息
	 * 
	 * @param hasCritical
	 *            是否强制反馈
	 */
	private static void feedBackDir(boolean hasCritical) {
		if (hasCritical) {
			// Each line of the report has the form key:value, for example ExternalCanWrite:true.
			mapDir.put("ForceFeedBack", hasCritical + "");
			StringBuilder content = new StringBuilder();
			for (String key : mapDir.keySet()) {
				content.append(key + ":" + mapDir.get(key) + "\n");
			}
			new SendMailTask().execute(content.toString());
		}
	}

	/**
	 * 获得自定义的一个缓存路径：外部存储可写时用外部存储，否则用内部缓存目录
	 * 
	 * @return
	 */
	private static File getMyStorageDir() {
		File dirCache = null;
		File internalDir = AppContext.context().getCacheDir();
		mapDir.put("InternalDir", internalDir.getAbsolutePath());
		updateExternalStorageState();
		// Only writability, not readability, decides which root is used.
		if (mExternalStorageWritable) {
			dirCache = Environment.getExternalStorageDirectory();
		} else {
			dirCache = internalDir;
		}
		return dirCache;
	}

	/**
	 * 更新外部存储介质的状态.
	 */
	private static void updateExternalStorageState() {
		File dir = Environment.getExternalStorageDirectory();
		mapDir.put("ExternalDir", dir == null ? "" : dir.getAbsolutePath());
		mExternalStorageAvailable = dir.canRead();
		mapDir.put("ExternalCanRead", mExternalStorageAvailable + "");
		mExternalStorageWritable = dir.canWrite();
		mapDir.put("ExternalCanWrite", mExternalStorageWritable + "");
		String state = Environment.getExternalStorageState();
		mapDir.put("ExternalState", state);

		mapDir.put("ExternalStorageAvailable", mExternalStorageAvailable + "");
		mapDir.put("ExternalStorageWritable", mExternalStorageWritable + "");

	}
}
