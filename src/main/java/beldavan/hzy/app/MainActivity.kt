package beldavan.hzy.app

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import beldavan.hzy.app.base.App
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.chatroom.ChatRoomTabFragment
import beldavan.hzy.app.faxian.DongtaiTabFragment
import beldavan.hzy.app.main.MainTabFragment
import beldavan.hzy.app.mine.MineFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getHeadIconMine
import hzy.app.networklibrary.util.setLocation
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

/**
 * The app's start: the bottom tabs, each showing its page in content_layout.
 */
class MainActivity : AppBaseActivity() {

    private val mTitles = ArrayList<String>()
    private val mList = ArrayList<Fragment>()
    private var currentPosition = -1
    /** The greeting tip is being asked for or shown. */
    var isOpenDazhaohuDialog = false
    /** The toast of a round of greetings has been shown. */
    var isDazhaohuToast = false

    override fun getLayoutId() = R.layout.activity_main

    override fun getEmptyLayout(): View = findViewById(R.id.content_layout)

    override fun initView() {
        mTitles.add("首页")
        mList.add(MainTabFragment.newInstance())
        mTitles.add("房间")
        mList.add(ChatRoomTabFragment.newInstance())
        mTitles.add("动态")
        mList.add(DongtaiTabFragment.newInstance())
        mTitles.add("我的")
        mList.add(MineFragment.newInstance())
        val tabLayout = findViewById<LinearLayout>(R.id.tab_layout)
        mTitles.forEachIndexed { index, title ->
            val tab = layoutInflater.inflate(R.layout.main_item_tab_bottom, tabLayout, false) as TextView
            tab.text = title
            tab.setOnClickListener { selectTab(index) }
            tabLayout.addView(tab)
        }
        // 我的 is made first (shown when its view is made, hidden in onPostCreate): it loads my profile
        // from the start and again after each payment (PaySuccessEvent), which the gift panel's balance follows.
        selectTab(mTitles.indexOf("我的"))
        requestDazhaohuTip()
        // Fetches the gifts and keeps their animations, so they play at once later.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getGiftListAndKindListMessage(null), this, this, LiwuListObserver(this, this))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        selectTab(0)
    }

    /**
     * Locates this device and stores the place as the last known location. No location service runs
     * on this machine: its stand-in is a fixed place (Beijing, Tian'anmen).
     */
    fun requestLocation() {
        setLocation(this, 39.908823, 116.397470)
    }

    private fun selectTab(position: Int) {
        if (position == currentPosition) return
        val transaction = supportFragmentManager.beginTransaction()
        if (currentPosition >= 0) transaction.hide(mList[currentPosition])
        val fragment = mList[position]
        val isAdded = fragment.isAdded
        if (isAdded) transaction.show(fragment) else transaction.add(R.id.content_layout, fragment, mTitles[position])
        transaction.commitNowAllowingStateLoss()
        // The pages are told they are hidden or shown again, as in a pager: a page shown again refreshes.
        if (currentPosition >= 0) mList[currentPosition].userVisibleHint = false
        if (isAdded) fragment.userVisibleHint = true
        val tabLayout = findViewById<LinearLayout>(R.id.tab_layout)
        for (i in 0 until tabLayout.childCount) tabLayout.getChildAt(i).isSelected = i == position
        currentPosition = position
    }

    /** The 我的 tab shows the signed-in user's avatar, stored with the profile MineFragment loaded. */
    fun setTabMineImg() {
        val tab = findViewById<LinearLayout>(R.id.tab_layout).getChildAt(mTitles.indexOf("我的")) as? TextView ?: return
        val size = AppUtil.dp2px(22f)
        Glide.with(this).load(getHeadIconMine(this)).placeholder(R.drawable.morentouxiang).circleCrop()
            .into(object : CustomTarget<Drawable>(size, size) {
                override fun onLoadStarted(placeholder: Drawable?) = setIcon(placeholder)

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = setIcon(resource)

                override fun onLoadCleared(placeholder: Drawable?) = setIcon(placeholder)

                private fun setIcon(drawable: Drawable?) {
                    drawable?.setBounds(0, 0, size, size)
                    tab.setCompoundDrawables(null, drawable, null, null)
                }
            })
    }

    fun startWebSocketService() {
        (application as App).startWebSocketService()
    }

    /** Greets userId with the preset greeting; a round of greetings is told once. */
    fun requestSendChatContent(userId: Int) {
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = userId.toString()
        info.msgType = 1.toString()
        info.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(info), this, this, object : HttpObserver<ChatInfoBean>(this) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                if (!isDazhaohuToast) {
                    isDazhaohuToast = true
                    showToastCenterText("已向对方打招呼")
                }
            }

            override fun error(errorInfo: String?) {
                showToast(errorInfo)
            }
        })
    }

    /** Asks who greeted me; DazhaohuTipObserver shows them, to greet back. */
    private fun requestDazhaohuTip() {
        if (isOpenDazhaohuDialog) return
        isOpenDazhaohuDialog = true
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.dazhaohuTipList(), this, this, DazhaohuTipObserver(this, this))
    }
}
