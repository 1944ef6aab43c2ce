package beldavan.hzy.app.mine

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import beldavan.hzy.app.R

/** One tag chip of a profile: its text (text_item) and a delete mark (delete_tip_text). */
class TagLayout(context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.mine_layout_tag_item, this, true)
    }
}
