package com.lornevik.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Recursive file and folder operations.
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it. Returns true when nothing is left at the
     * path.
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Copies srcPath (a file or a whole folder) to destPath, creating folders as needed. A folder
     * is merged into destPath: its children land directly inside destPath. With overwrite false,
     * files already at the target are kept. With deleteSource true the source is removed once
     * everything has been copied, which makes this a move.
     */
    public static void copyPath(String srcPath, String destPath, boolean overwrite, boolean deleteSource) throws IOException {
        File src = new File(srcPath);
        if (!src.exists()) {
            throw new IOException("source does not exist: " + srcPath);
        }
        copy(src, new File(destPath), overwrite);
        if (deleteSource) {
            deleteFile(src);
        }
    }

    private static void copy(File src, File dest, boolean overwrite) throws IOException {
        if (src.isDirectory()) {
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("cannot create folder: " + dest.getAbsolutePath());
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dest, child.getName()), overwrite);
                }
            }
        } else {
            if (dest.exists() && !overwrite) {
                return;
            }
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dest);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }
}
