/*
 * Keeps a SQLite index of image files saved in the app's files directory, keyed by lowercased URL
 * and grouped by a cp string, with at most one default image per cp. Callers register a file
 * already on disk, or saveDefaultImage writes a bitmap first and then indexes it. Each new row is
 * stamped with last_used, and after an insert trimImages deletes the oldest non-default rows and
 * their files beyond a per-cp quota held in SharedPreferences. Each public call opens and closes
 * its own database handle, so the helpers receive the open db and never close it.
 */
package jp.quavalor.smapass_push;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageManager {
	/**
	 * Schema version 1 creates the images table plus indexes for URL lookups and for per-cp
	 * trimming ordered by last_used.
	 */
	private static class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context) {
			super(context, "popinfo_im.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE ").append("images").append(" (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			sql.append("cp INTEGER,");
			sql.append("is_default INTEGER,");
			sql.append("url TEXT,");
			sql.append("path TEXT,");
			sql.append("last_used INTEGER");
			sql.append(");");
			db.execSQL(sql.toString());

			db.execSQL("CREATE INDEX url_index ON " + "images" + "(url);");
			db.execSQL("CREATE INDEX cp_is_default_last_used_index ON " + "images" + "(cp, is_default, last_used DESC);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static boolean hasImage(Context context, String url) {
		if (context == null || url == null) {
			return false;
		}
		// URLs are lowercased with Locale.US on both store and lookup, so matching ignores case
		// and does not depend on the device language.
		url = url.toLowerCase(Locale.US);

		SQLiteDatabase db = null;
		try {
			db = new DbHelper(context).getReadableDatabase();
			return hasImageRow(db, url);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	private static boolean hasImageRow(SQLiteDatabase db, String url) {
		if (db == null || url == null) {
			return false;
		}

		Cursor c = null;
		// Only the row count is used, so duplicate URL rows still read as present.
		c = db.rawQuery("SELECT _id FROM images WHERE url = ?;", new String[]{url});
		int count;
		try {
			count = c.getCount();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return count > 0;
	}

	private static boolean registerFileImage(Context context, String url, String fileName, String cp, String inIsDefault) {
		String path = context.getFilesDir().getPath() + "/" + fileName;
		// Registration requires the file to exist already under getFilesDir(); that absolute path
		// is what gets stored.
		if (!new File(path).exists()) {
			return false;
		}

		SQLiteDatabase db = null;
		db = new DbHelper(context).getWritableDatabase();
		boolean ret;
		try {
			// An already indexed URL returns true with no insert and no trim.
			if (hasImageRow(db, url)) {
				ret = true;
			} else {
				// A URL tail starting with "default" replaces the cp's default image, and anything
				// else is added as a regular image; the trim after it runs even if the insert
				// failed.
				if (inIsDefault != null && inIsDefault.startsWith("default"))
					ret = replaceDefaultImage(db, cp, url, path);
				else
					ret = insertImageRow(db, cp, false, url, path);
				// cp別に保存されている画像の最大件数を超えていたら一番last_usedが古い
				// ものを削除
				trimImages(context, db, cp);
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return ret;
	}

	public static boolean registerImage(Context context, String url, String fileName, String cp) {
		if (context == null || url == null || fileName == null || cp == null) {
			return false;
		}
		url = url.toLowerCase(Locale.US);
		return registerFileImage(context, url, fileName, cp, null);
	}

	/**
	 * @param url
	 *            画像のURL
	 * @param fileName
	 *            画像ファイル名
	 */
	public static boolean registerImageFromUrl(Context context, String url, String fileName) {
		if (context == null || url == null || fileName == null) {
			return false;
		}
		url = url.toLowerCase(Locale.US);
		// The first path segment after /image/ becomes cp and the remainder decides default
		// status; for example, ".../image/abc/default.png" gives cp "abc" and a default image,
		// while ".../image/abc/x.png" gives a regular one. URLs lacking that shape return false.
		Matcher m = Pattern.compile("https?://[^/]+/image/([^/]+)/(.*)").matcher(url);
		if (!m.find()) {
			return false;
		}

		String cp = m.group(1);
		String inIsDefault = m.group(2);
		return registerFileImage(context, url, fileName, cp, inIsDefault);
	}

	private static boolean insertImageRow(SQLiteDatabase db, String cp, boolean inIsDefault, String url, String path) {
		if (db == null || url == null || path == null) {
			return false;
		}
		SpDebugWrite.log("cp:" + cp + " url:" + url + " isDefult:" + inIsDefault);
		ContentValues cv = new ContentValues();
		cv.put("url", url);
		cv.put("cp", cp);
		cv.put("is_default", inIsDefault ? 1 : 0);
		cv.put("path", path);
		cv.put("last_used", System.currentTimeMillis());

		// insert returns -1 on failure, so any non-negative row id counts as success.
		return db.insert("images", null, cv) >= 0;
	}

	private static boolean replaceDefaultImage(SQLiteDatabase db, String cp, String url, String path) {
		if (db == null || cp == null || url == null || path == null) {
			return false;
		}

		Cursor c = null;
		try {
			// Every existing default row for the cp is deleted before the new one is inserted,
			// keeping one default per cp; when an old row points at the new file's path, an empty
			// path is passed so only the row is removed and the new file stays.
			c = db.rawQuery("SELECT _id, path FROM images WHERE cp = ? AND is_default = 1;", new String[]{cp});
			while (c.moveToNext()) {
				long id = c.getLong(c.getColumnIndex("_id"));
				String pathRet = c.getString(c.getColumnIndex("path"));
				String recordPath = path.equals(pathRet) ? "" : pathRet;
				deleteImageRow(db, id, recordPath);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return insertImageRow(db, cp, true, url, path);
	}

	private static void deleteCursorImage(SQLiteDatabase db, Cursor c) {
		if (db == null || c == null) {
			return;
		}
		long id = c.getLong(c.getColumnIndex("_id"));
		String path = c.getString(c.getColumnIndex("path"));
		deleteImageRow(db, id, path);
	}

	private static void deleteImageRow(SQLiteDatabase db, long id, String path) {
		// A null path keeps the row; an empty path deletes the row without touching any file; a
		// file that exists but cannot be deleted also keeps its row, so the row still tracks the
		// file.
		if (db == null || path == null) {
			return;
		}
		if (path.length() > 0) {
			File f = new File(path);
			if (f.exists() && !f.delete()) {
				return;
			}
		}

		db.delete("images", "_id = " + id, null);
	}

	private static void trimImages(Context context, SQLiteDatabase db, String cp) {
		if (db == null || cp == null) {
			return;
		}
		// cp "ci" or "cinnamon" uses the general quota (default 1000); every other cp uses the
		// per-cp quota (default 100).
		int maxImages = 0;
		if (cp.equals("ci") || cp.equals("cinnamon")) {
			maxImages = getImageQuota(context);
		} else {
			maxImages = getCpImageQuota(context);
		}

		Cursor c = null;
		try {
			// In SQLite, LIMIT -1 means no limit, and OFFSET skips the maxImages most recently
			// used non-default rows; with a quota of 100 and 103 such rows, the three oldest are
			// deleted. Default images are never trimmed.
			c = db.rawQuery("SELECT _id, path" + " FROM images WHERE " + "cp = ?" + " AND is_default = 0" + " ORDER BY last_used DESC" + " LIMIT -1"
					+ " OFFSET ?", new String[]{cp, String.valueOf(maxImages)});
			while (c.moveToNext()) {
				deleteCursorImage(db, c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static void onImageStoreUpdated(Context context) {
		
	}

	private static int getImageQuota(Context context) {
		if (context == null) {
			return 1000;
		}
		SharedPreferences prefs = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
		return prefs.getInt("image_quota", 1000);
	}

	private static int getCpImageQuota(Context context) {
		if (context == null) {
			return 100;
		}
		SharedPreferences prefs = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
		return prefs.getInt("image_quota_cp", 100);
	}

	public static void setImageQuota(Context context, int value) {
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("image_quota", value);
		// commit writes the preference synchronously, so the next trim already reads the new
		// quota.
		editor.commit();
	}

	public static void setCpImageQuota(Context context, int value) {
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("image_quota_cp", value);
		editor.commit();
	}

	static void saveDefaultImage(Context context, Bitmap bitmap, String cp) {
		if (bitmap == null || cp == null) {
			return;
		}

		// ファイルに保存
		String fileName = cp + "_default.png";
		// File name and URL derive from cp, so each save for a cp rewrites the same file, and a
		// URL already indexed stops before any database change.
		String url = PushLibUtils.baseUrl("https://static.example/") + cp + "/default.png";
		FileOutputStream out;
		try {
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// DBに保存
		String path = context.getFilesDir().getPath() + "/" + fileName;
		if (!new File(path).exists()) {
			return;
		}

		SQLiteDatabase db = null;
		db = new DbHelper(context).getWritableDatabase();
		try {
			if (hasImageRow(db, url)) {
				// Returning here still runs the finally block, which closes the database and calls
				// onImageStoreUpdated.
				return;
			}
			// An earlier default for this cp has the same file name, so replaceDefaultImage
			// removes its row but keeps the file just written.
			replaceDefaultImage(db, cp, url, path);
			// cp別に保存されている画像の最大件数を超えていたら一番last_usedが古いものを削除
			trimImages(context, db, cp);
		} finally {
			if (db != null) {
				db.close();
			}
			onImageStoreUpdated(context);
		}
	}
}
