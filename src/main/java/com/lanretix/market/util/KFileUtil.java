/*
 * Appends text to log files, and a separate helper deletes a file. One method adds timestamped
 * lines to a fixed dump file, but only while KLog.isLoggable is on. Another appends raw text to a
 * given path, and a third appends HTTP data after checking storage and creating parent folders.
 * The writers create a missing target file, open it in append mode with a 24 KB buffer and swallow
 * write errors, so logging never throws to the caller.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KFileUtil {

    /**
     * TAG
     */
    @SuppressWarnings("unused")
    private static final String TAG = "KFileUtil";
    /**
     * パッケージのデータディレクトリの文字列。
     */
    @SuppressWarnings("unused")
    private static final String PKG_DIR = "/data/data/com.lanretix.market/";
    /**
     * applicationId[]で参照する配列の値。0がPackage名。
     */
    private static final int APPLICATION_ID_NUM = 0;
    /**
     * applicationId[]で参照する配列の値。1がPackageの署名。
     */
    @SuppressWarnings("unused")
    private static final int SIGNATURE_NUM = 1;
    /**
     * カンマ
     */
    private static final String COMMA = ",";

    /**
     * 日時付きでログをファイルに追記する
     * @param aStrData
     */        
    public static void dumpAppLog(String aStrData) {

        // Each line is the timestamp, three spaces, the data and a newline. The parent folder is
        // not created here, so when /sdcard/market is missing, createNewFile throws and nothing is
        // written.
        if (KLog.isLoggable) {
            Date nowDate = new Date();
            DateFormat nowDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

            String strLogFileName = "/sdcard/market/dump.log";
            //ファイルがあるか？無ければ作る
            File FileStatsCheck = new File(strLogFileName);
            if (!FileStatsCheck.exists()) {
                try {
                    FileStatsCheck.createNewFile();
                } catch (IOException e) {
                    return;//ファイルが作られないので出力無し
                }
            }
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(strLogFileName, true)), 24 * 1024);
                bw.write(nowDateFormat.format(nowDate) + "   " + aStrData + "\n");
            } catch (IOException e) {
                // 書き込みエラーは無視する
            } finally {
                // flush runs inside try and close inside finally, so the stream is closed even
                // when flush throws. Any exception from either is logged and dropped.
                try {
                    if (bw != null) {
                        try {
                            bw.flush();
                        } finally {
                            bw.close();
                        }
                    }
                } catch (Exception e1) {
                    //終了するだけなのでエラーは無視する
                    KLog.e(TAG, "NO ALERT ERROR when close stream.");
                }
            }
        }
    }

    /**
     * 指定ファイルにログを追記する
     * @param aStrData
     */
    public static void dumpAppLog(Context con, String aLogFileName, String aStrData) {

        //ファイルがあるか？無ければ作る
        File FileStatsCheck = new File(aLogFileName);

        // Unlike the one-argument version, this writes the data as given, with no timestamp or
        // newline, whatever KLog.isLoggable says. It does not create missing parent folders.
        if (!FileStatsCheck.exists()) {

            try {
                FileStatsCheck.createNewFile();
            } catch (IOException e) {
                return;//ファイルが作られないので出力無し
            }
        }

        BufferedWriter bw = null;

        try {
            bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(aLogFileName, true)), 24 * 1024);
            bw.write(aStrData);
        } catch (IOException e) {
            // 書き込みエラーは無視する
        } finally {
            try {
                if (bw != null) {
                    try {
                        bw.flush();
                    } finally {
                        bw.close();
                    }
                }
            } catch (Exception e1) {
                //終了時なのでログ出力もままならない。
                KLog.i(TAG, "NO ALERT ERROR when close stream.");
            }
        }
    }

    /**
     * http通信のデータを指定ファイルに追記する
     * @param aStrData
     */
    public static void dumpHttpData(Context con, String aLogFileName, String aStrData) {

        try {
            //SDカードが使用可能になっているか確認
            if (aLogFileName.startsWith("/sdcard/")) {
                String state = android.os.Environment.getExternalStorageState();
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    return;//SDカードまだ使えないのでログ出力無し
                }
            }

            //ファイルにログを出力
            File logFile = new File(aLogFileName);//Logファイル名
            // getParent returns null for a path with no folder part, and new File(null) then
            // throws. The Throwable catch turns that into a silent return, as it also does when
            // createNewFile fails.
            File logDir = new File(logFile.getParent());//Log Dir名

            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    return;//ファイルが作られないので出力無し
                }
            }
            //ファイルがあるか？無ければ作る
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (Throwable tx) {//例外は無視
            KLog.i(TAG, "NO ALERT ERROR when create files.");
            return;
        }

        BufferedWriter bw = null;

        try {
            bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(aLogFileName, true)), 24 * 1024);
            bw.write(aStrData);
        } catch (IOException e) {
            KLog.i(TAG, "NO ALERT ERROR when output stream.");
        } finally {
            try {
                if (bw != null) {
                    try {
                        bw.flush();
                    } finally {
                        bw.close();
                    }
                }
            } catch (Exception e1) {
                //終了時なのでログ出力もままならない。
                KLog.i(TAG, "NO ALERT ERROR when close stream.");
            }
        }
    }

    /**
     * ファイルを削除する.
     * 
     * @param aFilePath 削除するファイルの絶対パス.
     * @return 削除できた場合true.
     */
    public static boolean deleteFile(String aFilePath) {
        // Returns true only when the delete succeeds. It returns false when the file is absent,
        // when delete fails, or when a SecurityException blocks it.
        File target = new File(aFilePath);

        if (target.exists()) {
            try {
                return target.delete();
            } catch (SecurityException e) {
            }
        }

        return false;
    }
}
