/*
 * Returns cacheDir/video-cache, the same folder where HttpProxyCacheServer looks for cached files;
 * it does not create the folder.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import java.io.File

object StorageUtils2 {

    /*
    * 图片下载代理的缓存目录（和HttpProxyCacheServer用的是同一个）
    * */
    fun getIndividualCacheDirectory(context: Context): File {
        return File(context.cacheDir, "video-cache")
    }
}
