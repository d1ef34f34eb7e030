/*
 * Static helpers over java.io.File that catch SecurityException, log it through Logger2, and
 * return a fallback result instead of throwing: false, 0, an empty list, or the unsorted input.
 * Callers such as the directory setup decide what to do from these boolean results. Beyond the
 * plain wrappers, the class offers a recursive delete and sorting by last-modified time.
 */
package io.repro.android.actor.util;

import io.repro.android.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSystem {

    // returns true if a directory exists at the given path
    public static boolean directoryExists(File path) {
        try {
            return path.exists() && path.isDirectory();
        } catch (SecurityException exception) {
            Logger2.Error("SecurityException while checking if directory exists: " + path, exception);
            return false;
        }
    }

    public static boolean fileExists(File path) {
        try {
            return path.exists() && path.isFile();
        } catch (SecurityException exception) {
            Logger2.Error("SecurityException while checking if file exists: " + path, exception);
            return false;
        }
    }

    /**
     * File.length also returns 0 for a missing file, so a zero here does not tell an empty file
     * apart from an absent one or a denied check.
     */
    public static long fileSize(File path) {
        try {
            return path.length();
        } catch (SecurityException exception) {
            Logger2.Error("SecurityException while checking file size for: " + path, exception);
            return 0;
        }
    }

    /**
     * The list from Arrays.asList is fixed-size, and the empty list cannot be changed at all, so
     * callers that need to add or remove entries must copy the result first.
     */
    public static List<File> listFilesIn(File path) {
        try {
            File[] files = path.listFiles();
            if (files == null) {
                // happens when dir didn't exist (same as java.io.File type check failure)
                Logger2.Trace("Can't list files in '%s'. Directory didn't exist.", path);
                return Collections.emptyList();
            } else {
                return Arrays.asList(files);
            }
        } catch (SecurityException exception) {
            Logger2.Error("SecurityException while listing files in path: " + path, exception);
            return Collections.emptyList();
        }
    }

    // orders files by their last modified time
    private static Comparator<File> makeComparatorForFileCreationTime(OrderMethod by) {
        if (by == OrderMethod.Ascending) {
            return new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o1.lastModified(), o2.lastModified());
                }
            };
        } else {
            return new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // (o2, o1) for descending order
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            };
        }
    }

    /**
     * mkdirs also creates missing parent directories, and fails if a regular file already sits at
     * the path.
     */
    public static boolean mkdir(File dir) {
        try {
            // mkdirs fails if it finds a file at path that is not a directory
            if (FileSystem.directoryExists(dir)) {
                return true;
            }
            if (dir.mkdirs() == false) {
                Logger2.Error("Failed to create directory '%s'", dir);
                return false;
            } else {
                Logger2.Trace("mkdir succeeded: '%s'", dir);
                return true;
            }
        } catch (SecurityException exception) {
            Logger2.Error("SecurityException while creating directory: " + dir, exception);
            return false;
        }
    }

    /**
     * Wraps File.renameTo, which reports failure through its false result rather than an
     * exception.
     */
    public static boolean move(File oldPath, File newPath) {
        try {
            return oldPath.renameTo(newPath);
        } catch (SecurityException e) {
            Logger2.Error(String.format("SecurityException while moving file: '%s' to '%s'", oldPath, newPath), e);
            return false;
        } catch (NullPointerException e) {
            Logger2.Error("NullPointerException while moving file: " + oldPath, e);
            return false;
        }
    }

    /**
     * Sorts a copy, so the caller's list is never reordered; on a SecurityException the original,
     * unsorted list is returned.
     */
    public static List<File> orderFilesByCreationDate(List<File> files, FileSystem.OrderMethod method) {
        try {
            ArrayList<File> sortedList = new ArrayList<File>(files);
            Collections.sort(sortedList, FileSystem.makeComparatorForFileCreationTime(method));
            return sortedList;
        } catch (SecurityException exception) {
            Logger2.Error("SecurityException while orderFilesByCreationDate", exception);
            return files;
        }
    }

    public enum OrderMethod {
        Ascending,
        Descending,
    }

    /**
     * Depth-first: children are deleted before their parent, because delete fails on a non-empty
     * directory. If any child fails, the result is false, but deleting the remaining children and
     * the parent is still attempted.
     */
    private static boolean recursive_remove(File currentFile) {
        boolean success = true;
        if (currentFile.isDirectory()) {
            File[] fList = currentFile.listFiles();
            if (fList != null) {
                for (File file : fList) {
                    boolean success_inner = recursive_remove(file);
                    success = success && success_inner;
                }
            }
        }
        // The second delete runs only if the first one returned false.
        if (currentFile.delete() || currentFile.delete()) {
            return success;
        } else {
            Logger2.Error("Failed to delete: '%s'", currentFile);
            return false;
        }
    }

    /**
     * A path that does not exist counts as removed, so callers can remove unconditionally.
     */
    public static boolean remove(File path) {
        try {
            if (path.exists() == false) {
                // successfully removed, non existing is ok
                return true;
            } else if (FileSystem.recursive_remove(path) == false) {
                Logger2.Error("Failed to remove directory '%s'", path);
                return false;
            } else {
                Logger2.Trace("removing succeeded: '%s'", path);
                return true;
            }
        } catch (SecurityException exception) {
            Logger2.Error("SecurityException while recursive removing directory: "+ path, exception);
            return false;
        }
    }

}
