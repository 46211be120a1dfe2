// Stand-in for the SingSound scoring engine's native bridge (com.tt, not served by any registry). The engine is not
// rebuilt; only its log call remains, written to the Android log.
package com.tt;

import android.util.Log;

public class SSound {

    private static final String TAG = "SSound";

    private SSound() {
    }

    /**
     * Logs msg for the engine with handle engine (0 when no engine runs).
     */
    public static void ssound_log(long engine, String msg) {
        Log.i(TAG, "engine " + engine + ": " + msg);
    }
}
