/*
 * Sets up the library once and gives file access under a "market" folder inside the app's files
 * directory. init runs the static setup steps, creates that folder, then stores the application
 * context, and a later call returns early once that context is stored.
 */
package com.lanretix.market.util;

import android.content.Context;

import com.lanretix.market.data.KslFile;
import com.lanretix.market.device.AstType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class OpenLibUtil {
	private static final String DIR_NAME = "market";
	private static Context mApplicationContext;

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static File getFilesDir(Context applicationContext) {
        return new File(applicationContext.getFilesDir().getAbsolutePath() + "/" + DIR_NAME);
    }

	/**
	 * mApplicationContext is assigned last, so if an earlier step throws, nothing is stored and
	 * the next call runs the whole setup again; until then getApplicationContext returns null.
	 */
	public static void init(Context context) {
	    // 初期化済みの場合は何もしない
	    if (mApplicationContext != null)
	        return;

		// 静的設定読み込み
	    KStaticInfo.initialize(context);

		// ログ出力設定
	    KLog.isLoggable = KStaticInfoBase.isDebuggable();

		// AST種別 初期化
	    AstType.init(context);

		// KSF初期化
	    KslFile.initialize(context);

		// フォルダ作成
		makeLibDataDir(context);

		// デバッグ用
		DebugActionReceiver.setReceiver(context);

		// 保持
		mApplicationContext = context.getApplicationContext();
	}

	private static void makeLibDataDir(Context context) {
	    StringBuilder dataDir = new StringBuilder();
	    dataDir.append(context.getFilesDir().getAbsolutePath()).append('/').append(DIR_NAME);
	    File file = new File(dataDir.toString());

	    if(!file.exists()) {
	    	file.mkdirs();
	    }
	}

	public static FileInputStream openFileInput(Context applicationContext, String name) throws FileNotFoundException {
		String inputPath = getFilesDir(applicationContext) + "/" + name;
		FileInputStream stream = new FileInputStream(inputPath);

		return stream;
	}

	public static FileOutputStream openFileOutput(Context applicationContext, String name, int mode) throws FileNotFoundException {
		String outputPath = getFilesDir(applicationContext) + "/" + name;

		// モードのパターンがMODE_APPENDの場合のみ追加する
		boolean isMode = false;
		// Compared by equality, so any other mode value, including MODE_APPEND combined with other
		// flags, opens the file truncated.
		if (Context.MODE_APPEND == mode) {
			isMode = true;
		}

		FileOutputStream stream = new FileOutputStream(outputPath, isMode);

		return stream;
	}
}
