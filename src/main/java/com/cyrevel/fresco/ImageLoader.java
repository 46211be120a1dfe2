package com.cyrevel.fresco;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Loads images into Fresco drawee views (SimpleDraweeView and the zoomable page view) through the
 * pipeline set up by ImageLoaderConfig. Each call replaces the view's controller and reuses the old
 * one, so recycled rows switch images without leaking requests. Animated images play on their own.
 */
public class ImageLoader {

    /**
     * A network (or any URI string) image. A null url clears the view.
     */
    public static void loadImage(DraweeView<?> draweeView, String url) {
        Uri uri = url != null ? Uri.parse(url) : null;
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    /**
     * A local file, decoded down to about width x height pixels to save memory. A size of 0 or
     * less (a view not yet measured) decodes at full size.
     */
    public static void loadFile(DraweeView<?> draweeView, String filePath, int width, int height) {
        Uri uri = UriUtil.getUriForFile(new File(filePath));
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions.forDimensions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    /**
     * A drawable resource of the app, by id.
     */
    public static void loadDrawable(DraweeView<?> draweeView, int resId) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(UriUtil.getUriForResourceId(resId))
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
