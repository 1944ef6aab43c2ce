/*
 * Saves a web image to the shared gallery: Glide loads it as a bitmap on a pooled worker thread,
 * MediaStore gets a new JPEG entry, and a main-thread handler shows the outcome.
 */
package hzy.app.networklibrary.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.bumptech.glide.Glide

object ImageDownloadUtil {

    /** Downloads the image at url into the gallery (Pictures) on a worker thread, then tells the result in a toast. */
    fun saveImageToGallery(context: Context, url: String) {
        val appContext = context.applicationContext
        val handler = Handler(Looper.getMainLooper())
        ExecutorObj.newExecutorService().execute {
            val isSaved = try {
                // submit().get() blocks this worker until Glide has the bitmap; any load or write
                // failure lands in the catch and counts as not saved.
                insertImage(appContext, Glide.with(appContext).asBitmap().load(url).submit().get())
            } catch (e: Exception) {
                LogUtil.show("save failed: $url $e", "ImageDownloadUtil")
                false
            }
            handler.post { showToast(appContext, if (isSaved) "已保存到相册" else "保存失败") }
        }
    }

    private fun insertImage(context: Context, bitmap: Bitmap): Boolean {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // A null uri or null stream means the gallery gave no entry to write, which is reported as
        // false.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val output = context.contentResolver.openOutputStream(uri) ?: return false
        return output.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }
}
