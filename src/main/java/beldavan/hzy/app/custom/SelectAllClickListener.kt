/*
 * Toggles selection of every mic person in the send-gift dialog. It then refreshes the person
 * adapter and recomputes the confirm button's look from fragment.getSelectPersonList.
 */
package beldavan.hzy.app.custom

import android.view.View
import beldavan.hzy.app.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

internal class SelectAllClickListener(
    private val root: View,
    private val fragment: SendGiftDialogFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return

        // With nobody on the mic, the label and confirm button stay unchanged.
        if (fragment.mListPerson.isEmpty()) {
            fragment.mContext.showToast("还没人上麦呢")
            return
        }
        // The label text holds the toggle state. "全选" selects everyone and relabels to "取消"; any
        // other text clears every selection and restores "全选".
        if (root.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text.toString() == "全选") {
            fragment.mListPerson.forEach {
                it.isSelectBase = true
            }
            fragment.mAdapterPerson?.notifyDataSetChanged()
            root.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "取消"
        } else {
            fragment.mListPerson.forEach {
                it.isSelectBase = false
            }
            fragment.mAdapterPerson?.notifyDataSetChanged()
            root.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
        }
        // Confirm is shown at full opacity with its send text when at least one person is
        // selected. Otherwise it is dimmed to 0.6 and shows a prompt.
        if (fragment.getSelectPersonList().isNotEmpty()) {
            root.findViewById<TextViewApp>(R.id.confirm_text).apply {
                alpha = 1f
                text = "送给选择的麦位"
            }
        } else {
            root.findViewById<TextViewApp>(R.id.confirm_text).apply {
                alpha = 0.6f
                text = "请选择赠送对象"
            }
        }
    }
}
