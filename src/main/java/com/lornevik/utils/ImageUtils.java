package com.lornevik.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: saving to files, tiling, and drawing text into an image.
 */
public class ImageUtils {

    /**
     * Tiles src along one direction until the result is length pixels long, with space pixels
     * between copies; the last copy is cut at the end. orientation 1 tiles left to right (the
     * result is length wide and as high as src), any other value tiles top to bottom.
     */
    public static Bitmap repeat(int orientation, int length, Bitmap src, int space) {
        boolean horizontal = orientation == 1;
        int width = horizontal ? length : src.getWidth();
        int height = horizontal ? src.getHeight() : length;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int step = (horizontal ? src.getWidth() : src.getHeight()) + space;
        for (int offset = 0; offset < length; offset += step) {
            if (horizontal) {
                canvas.drawBitmap(src, offset, 0, null);
            } else {
                canvas.drawBitmap(src, 0, offset, null);
            }
        }
        return result;
    }

    /**
     * Draws text in black on a white image. Lines wrap at lineChars characters of textSize pixels
     * (explicit line breaks are kept), and padding pixels of white surround the text. A null
     * typeface uses the default one.
     */
    public static Bitmap txtToImg(String text, int textSize, int lineChars, int padding, Typeface typeface) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        int textWidth = lineChars * textSize;
        StaticLayout layout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        int width = textWidth + padding * 2;
        int height = layout.getHeight() + padding * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(padding, padding);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Saves with the format taken from the file name: ".jpg" or ".jpeg" as JPEG, ".webp" as WEBP,
     * anything else (including no extension) as PNG. Quality 100.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format;
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (lower.endsWith(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        } else {
            format = Bitmap.CompressFormat.PNG;
        }
        return saveBitmap(path, bitmap, format, 100);
    }

    /**
     * Writes the bitmap to path, creating the folder and replacing an existing file. Returns false
     * when writing fails; a partly written file is removed so it is not taken for a cached image.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            if (!ok) {
                file.delete();
            }
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
