package com.cybero.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static helpers for the app folder on external storage and the shared list of its files.
 */
public class FileUtils {

    public static final String Privacy_policy = "https://privacy.example/policy";
    /**
     * Every caller of getGalleryImages gets this same instance, so clear and remove here change
     * their contents too.
     */
    public static ArrayList<String> imagePath;
    public static String DEV_ACC_NAME = "Sample Developer";
    private static final String APP_FOLDER = "3D Photo Frames";
    private static final String APP_TEMP_FOLDER = ".temp";
    private static final File root = Environment.getExternalStorageDirectory();
    public static final File FILE_MAIN_FOLDER = new File(root, APP_FOLDER);
    public static final File FILE_SUB_FOLDER = new File(FILE_MAIN_FOLDER, APP_TEMP_FOLDER);
    private Context context;

    static {
        // Runs once, on first use of the class. It creates the app folder and its .temp subfolder;
        // a failed mkdirs is not reported.
        imagePath = new ArrayList<String>();

        if (!FILE_MAIN_FOLDER.exists())
            FILE_MAIN_FOLDER.mkdirs();

        if (!FILE_SUB_FOLDER.exists())
            FILE_SUB_FOLDER.mkdirs();
    }

    public FileUtils(Context context) {
        this.context = context;
    }

    //Copy File
    public static void copyFile(File src_path, File dest_path) throws IOException {

        // A failed copy throws, and both channels are closed either way. A missing source copies
        // nothing.
        if (src_path.exists()) {
            try (FileChannel src = new FileInputStream(src_path).getChannel();
                 FileChannel dst = new FileOutputStream(dest_path).getChannel()) {
                if (dst != null && src != null) {
                    // Copies src.size() bytes from position 0. FileOutputStream has already
                    // created or truncated the destination.
                    dst.transferFrom(src, 0, src.size());
                }
            }
        }
    }

    //Delete Temp File
    public static void deleteTempFile() {
        // Deletes only direct entries of .temp. File.delete does not remove a non-empty subfolder.
        if (FILE_SUB_FOLDER.exists() && FILE_SUB_FOLDER.listFiles().length >= 1) {
            File[] files = FILE_SUB_FOLDER.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    //Delete File
    public static void deleteFile(String path, Context context) {
        // The path leaves the shared list first, so adapters built on it stop listing the file.
        imagePath.remove(path);
        // The file goes before the scan, so the scan finds it gone and drops its media entry.
        File fDelete = new File(path);
        fDelete.delete();
        MediaScannerConnection.scanFile(context, new String[]{path}
                , new String[]{"image/jpeg"}, null);
    }

    //Get Gallery images
    public static ArrayList<String> getGalleryImages() {

        // The same list is cleared and refilled rather than replaced, so existing holders see the
        // new listing.
        imagePath.clear();
        if (FILE_MAIN_FOLDER.exists()) {

            // Sorts the listing by last-modified time and walks it from last to first, so the
            // newest picture comes first. Subfolders such as .temp are skipped.
            File[] files = FILE_MAIN_FOLDER.listFiles();
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (int i = files.length - 1; i >= 0; i--) {
                File file = files[i];
                if (!file.isDirectory()) {
                    if (!imagePath.contains(file.getAbsolutePath()))
                        imagePath.add(file.getAbsolutePath());
                }
            }
        }
        return imagePath;
    }

}
