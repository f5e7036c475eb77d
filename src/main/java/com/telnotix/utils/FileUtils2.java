package com.telnotix.utils;

import java.io.File;

public class FileUtils2 {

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
                    deleteFile(child.getPath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
