/*
 * Runs password-protected unzipping on a new worker thread and reports the result back through a
 * Handler tied to the thread that created the manager, which then calls the ZipCallBack. unZip
 * extracts the archive, renames every extracted file, and posts a success or failure message with
 * a 500 ms delay. That message carries the zip path, and handleMessage turns it into zipScuess or
 * zipFailed. Zipping goes straight to ZipUtils on the caller's thread.
 */
package com.cyrevel.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

public class ZipManager implements Handler.Callback {


    public final static String passwd = "YOUR_ZIP_PASSWORD";

    private ZipCallBack zipCallBack;
    /**
     * Handler(Callback) attaches to the Looper of the constructing thread, so a ZipManager must be
     * built on a thread that has one, such as the main thread; handleMessage and both callbacks
     * then run there.
     */
    public Handler handler = new Handler(this);
    /**
     * Message what codes for the two outcomes; the zip path travels in obj.
     */
    private final int UnZip = 1;
    private final int UnZipFailed = -1;


    public ZipManager(ZipCallBack zipCallBack) {
        this.zipCallBack = zipCallBack;
    }

    /**
     * Runs synchronously on the calling thread and returns whatever ZipUtils reports; no callback
     * or message is involved.
     */
    public boolean zipFileComplete(String path, String zipPath, String passwd) {
        return ZipUtils.zipFileComplete(path, zipPath, passwd);
    }


    public void unZip(final String zipFilePath, final String destFilePath, final String passwd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Drops queued results whose obj is this same path reference before the new
                // extraction starts.
                handler.removeMessages(UnZip, zipFilePath);
                handler.removeMessages(UnZipFailed, zipFilePath);

                try {
                    File[] files = ZipUtils.unzip(zipFilePath, destFilePath, passwd);
                    if (files != null) {
                        // rename every extracted file to the MD5 of its name
                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];
                            String name = file.getName();
                            String md5Code = MD5Util.getMD5Code(name);
                            // Only the name is hashed, so the file stays in its directory.
                            // Example: dir/a.png becomes dir/ plus the string getMD5Code returns
                            // for "a.png".
                            File file1 = new File(file.getParent() + File.separator + md5Code);
                            file.renameTo(file1);
                        }
                    }


                    Message message = new Message();
                    message.what = UnZip;
                    message.obj = zipFilePath;
                    // The path goes in obj so the callback can tell which archive finished.
                    handler.sendMessageDelayed(message, 500);

                } catch (ZipException e) {
                    // Only a ZipException produces the failure message; any other exception thrown
                    // in run ends the thread without a message.
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = UnZipFailed;
                    message.obj = zipFilePath;
                    handler.sendMessageDelayed(message, 500);

                }
            }
        }).start();

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UnZip:
                String filePath = (String) msg.obj;
                if (zipCallBack != null) {
                    zipCallBack.zipScuess(filePath);
                }
                break;
            case UnZipFailed:
                String filePath2 = (String) msg.obj;
                if (zipCallBack != null) {
                    zipCallBack.zipFailed(filePath2);
                }
                break;
        }
        // Returning false lets Handler also run its own handleMessage, which is empty because
        // Handler is not subclassed here.
        return false;
    }

    /**
     * Implemented by the caller; both methods receive the zip path given to unZip and run on the
     * Handler's thread.
     */
    public interface ZipCallBack {
        void zipScuess(String zipPath);

        void zipFailed(String zipPath);
    }
}
