/*
 * Stand-in for PictureSelector 2.2.x's PictureSelectionModel (see PictureSelector.kt); no registry
 * serves it. The options of the library's own gallery, crop and compress screens are taken and
 * not used, since the system picker has its own screen and hands back the original file.
 */
@file:Suppress("UNUSED_PARAMETER")

package cn.luck.picture.lib

import android.content.Intent
import cn.luck.picture.lib.config.PictureMimeType

class PictureSelectionModel internal constructor(private val selector: PictureSelector, private val mimeType: Int) {

    private var selectionMode = SINGLE

    fun theme(themeStyleId: Int): PictureSelectionModel = this

    /** 1 single, 2 multiple. */
    fun selectionMode(selectionMode: Int): PictureSelectionModel {
        this.selectionMode = selectionMode
        return this
    }

    fun previewImage(enable: Boolean): PictureSelectionModel = this

    fun imageSpanCount(imageSpanCount: Int): PictureSelectionModel = this

    fun isCamera(isCamera: Boolean): PictureSelectionModel = this

    fun isGif(isGif: Boolean): PictureSelectionModel = this

    fun isZoomAnim(zoomAnim: Boolean): PictureSelectionModel = this

    fun enableCrop(enableCrop: Boolean): PictureSelectionModel = this

    fun freeStyleCropEnabled(freeStyleCropEnabled: Boolean): PictureSelectionModel = this

    fun showCropFrame(showCropFrame: Boolean): PictureSelectionModel = this

    fun showCropGrid(showCropGrid: Boolean): PictureSelectionModel = this

    fun compress(isCompress: Boolean): PictureSelectionModel = this

    fun synOrAsy(synOrAsy: Boolean): PictureSelectionModel = this

    fun minimumCompressSize(size: Int): PictureSelectionModel = this

    /** Opens the system picker; the answer comes to the activity's onActivityResult with [requestCode]. */
    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(PictureMimeType.toIntentType(mimeType))
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == MULTIPLE)
        selector.activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        private const val SINGLE = 1
        private const val MULTIPLE = 2
    }
}
