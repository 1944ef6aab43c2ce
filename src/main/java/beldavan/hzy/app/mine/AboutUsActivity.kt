/*
 * Builds an about screen with the header title, the installed version name shown in two places,
 * and rows that open agreement pages, the app market, a contact screen or an update check. Every
 * row click first passes AppUtil.isFastClick, so rapid repeat taps are dropped. The version row
 * calls requestUpgrade, which shows a loading dialog and fetches upgrade info through
 * BaseRequestUtil. Any returned data goes to UpdateAppOperateUtil.checkAndroidO; on error the
 * dialog is hidden and a toast says the app is current. An activity result of RESULT_OK with
 * request code 10012 starts the same request again.
 */
package beldavan.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.common.UpdateAppOperateUtil
import beldavan.hzy.app.common.WebViewActivity
import beldavan.hzy.app.common.XieyiActivity

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

class AboutUsActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, AboutUsActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_about_us
    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout?>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),getMContext(),findViewById<LayoutHeader>(R.id.layout_header),true,true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("关于我们")
        // The versionName of this app's own package gets a "v" prefix, so a versionName of 1.2.0
        // shows as v1.2.0. The lookup is repeated on the next line for the version row.
        findViewById<TextViewApp>(R.id.banben_tip_text).text = "v"+packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<LayoutTextWithContent>(R.id.banben_text).setContentStr("v"+packageManager.getPackageInfo(packageName, 0).versionName)
        // Tapping the version row is the only path on this screen that starts requestUpgrade from
        // a click.
        findViewById<LayoutTextWithContent>(R.id.banben_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                requestUpgrade()
            }
        })
        findViewById<LayoutTextWithContent>(R.id.yonghuxieyi).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                // XieyiActivity takes a numeric kind plus a title. This row passes 1, while the
                // recharge row below passes 9 with its own title.
                XieyiActivity.newInstance(getMContext(),1,"用户协议")
            }

        })
        findViewById<LayoutTextWithContent>(R.id.yingsixieyi).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                // The privacy row opens a fixed web page in WebViewActivity instead of going
                // through XieyiActivity like the other agreement rows.
                WebViewActivity.newInstance(getMContext(),"http://203.0.113.10:8080/agreement.html","隐私协议");
            }

        })
        findViewById<LayoutTextWithContent>(R.id.chongzhi_xieyi).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                XieyiActivity.newInstance(getMContext(),9,"充值协议")
            }

        })
        findViewById<LayoutTextWithContent>(R.id.pingtai_xingwei_guifan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
            }

        })
        findViewById<LayoutTextWithContent>(R.id.gerenxinxi_qingdan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }

            }

        })
        findViewById<LayoutTextWithContent>(R.id.disanfang_qingdan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }

            }

        })
        findViewById<LayoutTextWithContent>(R.id.ertong_xinxi_xieyi).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }

            }

        })
        findViewById<LayoutTextWithContent>(R.id.dafen_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                AppUtil.goToMarket(getMContext())
            }

        })
        findViewById<LayoutTextWithContent>(R.id.lianxiwomen).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                LianxiwomenActivity.newInstance(getMContext())
            }

        })
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getUpgradeExt(json: String?): UpgradeInfoBean? {
        if (!json.isNullOrEmpty() && json.startsWith("{")) {
            try {
                return JSON.parseObject(json, UpgradeInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun requestUpgrade() {
        // The dialog opened here is handled differently on each path. On success, next() first
        // calls BaseRequestUtil.nextInfoCommon with this activity and 1. On failure, error() hides
        // the dialog itself.
        getMContext().showDialogLoading(true)
        // requestApiEntity gets the API call, the Context, this activity and the observer, and the
        // outcome arrives in next() or error().
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getUpgradeInfo(), getMContext(), this,
                object : HttpObserver<UpgradeInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<UpgradeInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@AboutUsActivity, null, 1)
                        // When data is null, nothing runs after nextInfoCommon. Otherwise
                        // checkAndroidO receives this activity, the info and true.
                        t.data?.let {
                            UpdateAppOperateUtil.checkAndroidO(this@AboutUsActivity, it, true)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        getMContext().showDialogLoading(false)
                        // error() does not read errorInfo, so every failure shows the same
                        // up-to-date toast.
                        getMContext().showToast("当前已是最新版本")
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK together with request code 10012 re-runs requestUpgrade. Any other code
        // or result is left to the superclass call above.
        if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            requestUpgrade()
        }
    }

}
