package com.cyrevel.wisdom.read.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Byte helpers for WeChat share messages (thumbnail data and downloaded images).
 */
public class WXUtil {

    /**
     * JPEG bytes of the bitmap, no larger than maxBytes when that can be reached: quality starts at
     * 100 and drops by 10 until the data fits or quality 10 is reached, whose bytes are returned
     * even if still too large. WeChat rejects thumbData above 32 KB.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > maxBytes && quality > 10) {
            quality -= 10;
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }

    /**
     * PNG bytes of the bitmap at full quality. With needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Downloads url and returns the body, or null when the request fails or the server does not
     * answer 200. Blocks, so call it off the main thread.
     */
    public static byte[] getHtmlByteArray(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
