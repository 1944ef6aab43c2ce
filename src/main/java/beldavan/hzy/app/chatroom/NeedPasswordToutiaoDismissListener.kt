/*
 * Checks the password typed for a locked room before that room is opened. Of all the
 * OnDismissListener overloads, only onConfirmClick(content: String) does anything. It compares the
 * typed text with the password and, on a match, opens ChatRoomActivity for the observer's room.
 * Every other override just calls the interface default.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText

import java.util.ArrayList

/**
 * The password is fixed when this listener is built. The room id and type are read from
 * observer.info only at confirm time.
 */
class NeedPasswordToutiaoDismissListener(private val observer: NeedPasswordToutiaoObserver, private val password: String) : BaseDialogFragment.OnDismissListener {
    /**
     * This override and the others that only call super add nothing. Removing them would leave the
     * interface defaults in place, so the behaviour would be the same.
     */
    override fun onConfirmClick() {
        super.onConfirmClick()
    }

    override fun onConfirmClick(type: Int) {
        super.onConfirmClick(type)
    }

    override fun onConfirmClick(type: Int, position: Int, count: Int) {
        super.onConfirmClick(type, position, count)
    }

    override fun onConfirmClick(type: Int, position: Int, content: String, ateId: String, count: Int, infoBean: PersonInfoBean?) {
        super.onConfirmClick(type, position, content, ateId, count, infoBean)
    }

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        super.onConfirmClick(type, info)
    }

    override fun onConfirmClick(type: Int, objectData: Any) {
        super.onConfirmClick(type, objectData)
    }

    override fun onConfirmClick(type: Int, content: String) {
        super.onConfirmClick(type, content)
    }

    override fun onConfirmClick(type: Int, content: String, contentYouhui: String) {
        super.onConfirmClick(type, content, contentYouhui)
    }

    override fun onConfirmClick(type: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {
        super.onConfirmClick(type, goodsAttrId, goodsAttrName, goodsSpecId, goodsSpecName, goodsSpecPrice)
    }

    override fun onConfirmClick(type: Int, list: ArrayList<GiftListInfoBean.GiftListBean>) {
        super.onConfirmClick(type, list)
    }

    override fun onConfirmClick(value: Long) {
        super.onConfirmClick(value)
    }

    override fun onConfirmClick(info: BaseDataBean) {
        super.onConfirmClick(info)
    }

    override fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {
        super.onConfirmClick(info, info2, content)
    }

    override fun onConfirmClick(info: BaseDataBean, content: String) {
        super.onConfirmClick(info, content)
    }

    override fun onConfirmClick(content: String, type: Int) {
        super.onConfirmClick(content, type)
    }

    override fun onConfirmClick(content: String) {
        // The comparison is exact, with no trimming, so a stray leading or trailing space makes
        // the password wrong.
        if (content == password) {
            ChatRoomActivity.newInstance(observer.mContext, observer.info.chatRoomId, 2, observer.info.chatRoomType)
        } else {
            // A wrong password only shows a toast. No attempt count is kept, so the user can try
            // again at once.
            observer.mContext.showToastCenterText("密码错误")
        }
    }

    override fun onConfirmClick(content: String, contentNumber: String) {
        super.onConfirmClick(content, contentNumber)
    }

    override fun onConfirmClick(list: ArrayList<PersonInfoBean>) {
        super.onConfirmClick(list)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDismissClick() {
        super.onDismissClick()
    }
}
