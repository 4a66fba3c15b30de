/*
 * Builds the app's storage paths and does small file jobs. The folder helper creates each
 * directory on demand and appends the separator, so every path getter may create folders as a side
 * effect, and getImageFolderPath builds on getAppFolderPath. Several methods only forward to
 * another one with the same behaviour. Copy and delete report nothing, since failures are printed
 * or ignored, so callers check the file afterwards.
 */
package com.wellaza.android.util;

import android.content.Context;
import android.os.Environment;

import com.wellaza.android.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder paths end with a separator, so callers append a file name directly. The app folder is
 * "wellaza" on external storage; files fetched for a URL live in the app's cache dir.
 */
public class FileUtils {

    private static String folder(File dir) {
        // The result of mkdirs is ignored, so a folder that cannot be created still yields its
        // path.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static String getAppFolderPath() {
        return folder(new File(Environment.getExternalStorageDirectory(), "wellaza"));
    }

    public static String getImageFolderPath() {
        return folder(new File(getAppFolderPath(), "images"));
    }

    public static String getTempCropImagePath() {
        // The file lies directly in the app folder; only that folder is created.
        return getAppFolderPath() + "crop_temp.jpg";
    }

    /**
     * Where a file fetched from the URL is kept: the URL's md5 under the cache dir's "files"
     * folder.
     */
    public static String getFilePathForUrl(String url) {
        // Equal URLs map to the same file, so a second fetch of a URL finds the first copy;
        // hashing also keeps slashes and query characters out of the name.
        return folder(new File(AppContext.getContext().getCacheDir(), "files")) + Utils.md5(url);
    }

    public static String getFileNameFromUrl(String url) {
        return getFilePathForUrl(url);
    }

    public static boolean isStorageAvailable(Context context) {
        // The context is not used; only the external storage state is checked.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable(Context context) {
        return isStorageAvailable(context);
    }

    public static boolean fileExists(String path) {
        // null counts as not existing instead of throwing.
        return path != null && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Sized from the length at open time; the int cast limits this to files under 2 GB.
            byte[] buf = new byte[(int) file.length()];
            int offset = 0;
            int read;
            // read may return fewer bytes than asked for, so this loops until the buffer is full
            // or the file ends early; an early end leaves the rest of the buffer zero.
            while (offset < buf.length && (read = in.read(buf, offset, buf.length - offset)) != -1) {
                offset += read;
            }
            return buf;
        } finally {
            in.close();
        }
    }

    /**
     * Failures are printed and swallowed; the target is then missing or incomplete.
     */
    public static void copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            // The result of delete is ignored, so a missing file is no error.
            new File(path).delete();
        }
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself.
     */
    public static void deleteFiles(String path) {
        // listFiles gives null for a path that is not a readable directory, and then nothing is
        // deleted.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders go through deleteDirectory so that they are emptied first, since
                    // only an empty folder can be deleted.
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static void deleteDirectory(String path) {
        // Emptied first because File.delete removes only an empty directory.
        deleteFiles(path);
        new File(path).delete();
    }
}
