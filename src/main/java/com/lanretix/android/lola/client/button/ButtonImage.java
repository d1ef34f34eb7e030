/*
 * Keeps one shared instance that works out storage paths under the app's files directory and a
 * base URL for the chosen environment, and reads the stored button image version from a JSON file.
 * It then starts a background thread that downloads the remote version file and compares its
 * SHA-256 with the stored copy. Only when they differ does the thread download the image zip,
 * unpack it into a staging directory, overwrite the stored version file and move the version
 * folder into the cache root. The fetching flag, guarded by fetchLock, lets just one update run at
 * a time, and each failure that calls reset or reaches the IOException handler clears it. fileLock
 * is held both while the version file is read and while the background thread deletes and renames
 * version directories.
 */
package com.lanretix.android.lola.client.button;

import android.content.Context;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ボタン画像の取得と更新を行うクラス
 */
public class ButtonImage {
	//ボタン画像ディレクトリ
	public String cacheRoot;
	public String downloadDir;
	public String latestVersionFile;

	//ステータスメッセージ
	public String statusMessage;
	//ボタン画像ベースURLパス
	public String baseUrl;
	//使用ボタン画像バージョン
	public String imageVersion;
	//比較用ボタン画像バージョン
	public String version;
	//ファイルアクセス用ロックオブジェクト
	public final Object fileLock = new Object();
	//ファイルフェッチ中か否かチェックする変数
	public boolean fetching;
	//中ファイル同期用ロックオブジェクト
	public final Object fetchLock = new Object();

	//インスタンス
	public static final ButtonImage instance = new ButtonImage();

	/**
	 * バージョンファイル書き出し
	 * @param version バージョン
	 * @param dest 書き出し先
	 * @return 書き出し正否
	 */
	public static boolean writeVersionFile(String version, String dest) {
		// An empty version or destination returns false before any file is touched.
		if (!Util.isNotEmpty(version) || !Util.isNotEmpty(dest)) {
			return false;
		}

		InputStream is = null;
		try {
			JSONObject json = new JSONObject();
			// This key is the one loadButton reads back from latestVersionFile.
			json.put("button_version", version);
			is = new ByteArrayInputStream(json.toString().getBytes("UTF-8"));
			// copyToFile closes the stream itself, and the finally block covers exits that happen
			// before the copy runs.
			if(!ButtonImageUtil.copyToFile(dest, is)) {
				return false;
			}
		} catch (JSONException | UnsupportedEncodingException e) {
			return false;
		} finally {
			ButtonImageUtil.closeQuietly(is);
		}
		return true;
	}

	/**
	 * ボタン画像削除
	 */
	public final void reset() {
		// Only the staging directory is removed, so installed images under the cache root stay.
		// The flag is cleared under fetchLock so the next loadButton call can start a new update.
		ButtonImageUtil.deletePath(downloadDir);
		synchronized (fetchLock) {
			fetching = false;
		}
	}

	/**
	 * ボタンファイル取得
	 * @param context コンテキスト
	 * @param env 環境
	 * @return イメージ格納ボタン
	 */
	public final auIdLoginLOLa.ImageButton loadButton(Context context, String env) {
		if(context == null || !Util.isNotEmpty(env)){
			return new auIdLoginLOLa.ImageButton();
		}
		//フェッチ中の場合は結果を返す
		synchronized (fetchLock) {
			// A call made while the background thread is still running returns at once, without
			// recomputing paths or starting a second thread.
			if (fetching) {
				return new auIdLoginLOLa.ImageButton();
			} else {
				fetching = true;
			}
		}
		// set global value
		String path = context.getFilesDir().getAbsolutePath();
		// The paths are rebuilt on every call from the files directory, e.g. filesDir +
		// "/com_lanretix_android_lola" + "/latest_version.json" for the stored version file.
		cacheRoot = path + ButtonImageConstants.LOLA_DIR.LOLA_DIR_PATH;
		downloadDir = path + ButtonImageConstants.LOLA_DIR.DOWNLOAD_DIR_PATH;
		latestVersionFile = cacheRoot + ButtonImageConstants.LATEST_VERSION_FILE.LATEST_VERSION_FILE_NAME;

		//ベースURLの設定
		Object url = Util.lookupEnv(env, ButtonImageConstants.baseUrls);
		// When the lookup gives null for env, the hard-coded release URL is used.
		if(url == null) {
			//デフォルト(リリースURL)
			baseUrl = "https://ast.connect.bravovel.jp/res/LOLa/resources/Android/";
		} else {
			baseUrl = String.valueOf(url);
		}

		//保存してあるボタン画像バージョン取得
		String string = "";
		synchronized (fileLock) {
			InputStream fileInputStream = ButtonImageUtil.openFileStream(latestVersionFile);
			if(fileInputStream != null) {
				JSONObject json = ButtonImageUtil.readJson(fileInputStream);
				if(json != null) {
					try{
						string = json.getString("button_version");
					} catch (JSONException e) {
					//do nothing
					} finally {
						// readJson has already closed the stream on every path, so this extra
						// close is harmless.
						ButtonImageUtil.closeQuietly(fileInputStream);
					}
				}
			}
		}
		//ボタン画像バージョンを取得できたか否か判定
		if(string.equals("") || string.compareTo(ButtonImageConstants.IMAGE_VERSION) <= 0) {
			//初回起動時やボタン画像がアップデートされた場合、デフォルトのバージョンを設定
			version = ButtonImageConstants.IMAGE_VERSION;
		} else {
			version = string;
		}

		//ボタン画像更新
		new Thread(() -> {
			try {
				//最新バージョンチェック用ファイル更新開始処理
				InputStream latestVersionInputStream = ButtonImageUtil.openUrlStream(baseUrl + version + ButtonImageConstants.LATEST_VERSION_FILE.LATEST_VERSION_FILE_NAME);
				String downloadedVersionFile = downloadDir + ButtonImageConstants.LATEST_VERSION_FILE.LATEST_VERSION_FILE_NAME;
				// If all three attempts fail, openUrlStream throws rather than returning null, so
				// that case goes to the IOException handler.
				if(!ButtonImageUtil.copyToFile(downloadedVersionFile, latestVersionInputStream)) {
					reset();
					return;
				}
				// sha256Hex returns null when no stored file exists yet, e.g. on first run, and
				// the code then falls through to the full download.
				String sha256 = ButtonImageUtil.sha256Hex(latestVersionFile);
				//If the hashes match, the stored version file is up to date and nothing is fetched.
				if(sha256 != null) {
					String webSha256 = ButtonImageUtil.sha256Hex(downloadedVersionFile);
					if(webSha256 != null && sha256.equalsIgnoreCase(webSha256)) {
						reset();
						return;
					}
				}
				//最新バージョンチェック用ファイル更新終了処理
				//ボタン画像zip更新開始処理
				InputStream zipInputStream = ButtonImageUtil.openUrlStream(baseUrl + version + "/lola_android.zip");
				File file = new File(downloadDir);
				//ボタン格納ディレクトリが存在しない場合は作成
				if(!file.exists() && !file.mkdirs()) {
					reset();
					return;
				}
				String button = downloadDir + "/lola_android.zip";
				//zipファイル保存正否
				boolean image = ButtonImageUtil.copyToFile(button, zipInputStream);
				// copyToFile has already closed this stream, so this is a second close.
				zipInputStream.close();
				if (!image) {
					reset();
					return;
				}
				//ボタン画像zip更新終了処理
				//ボタン画像解凍開始処理
				FileInputStream zipFileInputStream = ButtonImageUtil.openFileStream(button);
				boolean unzip = ButtonImageUtil.unzipTo(zipFileInputStream, downloadDir);
				zipFileInputStream.close();
				if(!unzip) {
					reset();
					return;
				}
				//ボタン画像解凍終了処理
				//ボタン画像上書きコピー開始処理
				InputStream updatedVersionFileInputStream = ButtonImageUtil.openUrlStream(baseUrl + version + ButtonImageConstants.LATEST_VERSION_FILE.LATEST_VERSION_FILE_NAME);
				boolean copy = ButtonImageUtil.copyToFile(latestVersionFile, updatedVersionFileInputStream);
				updatedVersionFileInputStream.close();
				if(!copy) {
					reset();
					return;
				}
				//ボタン画像上書きコピー終了処理

				synchronized (fileLock) {
					ButtonImageUtil.deletePath(cacheRoot + "/" + imageVersion);
					//ボタン画像名変更処理
					file = new File(downloadDir + "/" + version);
					// If the unpacked zip has no folder named after version, an empty one is
					// created so the rename below can still run.
					boolean mkdirs = file.isDirectory() || file.mkdirs();
					if(!mkdirs){
						reset();
						return;
					}
					File to = new File(cacheRoot, version);
					// renameTo reports failure by returning false rather than throwing, hence the
					// explicit check.
					boolean renameTo = file.renameTo(to);
					if(!renameTo){
						reset();
						return;
					}
				}
				// doneProcess
				ButtonImageUtil.deletePath(downloadDir);
				synchronized (fetchLock) {
					fetching = false;
				}
			} catch (IOException e){
				//エラー発生時の初期化処理
				ButtonImageUtil.deletePath(downloadDir);
				synchronized (fetchLock) {
					fetching = false;
				}
			}
		}).start();
		// A new empty ImageButton is returned on every path.
		return new auIdLoginLOLa.ImageButton();
	}
}
