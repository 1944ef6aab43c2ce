/*
 * Reports whether an image is a GIF, along with its width and height.
 */
package hzy.app.networklibrary.util.image

interface GifCallBack {
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}
