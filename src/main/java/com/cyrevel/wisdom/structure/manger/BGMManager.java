/*
 * Copies the music file bundled in the app's assets into the cache folder under the SD root on
 * first call. Later calls stop at the existence check, and a failed copy deletes its partial file
 * so the next call retries.
 */
package com.cyrevel.wisdom.structure.manger;

import android.content.Context;

import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the background music where BGMPlayTool plays it from: the app's assets/bgm.mp3 is copied
 * to &lt;root&gt;/cache/bgm.mp3 once.
 */
public class BGMManager {

    public static void initBGM(Context context) {
        File bgmFile = new File(WisDomApplication.getInstance().getSDFileManager().getRootPath() + "/cache", "bgm.mp3");
        // Any existing file counts as complete.
        if (bgmFile.exists()) {
            return;
        }
        // Creates the cache folder so FileOutputStream can create the file.
        bgmFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("bgm.mp3");
             OutputStream out = new FileOutputStream(bgmFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            bgmFile.delete();
        }
    }
}
