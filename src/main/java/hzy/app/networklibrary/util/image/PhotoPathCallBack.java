package hzy.app.networklibrary.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Results of getPhotoPathByUrl, getDrawableByUrl and getBitmapByUrl. Every method has an empty
 * default body, so an implementation overrides only the one it needs.
 */
public interface PhotoPathCallBack {

    /** The local file of the image, "" when it could not be loaded. */
    default void photoPathCallback(String path) {
    }

    /** The drawable, null when it could not be loaded. */
    default void photoDrawableCallback(String imageURL, Drawable drawable) {
    }

    /** The bitmap, null when it could not be loaded. */
    default void photoBitmapCallback(String imageURL, Bitmap bitmap) {
    }

    default void photoCallbackPath(Drawable drawable) {
    }
}
