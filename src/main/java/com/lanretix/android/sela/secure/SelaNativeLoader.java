/*
 * Prepares the native side before SelaNativeCore is created. It loads three native libraries and
 * builds a user-agent string from the library version, device model, Android release and package
 * name. It maps the SELa_aEnv value to 0, 1 or 2, makes a per-environment data directory under the
 * app's files dir, and passes all of these to native i(). A loading failure raises
 * UnexpectedException code 1, a directory failure code 2, and an unknown environment raises
 * InvalidParameterException.
 */
package com.lanretix.android.sela.secure;

import android.content.Context;
import android.os.Build;

import com.lanretix.android.sela.secure.exception.InvalidParameterException;
import com.lanretix.android.sela.secure.exception.UnexpectedException;

import java.io.File;

/**
 * SELaライブラリの初期化を行う内部ヘルパークラス
 * <p>
 * このクラスはSELaライブラリ内部で使う
 */
class SelaNativeLoader {
    /**
     * SELaライブラリの初期化
     *
     * @param context コンテキスト
     * @throws UnexpectedException ネイティブライブラリの読み込みまたはデータディレクトリの作成に失敗した
     * @throws InvalidParameterException 環境設定が不正
     */
    public static void loadNativeLibraries(Context context) {
        try {
            // If any library is missing, the UnsatisfiedLinkError is wrapped in
            // UnexpectedException code 1 and none of the later steps run.
            System.loadLibrary("SELaKSL1");
            System.loadLibrary("SELaKSL2");
            System.loadLibrary("sela");
        } catch (UnsatisfiedLinkError e) {
            throw new UnexpectedException(
                    1,
                    e
            );
        }

        final String packageName = context.getPackageName();
        // g() is native, so this call must come after the libraries load.
        final String libraryVersion = SelaNativeLoader.getLibraryVersion();
        final String model;
        {
            // Falls back from MODEL to PRODUCT to the literal "ISSeries" when each is null or
            // empty.
            String t = Build.MODEL;
            if (!SelaEnvironment.isNotEmpty(t)) {
                t = Build.PRODUCT;
            }
            model = SelaEnvironment.isNotEmpty(t) ? t : "ISSeries";
        }
        // Capped at 128 characters, so a 130-character model keeps its first 128.
        final String shortenModel = model.length() > 128 ? model.substring(0, 128) : model;
        final String release;
        {
            String t = Build.VERSION.RELEASE;
            release = SelaEnvironment.isNotEmpty(t) ? t : "Android";
        }
        // Shape example: "SELa-Example ( vV-Android; M; R; P )", with V the library version, M the
        // model, R the release and P the package name.
        @SuppressWarnings("UnnecessaryLocalVariable")
        String userAgent = "SELa-Example ( v" + libraryVersion + "-Android; " + shortenModel + "; " + release + "; " + packageName + " )";

        final int env;
        {
            String e = SelaEnvironment.getEnvironment(context);
            if ("release".equals(e)) {
                env = 0;
            } else if ("test_k1".equals(e)) {
                env = 1;
            } else if ("test_k3".equals(e)) {
                env = 2;
            } else {
                // Thrown before any directory is created or native init is called.
                throw new InvalidParameterException(
                        "SELa.ccaEnv must be release or test_k1 or test_k3"
                );
            }
        }

        File nativeDataDir = new File(
                context.getFilesDir(),
                "com_lanretix_android_sela_n"
        );
        // Each env gets its own subdirectory named by its number, e.g. env 1 uses
        // com_lanretix_android_sela_n/1 under the files dir.
        File nativeDataDirForCE =
                new File(nativeDataDir, Integer.toString(env));
        {
            // Fails if the path exists but is a file, or if mkdirs, which also creates the parent
            // directory, cannot create it.
            boolean ok = true;
            if (nativeDataDirForCE.exists()) {
                if (!nativeDataDirForCE.isDirectory()) {
                    ok = false;
                }
            } else {
                if (!nativeDataDirForCE.mkdirs()) {
                    ok = false;
                }
            }
            if (!ok) {
                throw new UnexpectedException(
                        2,
                        ""
                );
            }
        }
        // Runs only after the directory exists, with its path and the same env number.
        i(
                context,
                userAgent,
                nativeDataDirForCE.getPath(),
                env
        );
    }

    /**
     * SELaライブラリのバージョンを取得する
     *
     * @return ライブラリのバージョン
     * @throws UnsatisfiedLinkError SELaライブラリが未ロード
     */
    public static String getLibraryVersion() {
        return g();
    }

    private native static String g();

    private native static void i(
            Context context,
            String userAgent,
            String dataDir,
            int env
    );
}
