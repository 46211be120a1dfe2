/*
 * Persists one background-music on/off flag in the private "BGMPlay" preferences file; the read
 * and the write both catch any exception and only print it.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class BGMPlayPreferences {
    public static final String preferencesName = "BGMPlay";
    public static final String isPlay = "isPlayBGM";

    public static void catchBGMState(Context context, boolean isPlay) {
        try {
            SharedPreferences sharedPreferences01 = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences01.edit();
            editor.putBoolean(BGMPlayPreferences.isPlay, isPlay);
            // commit() writes synchronously, so a later getBGMState call sees the new value at
            // once.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getBGMState(Context context) {
        boolean isPlayBGM = false;
        try {
            SharedPreferences sharedPreferences01 = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // A flag that was never stored defaults to true, so music counts as on; if opening the
            // preferences throws, the result stays false.
            isPlayBGM = sharedPreferences01.getBoolean(isPlay, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlayBGM;
    }
}
