/*
 * Handles the reply to a request for the action-bond list. The returned items replace the chat
 * fragment's mListXingdongJieyuan, and when the request came from a tap a selection dialog opens
 * on that list. Picking an item in the dialog sends its id to the fragment's
 * requestBangdingGuanxi.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean

/**
 * 行动结缘列表请求，点击触发时弹出选择框
 */
class JieyuanListObserver(
    private val fragment: ChatRoomXingqiuFragment,
    private val isFromClick: Boolean,
    activity: BaseActivity
) : HttpObserver<ArrayList<KindInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // A null data field leaves the old list as it was, while an empty one clears it.
        t.data?.let {
            fragment.mListXingdongJieyuan.clear()
            fragment.mListXingdongJieyuan.addAll(it)
        }
        if (isFromClick) {
            // This local shadows the property, so its initializer still reads the chat fragment's
            // list, and the listener needs the qualified this to reach the chat fragment.
            val fragment =
                XingdongJieyuanDialogFragment.newInstance(fragment.mListXingdongJieyuan)
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(info: BaseDataBean) {
                    if (info is KindInfoBean) {
                        this@JieyuanListObserver.fragment.requestBangdingGuanxi(info.id)
                    }
                }
            }
            fragment.show(mContext.supportFragmentManager, XingdongJieyuanDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
    }
}
