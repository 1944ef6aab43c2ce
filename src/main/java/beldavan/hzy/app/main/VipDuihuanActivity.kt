/*
 * Shows a redemption-code entry screen. A text watcher on the code field shows two hint texts once
 * the entry is at least ten characters long and hides them below that. The confirm button closes
 * the screen as long as the field is not empty. Views are looked up with findViewById each time
 * they are used rather than kept in fields.
 */
package beldavan.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.LinearLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

class VipDuihuanActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen from any Context and passes no extras, so the screen takes no input
         * from its caller.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, VipDuihuanActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_duihuan_vip
    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout?>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),getMContext(),findViewById<LayoutHeader>(R.id.layout_header),true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("兑换码")
        // Both hint texts start INVISIBLE rather than GONE, so they keep their space and the
        // layout does not shift when the watcher shows them.
        findViewById<TextViewApp>(R.id.youxiao_duihuanma_tip_text).visibility = View.INVISIBLE
        findViewById<TextViewApp>(R.id.huiyuan_type_text).visibility = View.INVISIBLE
        // The watcher subclass is built with the same edit field and true, and
        // super.afterTextChanged runs first so its own handling happens before the visibility
        // logic.
        findViewById<EditTextApp>(R.id.duihuanma_edit).addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(findViewById<EditTextApp>(R.id.duihuanma_edit), true){

            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // The threshold is length 10. A 9-character entry keeps both texts hidden and a
                // tenth character shows them; null text, or deleting back below ten, falls to the
                // else branch and hides them again.
                if(s != null && s.length >=10){
                    findViewById<TextViewApp>(R.id.youxiao_duihuanma_tip_text).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.huiyuan_type_text).visibility = View.VISIBLE
                    // The label is fixed text and is the same whatever code is typed.
                    findViewById<TextViewApp>(R.id.huiyuan_type_text).text = "1个月全能会员"
                }else{
                    findViewById<TextViewApp>(R.id.youxiao_duihuanma_tip_text).visibility = View.INVISIBLE
                    findViewById<TextViewApp>(R.id.huiyuan_type_text).visibility = View.INVISIBLE
                }
            }

        })
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Taps that AppUtil.isFastClick reports as repeated are dropped.
                if(AppUtil.isFastClick()){
                    return
                }
                // Null or empty text shows a toast and keeps the screen open; any other entry,
                // even one shorter than ten characters, goes straight to finish().
                if(findViewById<EditTextApp>(R.id.duihuanma_edit).getText() == null || findViewById<EditTextApp>(R.id.duihuanma_edit).getText()!!.isEmpty()){
                    getMContext().showToast("请输入兑换码")
                    return
                }
                finish()
            }

        })
    }

    override fun onResume() {
        super.onResume()

    }
}
