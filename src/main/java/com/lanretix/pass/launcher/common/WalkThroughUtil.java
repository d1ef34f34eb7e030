/*
 * Saves, loads and deletes walkthrough images under the app cache directory, and checks that they
 * are all present. Paths are built by string concatenation, so directory arguments must end with a
 * separator, as getWalkThroughDir's result does. hasAllFiles uses that layout to look for three
 * images per walkthrough item of the current persona.
 */
package com.lanretix.pass.launcher.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanretix.pass.launcher.http.smartpass.PrincipalResponse;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WalkThroughUtil {

    /**
     * Creates the directory if needed, then writes an ARGB_8888 copy of the bitmap as PNG whatever
     * the file's extension. Any failure is logged rather than thrown, and the stream is closed in
     * finally.
     */
    public static void saveImage(final String path, final Bitmap image, final String fileName){
        FileOutputStream out = null;
        File file;
        try {
            new File(path).mkdirs();
            file = new File(path, fileName);
            out = new FileOutputStream(file);
            image.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, out);
            LogUtil.debug("WalkThroughUtil", "saveImage" + file);
        } catch (Exception e) {
            LogUtil.error("WalkThroughUtil", "saveImage" ,e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtil.error("WalkThroughUtil", "saveImage" , e);
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getImageBitmap(final String path, final String fileName){
        LogUtil.info("WalkThroughUtil", "getImageBitmap");
        return BitmapFactory.decodeFile(path + fileName);
    }

    /**
     * Deletes the file, then the directory, which File.delete removes only if it is empty by then;
     * when the directory is missing nothing is done.
     */
    public static void deleteFile(final String path , final String fileName){
        final File dir = new File(path );

        try {
            if (!dir.exists()) {
                return;
            }
            final File file = new File(path  + fileName);
            if (file.exists()) {
                file.delete();
            }
            dir.delete();
            LogUtil.info("WalkThroughUtil", "deleteFile" + dir);

        } catch (final Exception e) {
            LogUtil.info("WalkThroughUtil", "Cannot create file : " + e);
        }
    }

    public static String getWalkThroughDir(final Context context, final String dir, final String name) {
        // For cache "/c", name "walkthrough" and dir "3" this yields "/c/walkthrough//3/".
        return context.getCacheDir().getAbsolutePath() + "/" + name + "//" + dir + "/";
    }

    /**
     * False when no walkthrough is stored, when the saved line type's persona has no items, or
     * when any item lacks one of its three images. True only if every item's directory holds all
     * three.
     */
    public static boolean hasAllFiles(final Context context) {
        final String data = PreferenceUtil.getLineTypeValue(context);
        final VersionResponse.walkThrough walkThrough = PreferenceUtil.getWalkThrough(context);
        final ArrayList<File> mFileArray = new ArrayList<File>();

        if(walkThrough == null){
            return false;
        }
        final List<VersionResponse.walkThrough.Item> walkThroughList = walkThrough.getWalkThroughList(PrincipalResponse.LineType.getLineType(data).persona);

        if(walkThroughList.size() == 0) {
            return false;
        }

        for (final VersionResponse.walkThrough.Item walkThrough1: walkThroughList) {
            final String dir = WalkThroughUtil.getWalkThroughDir(context, walkThrough1.getNumber(), "walkthrough");
            final File file = new File(dir + "title.jpg");
            final File file1 = new File(dir + "banner.jpg");
            final File file2 = new File(dir + "pickup_banner.jpg");


            if(!file.exists() || !file1.exists() || !file2.exists()){
                LogUtil.debug("WalkThroughUtil", "hasAllFileExists:false");
                return false;
            }
        }
        LogUtil.debug("WalkThroughUtil", "hasAllFileExists:true");
        return true;
    }
}
