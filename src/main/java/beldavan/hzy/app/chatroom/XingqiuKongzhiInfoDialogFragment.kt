/*
 * Shows a bottom dialog of host controls for a staged chat-room game: a popularity-value toggle
 * and reset, an extension, a next-step or relationship action, and an end-of-round action. The
 * room data does not travel in the arguments. newInstance posts it as a sticky
 * ChatRoomUserInfoEvent, eventInfo copies it into info, and initView builds the step indicators
 * and button handlers from it. onStart then clears the sticky events. Each action reports an
 * ENTRY_TYPE code through mOnDismissListener.onConfirmClick, some only after a confirmation
 * dialog.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XingqiuKongzhiInfoDialogFragment : BaseDialogFragment() {
    /**
     * Filled only by eventInfo. While it stays null, initView wires just the close button and
     * leaves the step indicators and the other buttons untouched.
     */
    private var info: DataInfoBean? = null

    /**
     * Uses mView!!, so calling this before the view is inflated throws a NullPointerException.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.content_layout)
    }

    companion object {
        //    1：火爆值开启、关闭
        //    2：火爆值清空
        //    3：延时
        //    4：下一步
        //    5：结束
        const val ENTRY_TYPE_HUOBAOZHI_KAIQI_GUANBI = 1
        const val ENTRY_TYPE_HUOBAOZHI_QINGKONG = 2
        const val ENTRY_TYPE_YANCHANG = 3
        const val ENTRY_TYPE_XIAYIBU = 4
        const val ENTRY_TYPE_JIESHU = 5
        /**
         * Sent only from the next button's confirmation when its label is not 下一步, which happens
         * when turn is 4.
         */
        const val ENTRY_TYPE_SHEDINGGUANXI = 6

        /**
         * A null info posts nothing, so the dialog gets no room data unless another sticky event
         * of this type is still pending; isCancel defaults to true.
         */
        fun newInstance(info: DataInfoBean?, isCancel: Boolean = true): XingqiuKongzhiInfoDialogFragment {
            info?.let {
                val userInfoEvent = ChatRoomUserInfoEvent()
                userInfoEvent.info = it
                EventBusUtil.postSticky(userInfoEvent)
            }
            val fragment = XingqiuKongzhiInfoDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
        }
    }

    class ChatRoomUserInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Sticky delivery means an event posted before this fragment subscribes still arrives, but it
     * has to arrive before initView runs for the controls to be filled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomUserInfoEvent) {
        info = event.info
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_chat_fragment_xingqiu_kongzhi_dialog
    }

    /**
     * Builds the root and data only once the view exists, the fragment is visible and the root is
     * not yet initialized, so repeated visibility changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        //如果Fragment可见进行数据加载
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView!!
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // With isCancel false, outside taps do nothing and the key listener returns true for the
        // back key, consuming it so back cannot close the dialog; with isCancel true it returns
        // false and default handling applies.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }


         //阻止事件穿透
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {}

        info?.let {
            // Each indicator is selected once turn reaches its index; for turn 2, text1, view1,
            // text2 and view2 are selected and the rest cleared. The let block yields Unit, so the
            // elvis lambda, invoked at once by the trailing (), runs only when turnInfo is null
            // and clears all seven.
            it.turnInfo?.let {info->
                mView.findViewById<TextViewApp>(R.id.buzhou_text1).setSelected(info.turn>=1)
                mView.findViewById<ImageView>(R.id.buzhou_view1).setSelected(info.turn>=1)
                mView.findViewById<TextViewApp>(R.id.buzhou_text2).setSelected(info.turn>=2)
                mView.findViewById<ImageView>(R.id.buzhou_view2).setSelected(info.turn>=2)
                mView.findViewById<TextViewApp>(R.id.buzhou_text3).setSelected(info.turn>=3)
                mView.findViewById<ImageView>(R.id.buzhou_view3).setSelected(info.turn>=3)
                mView.findViewById<TextViewApp>(R.id.buzhou_view4).setSelected(info.turn>=4)
            }?:{
                mView.findViewById<TextViewApp>(R.id.buzhou_text1).setSelected(false)
                mView.findViewById<ImageView>(R.id.buzhou_view1).setSelected(false)
                mView.findViewById<TextViewApp>(R.id.buzhou_text2).setSelected(false)
                mView.findViewById<ImageView>(R.id.buzhou_view2).setSelected(false)
                mView.findViewById<TextViewApp>(R.id.buzhou_text3).setSelected(false)
                mView.findViewById<ImageView>(R.id.buzhou_view3).setSelected(false)
                mView.findViewById<TextViewApp>(R.id.buzhou_view4).setSelected(false)
            }()

            // A nonzero isHideGiftGold shows 火爆值开启 and zero shows 火爆值关闭; the click itself only
            // reports code 1 and closes.
            val isShowHBZ = it.chatRoomDetails.isHideGiftGold != 0
            var beni_test_text = mView.findViewById<TextViewApp>(R.id.maishang_liwu_more)
            beni_test_text.text = if (isShowHBZ) "火爆值开启" else "火爆值关闭"
            mView.findViewById<TextViewApp>(R.id.maishang_liwu_more).setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(ENTRY_TYPE_HUOBAOZHI_KAIQI_GUANBI)
                    dismiss()
                }
            })
            mView.findViewById<TextViewApp>(R.id.maishang_liwu_more_qingkong).setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(ENTRY_TYPE_HUOBAOZHI_QINGKONG)
                    dismiss()
                }
            })

            mView.findViewById<TextViewApp>(R.id.buzhou_text1).setVisibility(View.VISIBLE)



            // The extension reports code 3 without dismissing, so the dialog stays open after it.
            mView.findViewById<TextViewApp>(R.id.confirm_text_yanchang).setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(ENTRY_TYPE_YANCHANG)
                }
            })

            // The button hides only at turn 4 once bindRelationInfo is present; at turn 4 without
            // it the button stays and reads 星动结缘.
            mView.findViewById<TextViewApp>(R.id.confirm_text_next).setVisibility(
                if (it.turnInfo != null && it.turnInfo?.turn==4&&it.bindRelationInfo!=null)
                View.INVISIBLE else View.VISIBLE)

            mView.findViewById<TextViewApp>(R.id.confirm_text_next).text = if (it.turnInfo != null && it.turnInfo?.turn==4)"星动结缘" else "下一步"

            mView.findViewById<TextViewApp>(R.id.confirm_text_next).setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    // The action is chosen from the label text, not from turnInfo, so this check
                    // and the label set above must stay in step.
                    val isNext = mView.findViewById<TextViewApp>(R.id.confirm_text_next).text.toString().contains("下一步")

                    val dialog = AppTipDialogFragment.newInstance(tips = if(isNext)"确定开始游戏下一步吗？"  else "确定星动结缘设定关系吗？")
                    // On confirmation the code goes to this dialog's listener, and then this
                    // dialog, not the tip dialog, is dismissed.
                    dialog.setMOnDismissListener(object : OnDismissListener {
                        override fun onConfirmClick() {
                            if (isNext) {
                                mOnDismissListener?.onConfirmClick(ENTRY_TYPE_XIAYIBU)
                            } else {
                                mOnDismissListener?.onConfirmClick(ENTRY_TYPE_SHEDINGGUANXI)//设置关系是6
                            }

                            dismiss()
                        }
                    })

                    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            })

            // Ending the round asks for confirmation, then reports code 5 and closes.
            mView.findViewById<TextViewApp>(R.id.confirm_text_jieshu).setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val dialog = AppTipDialogFragment.newInstance(tips = "确定结束本轮游戏吗？")
                    dialog.setMOnDismissListener(object : OnDismissListener {
                        override fun onConfirmClick() {
                            mOnDismissListener?.onConfirmClick(ENTRY_TYPE_JIESHU)
                            dismiss()
                        }
                    })
                    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            })
        }


        // Wired even when info is null, and reports no code.
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()
            }
        })
    }



    override fun onStart() {
        super.onStart()
        // Clearing sticky events here stops the posted room data from being delivered again to a
        // later instance.
        EventBusUtil.removeAllSticky()
        //按测量出的布局高度设置弹窗高度
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        // measure(0, 0) passes unspecified size specs, so measuredHeight is the layout's natural
        // content height, which becomes the dialog height.
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 80, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

}
