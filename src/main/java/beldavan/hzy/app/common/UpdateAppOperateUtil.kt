package beldavan.hzy.app.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToast

object UpdateAppOperateUtil {

    /**
     * Offers the newer version info describes; confirming hands its download to the system, which
     * installs it (asking, from Android O on, for the right to install apps). manual: the user
     * asked for the check (About's version row).
     */
    fun checkAndroidO(activity: BaseActivity, info: UpgradeInfoBean, manual: Boolean) {
        val dialog = AppTipDialogFragment.newInstance(
            info.content ?: "", "发现新版本 v" + info.versionName, 0, true, true, "立即更新", "以后再说"
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)))
                } catch (e: ActivityNotFoundException) {
                    activity.showToast("无法打开下载地址")
                }
            }
        }
        dialog.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
