/* Stand-in for PictureSelector 2.2.x's LocalMedia (see ../PictureSelector.kt); no registry serves it. */
package cn.luck.picture.lib.entity

/** A picked file; [isCut] and [cutPath] stay unset, as the stand-in does not crop. */
class LocalMedia(var path: String, var pictureType: String) {
    var isCut = false
    var cutPath = ""
}
