/*
 * Broadcast receiver holding developer-only helpers. Several of them move files between the app's
 * private storage and a "market" folder on external storage, and others drive test runs of
 * authentication and KSL token handling. getMarketDebugDir is the shared starting point for the
 * external-storage helpers; it returns null when storage is unavailable, and each caller then
 * returns without doing anything. The export helpers create a subfolder (log, ksl or db) under
 * that folder and write into it, mostly through copy. importLog runs the other way, copying a
 * prepared text file over the app's life-log file. readFolder and execute walk a directory tree
 * and log the paths they meet.
 */
package com.lanretix.market.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.KslFile;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.openlib.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.HashMap;

/**
 * デバッグ用アクションをonReceiveするクラス
 * 
 */
public class DebugActionReceiver extends BroadcastReceiver {
    public static final String TAG = DebugActionReceiver.class.getSimpleName();
    private static DebugActionReceiver mReceiver = null;

    private static final boolean isDebuggable = false; // releaseの場合はfalseにする

    /**
     * Token values used by changeBravoVelTokenTest. kslBravoVelToken is written to the KSL file
     * and then replaced by what is read back; the other two are passed straight to DataManager as
     * the new and old tokens.
     */
    private String newBravoVelToken = null;
    private String oldBravoVelToken = null;
    private String kslBravoVelToken = null;

    public static String ACTION_EASY_LOGIN_IDPW = "/easy_login_idpw"; // au ONE IDログイン
    public static String ACTION_AU_ONE_TOKEN = "/au_one_token"; // au ONE IDトークンを変更
    public static String ACTION_START_ARARM = "/start_ararm"; // ログ送信
    public static String ACTION_SET_SEND_LOG = "/set_send_log"; // ログ送信
    public static String ACTION_GET_FILELIST = "/get_filelist"; // ファイル一覧出力
    public static String ACTION_EXPORT_LOG = "/export_log"; // ログ出力
    public static String ACTION_EXPORT_KSL = "/export_ksl"; // KSL出力
    public static String ACTION_EXPORT_DB = "/export_db"; // データベース出力
    public static String ACTION_IMPORT_LOG = "/import_log"; // ログインポート
    public static String ACTION_BREAK_KSL = "/break_ksl"; // ダミーKSL更新

    public static String ACTION_D_START_LOG_RECEIVER = "/d_start_LogReceiver"; // LogReceiver直接起動
    public static String ACTION_D_START_CHECK_LIFELOG_NOTIFICATION_RECEIVER = "/d_start_CheckLifeLogNotificationReceiver"; // CheckLifeLogNotificationReceiver直接起動
    public static String ACTION_D_START_EASY_SETTING_NIGHT_TIME_RECEIVER = "/d_start_EasySettingNightTimeReceiver"; // EasySettingNightTimeReceiver直接起動
    public static String ACTION_D_START_CHECK_UPDATE_RECEIVER = "/d_start_CheckUpdateReceiver"; // CheckUpdateReceiver直接起動
    public static String ACTION_D_START_CHECK_MARKET_UPDATE_INFO = "/d_start_CheckMarketUpdateInfo"; // CheckMarketUpdateInfo直接起動

    public static final String ACTION_TEST_SEND_LIFE_LOG = "/test_send_life_log";
    public static final String ACTION_TEST_CHECK_LIFE_LOG = "/test_check_life_log";

    public static final String ACTION_ACORE_PRARELL_INIT_TEST = "/acore_pararell_init_test";

    public static void setReceiver(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private void testCheckLifeLog(Context context) {
    }

    private void testSendLifeLog(Context context) {
    }

    private void startDirectLogReceiver(Context context) {
    }

    private void startDirectCheckLifeLogNotificationReceiver(Context context) {
    }

    private void startDirectEasySettingNightTimeReceiver(Context context) {
    }

    private void startDirectCheckUpdateReceiver(Context context) {
    }

    /**
     * Opens whatever activity handles this custom-scheme URI. FLAG_ACTIVITY_NEW_TASK is needed
     * because the start comes from the application context rather than an Activity, and Android
     * refuses such a start without it.
     */
    private void startAuIdSetting() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("Control-auoneidSetting://application.start"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OpenLibUtil.getApplicationContext().startActivity(intent);
    }

    /**
     * The worker threads only post acoreInit to Handlers bound to the calling thread's Looper, so
     * both initializations run one after the other on that thread, not on the workers. The caller
     * must own a Looper, as the main thread that runs onReceive does, because Looper.myLooper()
     * returns null on a plain thread.
     */
    private void aCorePararellInitTest(final Context context) {
        final Handler handler = new Handler(Looper.myLooper());
        final Handler handler2 = new Handler(Looper.myLooper());
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                acoreInit(context);
                            }
                        });
                    }
                }).start(); // auOne取りにいく
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        handler2.post(new Runnable() {

                            @Override
                            public void run() {
                                acoreInit(context);
                            }
                        });
                    }
                }).start(); // auOne取りにいく
    }

    /**
     * Creates a fresh MarketAuthManager and initializes it with the context before asking
     * AuthChecker for the authorization state. The callback ignores the result, so nothing here
     * acts on the outcome.
     */
    private void acoreInit(Context context) {
        MarketAuthManager authManager = new MarketAuthManager();
        authManager.initialize(context);

        AuthChecker authChecker = new AuthChecker();
        authChecker.isAuthorizedWithoutReload(context, authManager,
                new AuthChecker.AuthCallback() {

                    @Override
                    public void onCheck(boolean isReload) {
                    }
                });
    }

    /**
     * Saves kslBravoVelToken under "KEY_LAST_BRAVOVEL_TOKEN_" in the default KSL file, then reads
     * the same key back through KSLUtil so the field holds what the file returns. It loads that
     * value, plus the new and old tokens, into DataManager and logs whether DataManager reports a
     * change. The save must come first, or the read would return the file's earlier value.
     */
    private void changeBravoVelTokenTest(Context context) throws IOException {
        File kslFile = new File(KSLUtil.getKslFilePathFormatDefault());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("KEY_LAST_BRAVOVEL_TOKEN_", kslBravoVelToken);
        KslFile.save(context, kslFile, map);

        KSLUtil kSLUtil = new KSLUtil(context);
        kslBravoVelToken = kSLUtil
                .readToKsfHashMapSimple("KEY_LAST_BRAVOVEL_TOKEN_");

        DataManager.getInstance().setKslBravoVelToken(kslBravoVelToken);
        DataManager.getInstance().setBravoVelToken(newBravoVelToken);
        DataManager.getInstance().setOldBravoVelToken(oldBravoVelToken);
        KLog.d("DEBUG_ACTION_RECEIVER", "return　" + DataManager.getInstance().isChangedBravoVelToken(context));
    }

    private static void startArarm(Context context) {
    }

    /**
     * Copies src into dir under renameTo, or under the source's own name when renameTo is null or
     * empty. An existing target is deleted and recreated first, and the content is passed in one
     * FileChannel.transferTo call. Every IOException is swallowed, so a failed copy gives the
     * caller no signal.
     */
    private static void copy(File src, File dir, String renameTo) {
        File newFile;
        try {
            if (TextUtils.isEmpty(renameTo)) {
                renameTo = src.getName();
            }
            newFile = new File(dir, renameTo);
            if (newFile.exists()) {
                newFile.delete();
                newFile.createNewFile();
            }
            FileChannel inChannel = new FileInputStream(src).getChannel();
            FileChannel outChannel = new FileOutputStream(newFile).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
            outChannel.close();
        } catch (IOException e) {
        }
    }

    /**
     * Replaces the default KSL file with one holding the single line "MARKET". KSLUtil deletes the
     * old file first, and a new file is created at the same path; I/O errors are ignored.
     */
    private void createDummyKslFile(Context context) {
        KLog.d(ACTION_BREAK_KSL, "空のKSLファイル作成");
        File kslFile = new File(KSLUtil.getKslFilePathFormatDefault());
        new KSLUtil(context).deleteDefaultFile();
        try {
            kslFile.createNewFile();
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(kslFile)));
            writer.println("MARKET");
            writer.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns <external storage>/market, creating it when needed. Returns null when external
     * storage is not mounted or the folder cannot be made.
     */
    private static File getMarketDebugDir() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }

        File dir = new File(Environment.getExternalStorageDirectory(), "market");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    /**
     * Copies the life-log file from the internal files directory into market/log under the same
     * name; the name comes from the filename_lifelog string resource. Nothing happens if the
     * source does not exist.
     */
    private void exportLog(Context context) {
        File dir = getMarketDebugDir();
        if (dir == null) {
            return;
        }

        File dest = new File(dir, "log");
        if (!dest.exists()) {
            if (!dest.mkdirs()) {
                return;
            }
        }

        File src = new File(context.getFilesDir(),
                context.getString(R.string.filename_lifelog));
        if (src.exists()) {
            copy(src, dest, null);
        }
    }

    private void exportKsl(Context context) {
    }

    /**
     * Reads the KSL content through readAgain and turns it into a String with the platform default
     * charset, then writes it as UTF-8 to market/ksl/fileName. The read happens before the storage
     * check, so it runs even when nothing can be exported.
     */
    private void exportKsl(KSLUtil kslUtil, String fileName) {
        String src = null;
        {
            src = new String(kslUtil.readAgain());
        }

        File dir = getMarketDebugDir();
        if (dir == null) {
            return;
        }

        File dest = new File(dir, "ksl");
        if (!dest.exists()) {
            if (!dest.mkdirs()) {
                return;
            }
        }

        File fileDest = new File(dest, fileName);
        // Deleting first means the append-mode stream below starts on an empty file, so a new
        // export replaces an earlier one rather than extending it.
        if (fileDest.exists()) {
            fileDest.delete();
        }

        BufferedWriter writer = null;
        try {
            writer =
                    new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(fileDest, true), "UTF-8"));
            writer.write(src);
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // no-op
                }
            }
        }
    }

    private void exportDb(Context context) {
        File dir = getMarketDebugDir();
        if (dir == null) {
            return;
        }

        File dest = new File(dir, "db");
        if (!dest.exists()) {
            if (!dest.mkdirs()) {
                return;
            }
        }
        // databaseList names the files in the app's private database folder. Each one is copied to
        // market/db under its own name, overwriting any earlier export.
        String[] list = context.databaseList();
        if (list != null) {
            for (String name : list) {
                File srcDb = context.getDatabasePath(name);

                copy(srcDb, dest, null);
            }
        }

    }

    /**
     * Works in the opposite direction to exportLog. When both the folder and the file exist,
     * market/log_import/log.txt is copied into the internal files directory under the life-log
     * name, overwriting the current life log.
     */
    private static void importLog(Context context) {
        File dir = getMarketDebugDir();
        if (dir == null) {
            return;
        }

        File src = new File(dir, "log_import");
        if (!src.exists()) {
            return;
        }

        File dest = new File(src, "log.txt");
        if (!dest.exists()) {
            return;
        }

        copy(dest, new File(context.getFilesDir().getAbsolutePath()),
                context.getString(R.string.filename_lifelog));
    }

    private void setSendLog(Context context) {
    }

    /**
     * Walks the tree below aListFiles depth-first. It passes each file and directory to execute
     * and descends into a directory after logging it. listFiles returns null when the argument is
     * not a directory or cannot be read, which ends that branch.
     */
    public void readFolder(File aListFiles) {
        File[] listFiles = aListFiles.listFiles();
        if (listFiles == null) {
            return;
        }

        for (File file : listFiles) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    // ディレクトリのときは再帰呼び出しさせる
                    execute(file);
                    readFolder(file);
                } else if (file.isFile()) {
                    // ファイルのときはファイルで処理
                    execute(file);
                }
            }
        }
    }

    public void execute(File aFile) {
        KLog.d(TAG, aFile.getPath());
    }

}
