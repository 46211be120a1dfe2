/*
 * Process-wide registry of ZipControl objects keyed by source archive path, filled by add and read
 * back by get.
 */
package com.cyrevel.wisdom.structure.manger;

import com.cyrevel.wisdom.structure.manger.zip.ZipControl;

import java.util.HashMap;

/**
 * description :   解压管理类
 */

public class UnZipManger {

    private HashMap<String, ZipControl> zipControlHashMap;

    public static final UnZipManger UN_ZIP_MANGER = new UnZipManger();

    private UnZipManger() {
        zipControlHashMap = new HashMap<>();
    }

    public static UnZipManger getInstance() {
        return UN_ZIP_MANGER;
    }


    /**
     * Adding the same path again replaces the earlier ZipControl in the map.
     */
    public ZipControl add(String path, String desPath) {
        ZipControl zipControl = new ZipControl(path, desPath);
        zipControlHashMap.put(path, zipControl);
        return zipControl;
    }

    /**
     * Returns null when nothing was added under that path.
     */
    public ZipControl get(String id) {
        return zipControlHashMap.get(id);
    }
}
