package beldavan.hzy.app.util

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.net.URL

object ModuleUtil {

    private const val REQUEST_CODE_PERMISSIONS = 9001

    /**
     * Tells listener at once when every permission is granted; otherwise asks for them (rationale
     * is shown first where the system says the user should be told why) and tells listener the
     * answer for the first one refused, or that all are granted.
     */
    fun requestPermissions(context: BaseActivity, listener: BasePermission, rationale: String, vararg permissions: String) {
        val refused = permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (refused.isEmpty()) {
            listener.grantPermission(permissions.joinToString())
            return
        }
        pending = listener
        if (refused.any { ActivityCompat.shouldShowRequestPermissionRationale(context, it) }) {
            Toast.makeText(context, rationale, Toast.LENGTH_SHORT).show()
        }
        ActivityCompat.requestPermissions(context, refused.toTypedArray(), REQUEST_CODE_PERMISSIONS)
    }

    private var pending: BasePermission? = null

    /** The answer of the system's permission dialog, handed on from the activity that asked. */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val listener = pending ?: return
        if (requestCode != REQUEST_CODE_PERMISSIONS) return
        pending = null
        if (grantResults.isEmpty()) return
        val index = grantResults.indexOfFirst { it != PackageManager.PERMISSION_GRANTED }
        when {
            index < 0 -> listener.grantPermission(permissions.joinToString())
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index]) -> listener.deniedAskPermission(permissions[index])
            else -> listener.deniedNoAskPermission(permissions[index])
        }
    }

    /** Loads the .svga animation at svgaUrl into view and plays it; an empty url clears view. */
    fun loadGiftAnimation(activity: Activity, svgaUrl: String?, name: String, view: SVGAImageView) {
        if (svgaUrl.isNullOrEmpty()) {
            view.stopAnimation(true)
            return
        }
        SVGAParser(activity).decodeFromURL(URL(svgaUrl), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (contextIsActAndNoFinish(activity)) {
                    view.setVideoItem(videoItem)
                    view.startAnimation()
                }
            }

            override fun onError() {
            }
        })
    }
}
