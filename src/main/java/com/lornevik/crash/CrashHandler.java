/*
 * getInstance lazily creates the one handler. init must run before a crash to install it as the
 * default handler for all threads, and setPath must run before a crash for a log to be written. On
 * a crash it writes one timestamped file holding the package, device, thread and stack trace, then
 * forwards the exception to the handler that was the default before.
 */
package com.lornevik.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions, writes the stack trace to a log file in the folder given by setPath,
 * then hands the exception on to the handler that was the default before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String path;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public CrashHandler init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this object as defaultHandler, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        return this;
    }

    /**
     * Folder that the crash logs are written to.
     */
    public CrashHandler setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashLog(thread, ex);
        } catch (Throwable e) {
            // Any failure while saving is caught here, for example when setPath ran without init
            // and context is null, so the hand-off below still happens.
            Log.e(TAG, "saving the crash log failed", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) throws Exception {
        // With no folder set, nothing is written, but the exception is still passed on.
        if (path == null) {
            return;
        }
        File dir = new File(path);
        // mkdirs is tried only when the folder is missing. If it fails, the log is skipped.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + path);
            return;
        }
        // The pattern uses only dashes and underscores, so the file name holds no colons. The time
        // is kept to the second, and FileWriter replaces an existing file of the same name.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        StringWriter stack = new StringWriter();
        PrintWriter stackWriter = new PrintWriter(stack);
        ex.printStackTrace(stackWriter);
        stackWriter.flush();

        File file = new File(dir, "crash_" + time + ".log");
        FileWriter writer = new FileWriter(file);
        try {
            writer.write("time: " + time + "\n");
            writer.write("package: " + context.getPackageName() + "\n");
            writer.write("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n");
            writer.write("thread: " + thread.getName() + "\n\n");
            writer.write(stack.toString());
        } finally {
            writer.close();
        }
        Log.e(TAG, "crash log written to " + file.getAbsolutePath());
    }
}
