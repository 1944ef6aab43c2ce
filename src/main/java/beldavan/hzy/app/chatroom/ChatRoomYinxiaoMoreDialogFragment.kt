/*
 * Shows a bottom-anchored dialog listing eleven voice-effect presets and lets the user pick one.
 * The saved preset index is read once, when the list is built in initView, to mark its row as
 * selected. A tap saves the new index through setYinxiaoPos, calls
 * ChatRoomInstance.setVoiceReverbType with the value from getVoiceReverbType, and redraws the
 * list. The isCancel argument, read in onCreate, controls both outside-touch dismissal and whether
 * the back key is swallowed.
 */
package beldavan.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getYinxiaoPos
import hzy.app.networklibrary.util.setYinxiaoPos
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

public class ChatRoomYinxiaoMoreDialogFragment : BaseDialogFragment() {

    /**
     * Backs the adapter directly, so changes to selectBase here show on the next rebind.
     */
    private val mList = ArrayList<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isCancel = true
    companion object {
        /**
         * The flag goes into the arguments bundle so onCreate can read it back.
         */
        fun newInstance(isCancel:Boolean = true): ChatRoomYinxiaoMoreDialogFragment {
            val fragment = ChatRoomYinxiaoMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View = mView!!.findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The root layout and data are set up only once the fragment is visible and its root has
        // not been built yet; onCreateView also does this setup.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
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
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dealog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            } else {
                return@OnKeyListener false
            }
        })

        mList.clear()
        // The array index is the preset position: index 0 is the first entry, and getYinxiaoPos
        // values 0 to 10 map to these labels in order.
        val ss = arrayOf("关闭音效","KTV","小房间","大会堂","低沉","洪亮","金属声","磁性","空灵","录音棚","悠扬")
        (0..10).forEach {
            val bean = KindInfoBean()
            bean.name = ss[it]
            // At most one row is selected: the one equal to the saved position. If that position
            // lies outside 0 to 10, no row is highlighted.
            bean.selectBase = it == getYinxiaoPos(getMContext())
            mList.add(bean)
        }
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        // An empty listener makes the panel clickable, so taps inside it are consumed there
        // instead of reaching the views behind it.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {  }

    }

    override fun onStart() {
        super.onStart()
        // UNSPECIFIED specs let the root report its natural content height. setDialogHeight then
        // uses that height with bottom gravity and the slide-up animation.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED , View.MeasureSpec.UNSPECIFIED )
        setDialogHeight(mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.BOTTOM, -1, R.style.AnimToUp, 0,0, true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        } else {
        }
    }

    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_yinxiao_more_dialog
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list:ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_yinxiao_list, list){

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder!!.itemView
                    val bean:KindInfoBean = list.get(position)
                    item.findViewById<TextViewApp>(R.id.title_tip_text).isSelected = bean.selectBase
                    item.findViewById<TextViewApp>(R.id.title_tip_text).let {
                        it.text = bean.name
                    }
                }
            }

        }


        adapter.setOnItemClickListener( object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mBean:KindInfoBean = list.get(position)
                // Tapping the row that is already selected does nothing, so the position is not
                // saved again.
                if (mBean.selectBase)
                    return
                // Clearing every row and then setting one keeps exactly one selected. For example,
                // if row 0 is selected and row 3 is tapped, row 0 becomes false, row 3 becomes
                // true, and 3 is saved.
                list.forEach {
                    it.selectBase = false
                }
                mBean.selectBase = true
                setYinxiaoPos(getMContext(), position)
                // This runs after setYinxiaoPos, so the saved position is already stored when
                // setVoiceReverbType is called.
                ChatRoomInstance.setVoiceReverbType(ChatRoomInstance.getVoiceReverbType())
                // A full refresh rebinds every row, so each row's isSelected matches its bean.
                adapter.notifyDataSetChanged()
            }
        })
        val layoutmanager = LinearLayoutManager(getMContext())
        layoutmanager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(getMContext())
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.white_alpha_80)
                .build()
        )
        // A change duration of zero makes change animations finish instantly when rows are
        // rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutmanager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initData() {

    }
}
