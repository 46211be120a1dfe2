package com.cyrevel.wisdom.structure.asyncTask;

import android.os.AsyncTask;

import de.sciss.jump3r.Main;

import java.io.File;

/**
 * Converts a wav recording to mp3 with the LAME encoder (jump3r, a pure Java port of LAME).
 * Expects the wav path and the mp3 path as the two execute arguments; the mp3 is written with
 * LAME's default settings for the wav's sample rate and channels, and then takes the wav's place:
 * the wav is deleted, so the folder holds the mp3 alone.
 * <p>
 * Progress is reported once, with 100, when the mp3 is complete, and then success; a missing or
 * unreadable wav reports an error and no progress.
 */
public class LameConvertToMp3AsyncTask extends AsyncTask<String, Integer, Boolean> {
    private OnConvertListener onConvertListener;

    public LameConvertToMp3AsyncTask(OnConvertListener onConvertListener) {
        this.onConvertListener = onConvertListener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String wavPath = strings[0];
        String mp3Path = strings[1];
        File mp3File = new File(mp3Path);
        File parent = mp3File.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            int result = new Main().run(new String[]{"--silent", "--noreplaygain", wavPath, mp3Path});
            if (result == 0 && mp3File.exists()) {
                new File(wavPath).delete();
                publishProgress(100);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (onConvertListener != null) {
            onConvertListener.onConvertProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (onConvertListener == null) {
            return;
        }
        if (success) {
            onConvertListener.onConvertSuccess();
        } else {
            onConvertListener.onConvertError();
        }
    }

    public interface OnConvertListener {
        void onConvertSuccess();

        /**
         * @param progress 0-100
         */
        void onConvertProgress(int progress);

        void onConvertError();
    }
}
