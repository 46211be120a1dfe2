package com.cyrevel.fresco;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's image pipeline as the app sets it up: downsampling on, bitmaps in RGB_565.
 */
public class ImageLoaderConfig {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();
    }
}
