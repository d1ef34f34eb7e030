/*
 * Keeps string key/value pairs in a file that is opened, read and written through the KSL native
 * library. loadAll reads the whole file and parses its tab-separated key=value entries into a
 * HashMap. save and both delete overloads load that map, change it, and rewrite the whole file
 * only when an entry actually changed. initialize runs KSLInit and records success in a static
 * flag, so later calls do nothing.
 */
package com.lanretix.market.data;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanretix.android.smartpass.KSLJava;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.KSLUtil;
import com.lanretix.market.util.OpenLibUtil;
import com.lanretix.market.util.SelfPermissionChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KslFile {
	
	/**
	 * Static, so it is shared by every caller in the process. It is set only when KSLInit returns
	 * 0, so a skipped or failed init runs again on the next call.
	 */
	private static boolean sIsInitialized = false;
	
	/**
	 * ファイルから情報を削除します。（ファイル自体を削除するわけではありません。）
	 * 
	 * @param context コンテキスト
	 * @param file 対象のファイル
	 * @param keyList 削除する項目の対応するキーをSetで渡します。
	 * @throws IOException ファイルの操作に失敗した場合に発生します。
	 */
	public static void delete(
			final Context context,
			final File file,
			final Set<String> keyList) throws IOException {
		if (keyList == null ||
			keyList.size() == 0) {
			return;
		} else {
			
		}
		
		// loadAll returns null when the file size cannot be read, and that case becomes an
		// IOException here.
		final Map<String, String> map = loadAll(context, file);
		if (map == null) {
			throw new IOException("Could not read data.");
		}
		
		boolean flag = false;
		for (String key : keyList) {
			// |= keeps flag true once any key was found. For example, with keys {a, x} and only a
			// stored, a is removed, flag is true and the file is rewritten.
			flag |= map.remove(key) != null;
		}
		if (!flag) {
			return;
		}
		
		{
			final byte[] bytes = mapToString(map).getBytes();
			saveData(file, bytes);
		}
		return;
	}
	
	/**
	 * Returns the byte count from available() on a plain stream, or -1 when the file cannot be
	 * opened or read. loadData treats -1 as no data.
	 */
	private static int getFileSize(final File file) {
		FileInputStream fis = null;
		
		int ret = -1;
		try {
			fis = new FileInputStream(file);
			ret = fis.available();
			
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (IOException e) {}
			}
		}
		return ret;
	}
	
	/**
	 * KSLを初期化します。
	 * Android 11 未満では READ_PHONE_STATE 権限が無い場合は初期化しません。
	 */
	public static void initialize(final Context context) {
		if (sIsInitialized) {
			return;
		} else {
			
		}
		
		// On API 30 and above the READ_PHONE_STATE check is skipped. Below that, a missing
		// permission returns early and leaves the flag false, so init is retried later.
		if (30 <= android.os.Build.VERSION.SDK_INT) {
			
		} else {
			try {
				SelfPermissionChecker.apiCheck(context, Manifest.permission.READ_PHONE_STATE);
			} catch (RuntimePermissionException e1) {
				return;
			}
		}
		
		final int retCode = KSLJava.KSLInit(context);
		if (retCode == 0) {
			sIsInitialized = true;
		}
	}
	
	private static int kslClose(final int fd) {
		return KSLUtil.kslClose(fd);
	}
	
	/**
	 * fd is an out-parameter; on success fd[0] holds the descriptor that is later passed to
	 * KSLRead or KSLWrite and then to kslClose. The context comes from OpenLibUtil, not from the
	 * caller.
	 */
	private static int kslOpen(final String fileName, final int mode, final int[] fd) {
		Context context = OpenLibUtil.getApplicationContext();
		final KSLUtil kslUtil = new KSLUtil(context);
		kslUtil.setFilePath(fileName);
		final int retCode = kslUtil.defaultKSLOpenFile(mode, fd);
		return retCode;
	}
	
	/**
	 * ファイルから情報をすべて読み込みます。
	 * 
	 * @param context コンテキスト
	 * @param file 対象のファイル
	 * @return ロードした内容をすべて含んだ連想配列を返します。ファイルサイズが取得できない場合は null を返します。
	 * @throws IOException ファイルが正常に開けない、または読み取れない場合に発生します。
	 */
	public static Map<String, String> loadAll(
			final Context context,
			final File file) throws IOException {
		final byte[] bytes = loadData(file);
		if (bytes == null) {
			return null;
		} else {
			
		}
		// Decodes with the platform default charset, the same one that getBytes uses when the map
		// is written.
		final String string = new String(bytes);
		
		final Map<String, String> map = stringToMap(string);
		return map;
	}
	
	private static byte[] loadData(final File file) throws IOException {
		final int[] fdArray = new int[1];
		int retCode = kslOpen(file.getAbsolutePath(), 2, fdArray);
		if (retCode != 0) {
			throw new IOException("Could not open file.");
		} else {
			/* Skip Here */
		}
		
		/* return value */
		byte[] bytes = null;
		try {
			final int size = getFileSize(file);
			// Returning inside the try still runs the finally block, so the descriptor is closed.
			if (size < 0) {
				bytes = null;
				return null;
			} else {
				/* Skip Here */
			}
			
			final int[] dummy = new int[1];
			// The buffer is sized from the file length; the count that KSLRead writes to dummy is
			// not read.
			bytes = new byte[size];
			retCode = KSLJava.KSLRead(fdArray[0], bytes, dummy);
			if (retCode != 0) {
				throw new IOException("Could not read data.");
			} else {
				/* Skip Here */
			}
		} finally {
			// Runs on success and on every exception, so each opened descriptor is closed.
			kslClose(fdArray[0]);
		}
		
		
		return bytes;
	}
	
	private static String mapToString(final Map<String, String> map) {
		final String CONFIG_SEPARATOR = "\t";
		final String CONFIG_ASSIGNMENT = "=";
		
		if (map == null) {
			return "";
		} else {
			
		}
		
		StringBuilder b = new StringBuilder();
		Set<String> keySet = map.keySet();
		for (String key : keySet) {
			String value = map.get(key);
			// Null and empty values are dropped on write, so putting "" or null for a key removes
			// it from the file. For example, {a=1, b=""} becomes "a=1\t".
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			b.append(key).
				append(CONFIG_ASSIGNMENT).
				append(value).
				append(CONFIG_SEPARATOR);
		}
		String data = b.toString();
		return data;
	}
	
	/**
	 * 連想配列の内容をファイルに保存します。
	 * 既にキーが存在する場合は、上書きされます。
	 * 
	 * @param context コンテキスト
	 * @param file 対象のファイル
	 * @param dataMap 保存するキーと値の連想配列
	 * @throws IOException ファイルが正常に開けない、または読み書きできない場合に発生します。
	 */
	public static void save(
			final Context context,
			final File file,
			final Map<String, String> dataMap) throws IOException {
		if (dataMap == null ||
			dataMap.size() == 0) {
			return;
		} else {
			
		}
		
		final Map<String, String> map = loadAll(context, file);
		if (map == null) {
			throw new IOException("Could not read data.");
		}
		
		boolean flag = false;
		Set<String> newKeySet = dataMap.keySet();
		for (String key : newKeySet) {
			// flag is set when an absent key gets a non-null value, or when a stored value
			// differs. Stored a=1 saved as a=1 causes no write; a=2 rewrites; null for a stored
			// key rewrites without that key.
			final String oldValue = map.get(key);
			final String newValue = dataMap.get(key);
			if (oldValue == null) {
				if (newValue != null) {
					flag = true;
				}
			} else {
				flag |= oldValue.equals(newValue) == false;
			}
			
			
			map.put(key, newValue);
		}
		if (!flag) {
			return;
		}
		
		{
			final byte[] bytes = mapToString(map).getBytes();
			saveData(file, bytes);
		}
		return;
	}
	
	private static void saveData(final File file, byte[] data) throws IOException {
		// A null array is written as an empty one, which leaves the file with no entries.
		if (data == null) {
			data = new byte[0];
		} else {
			
		}
		
		final int[] fdArray = new int[1];
		int retCode = kslOpen(file.getAbsolutePath(), 4, fdArray);
		if (retCode != 0) {
			throw new IOException("Could not open file.");
		} else {
			/* Skip Here */
		}
		
		try {
			final int[] dummy = new int[1];
			retCode = KSLJava.KSLWrite(fdArray[0], data, dummy);
			if (retCode != 0) {
				throw new IOException("Could not write data.");
			} else {
				/* Skip Here */
			}
		} finally {
			kslClose(fdArray[0]);
		}
		return;
	}
	
	private static Map<String, String> stringToMap(final String data) {
		final String CONFIG_SEPARATOR = "\t";
		
		final Map<String, String> map = new HashMap<String, String>();
		
		// split drops trailing empty pieces, so the final tab that mapToString adds leaves no
		// extra entry.
		final String[] configArray = data.split(CONFIG_SEPARATOR);
		if (configArray != null) {
			for (String line: configArray) {
				if (line == null ||
					line.length() == 0) {
					continue;
				} else {
					/* Skip Here */
				}
				
				// The limit of 2 splits only at the first '=', so "k=a=b" gives key k and value
				// "a=b". Entries with no '=' or an empty key are skipped.
				String[] param = line.split("=", 2);
				if (param == null ||
					param.length != 2) {
					continue;
				} else {
					/* Skip Here */
				}
				
				final String key = param[0];
				final String value = param[1];
				if (key == null ||
					key.length() == 0) {
					continue;
				} else {
					/* Skip Here */
				}
				
				map.put(key, value);
			}
		} else {
			/* Skip Here */
		}
		return map;
	}

	/**
	 * 単体のキーを削除します。
	 * 
	 * @param context コンテキスト
	 * @param file 対象のファイル
	 * @param key 削除するキーを渡します。
	 * @throws IOException ファイルの読み書きに失敗した場合に発生します。
	 */
	public static void delete(
			final Context context,
			final File file,
			final String key) throws IOException {
		// Unlike the Set overload, this one has no early return. An empty file still loads, and a
		// key that is not stored returns at the check below without a write.
		final Map<String, String> map = loadAll(context, file);
		if (map == null) {
			throw new IOException("Could not read data.");
		}
		
		String dummy = map.remove(key);
		if (dummy == null) {
			return;
		}
		
		{
			final byte[] bytes = mapToString(map).getBytes();
			saveData(file, bytes);
		}
		return;
	}

}
