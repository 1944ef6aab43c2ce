/* Stand-in for PictureSelector 2.2.x's PictureMimeType (see ../PictureSelector.kt); no registry serves it. */
package cn.luck.picture.lib.config

object PictureMimeType {
    private const val TYPE_IMAGE = 1

    @JvmStatic
    fun ofImage(): Int = TYPE_IMAGE

    internal fun toIntentType(mimeType: Int): String = if (mimeType == TYPE_IMAGE) "image/*" else "*/*"
}
