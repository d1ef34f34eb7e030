/*
 * Opens the local login-history database, which holds one table keyed by ID with a required
 * last-login time. Any version increase drops that table and recreates it empty, discarding the
 * stored history.
 */
package com.lanretix.market.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "user_login.db";
	/**
	 * Raising this value makes onUpgrade run on existing databases, which wipes login_history.
	 */
	private static final int SCHEMA_VERSION = 2;

	/** コンストラクタ */
	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// テーブル作成
		db.execSQL(
				"CREATE TABLE login_history (" +
						"bravoVelId  TEXT PRIMARY KEY,  " +
						"lastLoginDate DATETIME NOT NULL" +
						");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// テーブルの更新要請があった場合
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS login_history");
			onCreate(db);
		}
	}
}
