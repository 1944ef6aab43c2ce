/*
 * A stateless BaseDialogFragment.OnDismissListener in which every override except one just
 * forwards its arguments to the interface default through super, so attaching it mostly behaves
 * like the defaults. The exception is the single-BaseDataBean onConfirmClick: its body never calls
 * super, so the default handling for that callback is dropped. ChatRoomLambda14Listener2 has the
 * opposite gap, skipping only the no-argument onConfirmClick, so the two classes are not
 * interchangeable.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomLambda14Listener1 : BaseDialogFragment.OnDismissListener {

    /**
     * An override that only calls super behaves exactly as if it were absent, because Kotlin then
     * runs the same interface default. Deleting one changes nothing, while adding logic to one
     * changes every dialog that uses this listener.
     */
    override fun onConfirmClick(content: String) {
        super.onConfirmClick(content)
    }

    override fun onConfirmClick(content: String, contentNumber: String) {
        super.onConfirmClick(content, contentNumber)
    }

    override fun onConfirmClick(type: Int, content: String, contentYouhui: String) {
        super.onConfirmClick(type, content, contentYouhui)
    }

    override fun onConfirmClick() {
        super.onConfirmClick()
    }

    override fun onConfirmClick(type: Int) {
        super.onConfirmClick(type)
    }

    // The check has no effect; the selection is ignored here
    override fun onConfirmClick(info: BaseDataBean) {
        // This is the only body in the class without a super call, so a KindInfoBean or any other
        // bean passed here reaches no handler.
        if (info is KindInfoBean) {
        }
    }

    override fun onConfirmClick(info: BaseDataBean, content: String) {
        super.onConfirmClick(info, content)
    }

    override fun onConfirmClick(content: String, position: Int) {
        super.onConfirmClick(content, position)
    }

    override fun onConfirmClick(list: java.util.ArrayList<PersonInfoBean>) {
        super.onConfirmClick(list)
    }

    override fun onConfirmClick(
        type: Int,
        position: Int,
        content: String,
        ateId: String,
        number: Int,
        bean: PersonInfoBean?
    ) {
        super.onConfirmClick(type, position, content, ateId, number, bean)
    }

    override fun onConfirmClick(type: Int, objectData: Any) {
        super.onConfirmClick(type, objectData)
    }

    override fun onConfirmClick(number: Long) {
        super.onConfirmClick(number)
    }

    override fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {
        super.onConfirmClick(info, info2, content)
    }

    override fun onConfirmClick(
        type: Int,
        goodsAttrId: String,
        goodsAttrName: String,
        goodsSpecId: String,
        goodsSpecName: String,
        goodsSpecPrice: String
    ) {
        super.onConfirmClick(type, goodsAttrId, goodsAttrName, goodsSpecId, goodsSpecName, goodsSpecPrice)
    }

    override fun onConfirmClick(type: Int, list: java.util.ArrayList<GiftListInfoBean.GiftListBean>) {
        super.onConfirmClick(type, list)
    }

    override fun onConfirmClick(type: Int, position: Int, number: Int) {
        super.onConfirmClick(type, position, number)
    }

    override fun onConfirmClick(type: Int, content: String) {
        super.onConfirmClick(type, content)
    }

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        super.onConfirmClick(type, info)
    }

    /**
     * The lifecycle and dismiss callbacks also defer to the defaults, so dismissal relies on
     * nothing from this class.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDismissClick() {
        super.onDismissClick()
    }
}
