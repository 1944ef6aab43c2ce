package hzy.app.osslibrary

/** Progress and result of an OSSUploadUtil upload, always called on the main thread. */
interface OSSUploadProgressCallback {
    /** current is the percentage sent; the sizes are byte counts. */
    fun onUploading(current: Int, currentSize: String, totalSize: String)

    /** fileName is the url the file is served at, filePath the local file that was sent. */
    fun onSuccess(fileName: String, filePath: String)

    fun onFail()
}
