/*
 * Handles the response of a request for a list of people that feeds DazhaohuTipDialogFragment on
 * MainActivity. Success and error both clear mainActivity.isOpenDazhaohuDialog, so the flag resets
 * however the request ends. A non-empty list stores the current time through setJinriyuanfenTip
 * and shows the dialog. On confirm, the activity sends one chat request per chosen person.
 */
package beldavan.hzy.app

import beldavan.hzy.app.main.DazhaohuTipDialogFragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.setJinriyuanfenTip

class DazhaohuTipObserver(private val mainActivity: MainActivity, activity: BaseActivity):
    HttpObserver<ArrayList<PersonInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // This is cleared before the data checks, so a null or empty list also resets the flag.
        mainActivity.isOpenDazhaohuDialog = false
        t.data?.let {
            if (it.isNotEmpty()) {
                // The time is recorded only when a dialog is actually shown.
                setJinriyuanfenTip(mContext, System.currentTimeMillis())
                val dazhaohuTipDialogFragment = DazhaohuTipDialogFragment.newInstance(it)
                dazhaohuTipDialogFragment.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick(list: ArrayList<PersonInfoBean>) {
                        // requestSendChatContent runs once for each entry in the list, so
                        // confirming three people sends three requests.
                        mainActivity.isDazhaohuToast = false
                        list.forEach {bean->
                             mainActivity.requestSendChatContent(bean.userId)
                        }
                    }
                })
                dazhaohuTipDialogFragment.show(mContext.supportFragmentManager, DazhaohuTipDialogFragment::class.java.name)
            }
        }
    }

    override fun error(errorInfo: String?) {
        mainActivity.isOpenDazhaohuDialog=false
    }

}
