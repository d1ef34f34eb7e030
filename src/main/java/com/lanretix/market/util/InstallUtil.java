/*
 * Static helpers that check whether an installed package asks for the ALML permission and that
 * save the update-available list to a private file.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class InstallUtil {

    public static final int ERROR = 3;

    public static final String PERMISSION_USE_ALML =
            "com.lanretix.market.permission.USE_OPEN_ALML";

    public static final String UPDATE_AVAILABLE_LIST_FILE =
            "update_available_list.csv";

    /**
     * Returns true only when the package is installed and lists PERMISSION_USE_ALML among its
     * requested permissions. This checks what the package requests, not whether it was granted. An
     * unknown package, or one that requests no permissions, gives false.
     */
    public static boolean havePermissions(Context context, String aPackageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(aPackageName, PackageManager.GET_PERMISSIONS);

            if (pi != null) {
                String[] permissions = pi.requestedPermissions;

                if (permissions != null) {
                    for (String permission : permissions) {
                        if (PERMISSION_USE_ALML.equals(permission)) {
                            return true;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Writes each entry as its own line, in UTF-8, to update_available_list.csv opened in
     * MODE_PRIVATE. When opening fails or the encoding is unsupported, writer stays null and
     * nothing is written.
     */
    public static void saveUpdateAvailableList(Context context, List<String> list) {
        PrintWriter writer = null;
        try {
            FileOutputStream fos = OpenLibUtil.openFileOutput(
                    context, UPDATE_AVAILABLE_LIST_FILE,
                    Context.MODE_PRIVATE);
            writer = new PrintWriter(new OutputStreamWriter(fos, "UTF-8"));
            for (String updateInfo : list) {
                writer.append(updateInfo + "\n");
            }
        } catch (FileNotFoundException e) {
            // no-op
        } catch (UnsupportedEncodingException e) {
            // no-op
        } finally {
            // Closing flushes the buffered lines. PrintWriter records write errors instead of
            // throwing them, so a failed write goes unreported here.
            if (writer != null) writer.close();
        }

    }

}
