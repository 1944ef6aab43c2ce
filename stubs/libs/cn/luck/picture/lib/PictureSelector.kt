/*
 * Stand-in for PictureSelector 2.2.x as the app's renamed copy (cn.luck.picture.lib), which no
 * registry serves: instead of the library's own gallery screen, forResult opens the system
 * picker (ACTION_GET_CONTENT) for the chosen media type, and obtainMultipleResult turns the
 * picker's answer into LocalMedia entries.
 */
package cn.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import cn.luck.picture.lib.entity.LocalMedia
import java.net.URLConnection

class PictureSelector private constructor(internal val activity: Activity) {

    fun openGallery(mimeType: Int): PictureSelectionModel = PictureSelectionModel(this, mimeType)

    companion object {
        @JvmStatic
        fun create(activity: Activity): PictureSelector = PictureSelector(activity)

        /**
         * The picked uris, from the result's clip data (several) or data (one). The path is the
         * file path of a file uri and the uri itself otherwise; the type is the result's, else
         * the one the file name suggests, else any image type (the picker was opened for images).
         */
        @JvmStatic
        fun obtainMultipleResult(data: Intent?): List<LocalMedia> {
            if (data == null) return emptyList()
            val clipData = data.clipData
            val uris = if (clipData != null) {
                (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
            } else {
                listOfNotNull(data.data)
            }
            return uris.map { uri: Uri ->
                val path = if (uri.scheme == "file") uri.path!! else uri.toString()
                LocalMedia(path, data.type ?: URLConnection.guessContentTypeFromName(uri.lastPathSegment) ?: "image/*")
            }
        }
    }
}
