/*
 * Wraps zip4j to extract an archive, with an optional password, and to pack a file or folder with
 * deflate compression and optional standard zip encryption. unzip reports failure by throwing
 * ZipException, while zipFileComplete catches it and returns false.
 */
package com.cyrevel.utils;

import android.text.TextUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Zip and unzip through zip4j, with an optional password.
 */
public class ZipUtils {

    /**
     * Extracts the archive into destPath and returns the extracted files (folders left out).
     */
    public static File[] unzip(String zipPath, String destPath, String passwd) throws ZipException {
        ZipFile zipFile = new ZipFile(zipPath);
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("invalid zip file: " + zipPath);
        }
        // A password is applied only when the archive is encrypted and a non-empty one was given.
        if (zipFile.isEncrypted() && !TextUtils.isEmpty(passwd)) {
            zipFile.setPassword(passwd.toCharArray());
        }
        zipFile.extractAll(destPath);
        List<File> files = new ArrayList<>();
        // Each returned path is destPath joined with the entry name, so a nested entry such as
        // a/b.txt maps to destPath/a/b.txt.
        for (Object header : zipFile.getFileHeaders()) {
            FileHeader fileHeader = (FileHeader) header;
            if (!fileHeader.isDirectory()) {
                files.add(new File(destPath, fileHeader.getFileName()));
            }
        }
        return files.toArray(new File[files.size()]);
    }

    /**
     * Packs the file or folder at path into zipPath; with a password the entries are encrypted.
     * False when zipping failed.
     */
    public static boolean zipFileComplete(String path, String zipPath, String passwd) {
        try {
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            if (!TextUtils.isEmpty(passwd)) {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                parameters.setPassword(passwd);
            }
            ZipFile zipFile = new ZipFile(zipPath);
            File source = new File(path);
            if (source.isDirectory()) {
                // addFolder keeps the folder itself as the top entry, so its contents sit under
                // the folder's name inside the archive.
                zipFile.addFolder(source, parameters);
            } else {
                zipFile.addFile(source, parameters);
            }
            // True only means zip4j raised no ZipException; other runtime exceptions are not
            // caught here and reach the caller.
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }
}
