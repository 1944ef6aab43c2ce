/*
 * Loads an image URL from the server through the agreement endpoint with argument 12, shows it as
 * a rounded image, and lets the user save it to the gallery. Control runs from initView to
 * initData, which shows the empty-loading state and calls requestData. A successful response
 * passes the string to initViewData, which binds both the image and the save button. A failed load
 * can be run again through retry, which repeats the same two steps. Saving first checks the
 * storage write permission, and asks for it if it is missing.
 */
package beldavan.hzy.app.faxian

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityCompat

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.util.ModuleUtil

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class WeichengnianbaohuActivity2 : AppBaseActivity() {


    companion object {

        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, WeichengnianbaohuActivity2::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout(): View? {
        return findViewById<View>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("未成年人保护")

        initData()

    }

    /**
     * Gets its URL only from initViewData's click path, and only after the write permission is
     * held or has just been granted.
     */
    private fun savePhoto(url:String){
        ImageDownloadUtil.saveImageToGallery(mContext,url)

    }

    /**
     * Shows the loading state before the request starts, so the empty layout from getEmptyLayout
     * covers the screen until a result arrives.
     */
    private fun initData(){
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats the initData sequence exactly, so a retry looks the same to the user as the first
     * load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {


        // The response body is read as a plain string, which initViewData treats as the image URL.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(12),mContext, this, object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {

                // The same shared completion call runs on both success and error, so either
                // outcome ends the request in the same way.
                BaseRequestUtil.nextInfoCommon(mContext, this@WeichengnianbaohuActivity2,null)

                val info = t.data
                // With null data the image stays empty and the save button gets no listener, so
                // tapping it does nothing.
                if (info != null) {
                    initViewData(info)
                }



            }

            override fun error(errorInfo: String?) {

                BaseRequestUtil.nextInfoCommon(mContext, this@WeichengnianbaohuActivity2,null)

            }
        })

    }

    /**
     * The click listener is attached only here, so it holds the URL that was just loaded; a later
     * response would replace the listener.
     */
    private fun initViewData(info:String){

        findViewById<ImageView>(R.id.wx_tip_img).setImageURLRound(info, 0, true)


        findViewById<TextViewApp>(R.id.baocun_xiangce_text).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Drops rapid repeat taps so that the save or the permission prompt does not start
                // twice.
                if (AppUtil.isFastClick()) return

                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    savePhoto(info)
                }else {
                    // The last two arguments are the reason text shown to the user and the single
                    // permission being asked for.
                    ModuleUtil.requestPermissions(mContext, object : BasePermission {
                        override fun grantPermission(name: String) {
                            savePhoto(info)
                        }

                        // Both denial outcomes show the same dialog, which sends the user to the
                        // app's permission settings.
                        override fun deniedAskPermission(name: String) {
                            PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                        }

                        override fun deniedNoAskPermission(name: String) {
                            PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                        }

                    }, "保存图片，需要访问 \"手机存储权限\"",
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        })
    }

    override fun getLayoutId(): Int {

        return R.layout.faxian_activity_about_weichengnian_baohu2
    }


}
