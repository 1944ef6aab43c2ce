package beldavan.hzy.app.mine

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import beldavan.hzy.app.R

/** One chip of the profile's basic facts (sex and age, height, city, ...): text_item_userinfo. */
class UserInfoZiliaoLayout(context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.mine_layout_user_info_ziliao_item, this, true)
    }
}
