/*
 * A second stateless BaseDialogFragment.OnDismissListener whose overrides forward their arguments
 * unchanged to the interface defaults through super. The one exception is the no-argument
 * onConfirmClick, which is left empty. A dialog using it therefore gets default behaviour for
 * every callback except a bare confirm, which does nothing. The order of the overrides carries no
 * meaning, since Kotlin resolves each call by its parameter types.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomLambda14Listener2 :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(info: BaseDataBean, content: String) {
        super.onConfirmClick(info, content)
    }

    override fun onConfirmClick(content: String) {
        super.onConfirmClick(content)
    }

    override fun onConfirmClick(content: String, contentNumber: String) {
        super.onConfirmClick(content, contentNumber)
    }

    override fun onConfirmClick(type: Int, content: String, contentYouhui: String) {
        super.onConfirmClick(type, content, contentYouhui)
    }

    /**
     * The type and the five goods strings pass through untouched, and none of them is checked for
     * emptiness here.
     */
    override fun onConfirmClick(type: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {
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

    override fun onConfirmClick(type: Int) {
        super.onConfirmClick(type)
    }

    override fun onConfirmClick(type: Int, objectData: Any) {
        super.onConfirmClick(type, objectData)
    }

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        super.onConfirmClick(type, info)
    }

    /**
     * Unlike in ChatRoomLambda14Listener1, the single-BaseDataBean callback here does reach the
     * default handler.
     */
    override fun onConfirmClick(info: BaseDataBean) {
        super.onConfirmClick(info)
    }

    override fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {
        super.onConfirmClick(info, info2, content)
    }

    /**
     * All six values, including a null bean, are handed on in the same order they arrived.
     */
    override fun onConfirmClick(type: Int, position: Int, content: String, ateId: String, number: Int, bean: PersonInfoBean?) {
        super.onConfirmClick(type, position, content, ateId, number, bean)
    }

    override fun onConfirmClick(content: String, position: Int) {
        super.onConfirmClick(content, position)
    }

    override fun onConfirmClick(list: java.util.ArrayList<PersonInfoBean>) {
        super.onConfirmClick(list)
    }

    override fun onConfirmClick(number: Long) {
        super.onConfirmClick(number)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDismissClick() {
        super.onDismissClick()
    }

    /**
     * This is the only override without a super call, so a confirm carrying no data ends here with
     * no effect.
     */
    override fun onConfirmClick() {
    }

}
