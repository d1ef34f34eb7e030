/*
 * Prepares the SDK's directories at startup and migrates files left in the legacy layout under
 * files/io.repro.android. The steps run in a fixed order: three legacy directories are deleted
 * outright; the Repro root is created, and on failure the method returns so a later call can
 * retry; the upload-pending and session-recovery directories are created; finally, files from the
 * legacy pending_upload directory are moved into the new upload-pending directory with renamed
 * prefixes, and the legacy directory is deleted. LegacyStatic derives every legacy path from
 * Static.applicationFilesDir.
 */
package io.repro.android.actor.util;

import android.app.Application;

import io.repro.android.Log;
import io.repro.android.Static;

import java.io.File;

public class ActorUtil {

    /**
     * Path builders for the legacy layout; the private constructor keeps it from being
     * instantiated.
     */
    public static class LegacyStatic {
        public static final String LEGACY_SDK_FILES_DIR = "io.repro.android";
        public static File ancientLegacySessionTopDirectory(Application application) {
            // /files/io.repro.android/sessions
            return new File(directoryReproLegacyRoot(application),
                    "sessions");
        }
        public static File ancientLegacyCrashReportTopDirectory(Application application) {
            // /files/io.repro.android/crash_reports
            return new File(directoryReproLegacyRoot(application),
                    "crash_reports");
        }
        public static File directoryLegacySessionRecovery(Application application) {
            // /files/io.repro.android/pending_recovery/
            return new File(directoryReproLegacyRoot(application),
                    "pending_recovery");
        }
        public static File directoryLegacyUploadPending(Application application) {
            // /files/io.repro.android/pending_upload/
            return new File(directoryReproLegacyRoot(application),
                    "pending_upload");
        }

        public static File directoryReproLegacyRoot(Application application) {
            return new File(Static.applicationFilesDir(application),
                    LEGACY_SDK_FILES_DIR);
        }

        private LegacyStatic(){}
    }

    /**
     * Can be called again after a failed run: removing an absent path returns true and existing
     * directories are accepted as they are.
     */
    public static void prepareReproRootDirectoriesAndLegacyCleanup(Application application) {

        {
            // remove immediately all sessions related files from ancient legacy directories
            // files/io.repro.android/sessions/
            FileSystem.remove(LegacyStatic.ancientLegacySessionTopDirectory(application));
            // remove immediately all crash reports from ancient legacy directories
            // files/io.repro.android/crash_reports/
            FileSystem.remove(LegacyStatic.ancientLegacyCrashReportTopDirectory(application));
            // remove immediately all legacy session recovery files
            // files/io.repro.android/pending_recovery/
            FileSystem.remove(LegacyStatic.directoryLegacySessionRecovery(application));
        }

        // Only the root result stops the method; failures for the two subdirectories below are
        // logged inside vigorouslyCreateDirectory and otherwise ignored.
        boolean reproRootDirectoryCreatedSuccessfully = vigorouslyCreateDirectory(
                Static.directoryReproRoot(application));
        if (reproRootDirectoryCreatedSuccessfully == false) {
            Log.w("Failed to create Repro root directory. Will retry later.");
            // skip this turn and retry again later
            return;
        }

        vigorouslyCreateDirectory(Static.directoryUploadPending(application));
        vigorouslyCreateDirectory(Static.directorySessionRecovery(application));

        // try converting to new file structure if legacy directory still exists.
        try {
            File legacyTopDirectory = LegacyStatic.directoryLegacyUploadPending(application);
            // Migration runs only while the legacy pending_upload path is a directory, so once it
            // has been deleted this block is skipped.
            if (FileSystem.directoryExists(legacyTopDirectory)) {
                Log.v("Legacy root found, conversion attempt ('io.repro.android')");
                transferLegacyFileStructureToIosStructure(legacyTopDirectory, application);
                // Runs even if some renames failed, so unmoved files, including names without a
                // known prefix, are deleted together with the directory.
                FileSystem.remove(legacyTopDirectory);
            }
        } catch (Throwable e) {
            Log.d("Failed to transpose legacy file structure to new ios like structure", e);
        }
    }

    private static void transferLegacyFileStructureToIosStructure(File legacy_top_directory,
                                                                  Application application) {

        // listFiles returns null when the path is not a directory or cannot be read; then nothing
        // is moved.
        File[] legacyFiles = legacy_top_directory.listFiles();
        File newUploadPendingDirectory = Static.directoryUploadPending(application);

        if (legacyFiles != null) {
            for (File legacySessionEventFile : legacyFiles) {
                String filename = legacySessionEventFile.getName();

                boolean failedToMoveFile = false;

                // Only the three known prefixes are moved; other files leave failedToMoveFile
                // false and are not logged. Example: event_chunk_42 becomes recovered_session_42
                // and crash_7 becomes crash_report_7, while log_ names keep their name.
                // replaceFirst takes a regex, and these prefixes contain no regex metacharacters.
                if (filename.startsWith("log_")) {
                    // log_xyz.. -> log_xyz..
                    boolean success =
                            legacySessionEventFile.renameTo(new File(newUploadPendingDirectory, filename));
                    failedToMoveFile = !success;
                } else if (filename.startsWith("event_chunk_")) {
                    // event_chunk_xyz.. -> recovered_session_xyz..
                    filename = filename.replaceFirst("event_chunk_", "recovered_session_");
                    boolean success =
                            legacySessionEventFile.renameTo(new File(newUploadPendingDirectory, filename));
                    failedToMoveFile = !success;
                } else if (filename.startsWith("crash_")) {
                    // crash_xyz.. -> crash_report_xyz..
                    filename = filename.replaceFirst("crash_", "crash_report_");
                    boolean success =
                            legacySessionEventFile.renameTo(new File(newUploadPendingDirectory, filename));
                    failedToMoveFile = !success;
                }

                if (failedToMoveFile) {
                    Log.v("Failed to move legacy file: '" + legacySessionEventFile + "' -> '" + new File(newUploadPendingDirectory, filename) + "'");
                }
            }
        }
    }

    /**
     * Tries three ways in turn. Example: a regular file sits at the path, so directoryExists is
     * false and mkdir fails because mkdirs cannot create over a file; remove then deletes that
     * file and the second mkdir succeeds.
     */
    private static boolean vigorouslyCreateDirectory(File dir) {
        if (FileSystem.directoryExists(dir)) {
            // no need to recreate
            return true;
        } else if (FileSystem.mkdir(dir)) {
            // creating was successful
            return true;
        } else if (FileSystem.remove(dir) && FileSystem.mkdir(dir)) {
            // something else occupied the path; it was removed and the directory created
            return true;
        }

        // reached when the file system has a naming conflict or access permission problems
        Log.e("INIT Failed to create directory: "+ dir);
        return false;
    }

}
