package com.lornevik.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage volumes beyond the primary external storage.
 */
public class SDMemoryUtils {

    /**
     * Mount points of removable cards, read from /proc/mounts. Only readable folders under /storage
     * or /mnt on a card file system (vfat, exfat, sdcardfs, fuse) are listed, and the primary
     * external storage, emulated storage and system mounts are left out. An empty list means there
     * is no extra card or the mount table could not be read.
     */
    public static List<String> getExtSDCardPath() {
        List<String> paths = new ArrayList<>();
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                String mountPoint = parts[1];
                String fsType = parts[2];
                if (!(fsType.equals("vfat") || fsType.equals("exfat") || fsType.equals("sdcardfs") || fsType.startsWith("fuse"))) {
                    continue;
                }
                if (!(mountPoint.startsWith("/storage/") || mountPoint.startsWith("/mnt/"))) {
                    continue;
                }
                if (mountPoint.contains("emulated") || mountPoint.contains("secure") || mountPoint.contains("asec")
                        || mountPoint.contains("obb") || mountPoint.contains("runtime") || mountPoint.contains("self")) {
                    continue;
                }
                if (mountPoint.equals(primary) || paths.contains(mountPoint)) {
                    continue;
                }
                File dir = new File(mountPoint);
                if (dir.isDirectory() && dir.canRead()) {
                    paths.add(mountPoint);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return paths;
    }
}
