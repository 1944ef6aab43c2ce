package beldavan.hzy.app.custom

import android.view.View
import beldavan.hzy.app.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * The gift count: each tap moves to the next of the usual counts, after the last back to 1, and
 * the panel's price follows.
 */
class NumTextClickListener(private val root: View, private val fragment: SendGiftDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val numText = root.findViewById<TextViewApp>(R.id.num_text)
        val current = numText.text.toString().toIntOrNull() ?: 1
        val next = NUMS.firstOrNull { it > current } ?: NUMS[0]
        numText.text = next.toString()
        fragment.calcPrice(next)
    }

    companion object {
        private val NUMS = intArrayOf(1, 10, 66, 99, 188, 520, 1314)
    }
}
