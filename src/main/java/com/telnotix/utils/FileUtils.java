/*
 * Static file helpers. One resolves a URI to a path, taking it straight from a file URI or
 * otherwise asking the content resolver for the MediaStore data column. The other deletes a
 * directory tree by recursion.
 */
package com.telnotix.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * The file path behind a file: or content: URI; null when a content provider has no file for
     * it.
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries the path, so no query is made.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read; an empty cursor leaves the path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Deletes everything under the path. The path itself is deleted too only with deleteThisPath,
     * so a cache folder can be emptied and kept.
     */
    public static void deleteFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are deleted with their own paths first, because File.delete fails
                    // on a directory that still has entries.
                    deleteFile(child.getPath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
