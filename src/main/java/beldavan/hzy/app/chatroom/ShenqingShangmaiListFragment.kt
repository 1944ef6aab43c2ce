/*
 * Shows a room's pending mic requests and lets the host agree to or refuse each one. initData
 * shows the loading state and calls requestSearchData. That call fetches the list for the
 * chatRoomId argument and the current keyword, replaces mList and refreshes the adapter. Each
 * row's agree and refuse buttons call requestTongyiJujue, which posts the decision and reloads the
 * list when it succeeds. The fragment and the adapter share mList, which changes only when a load
 * succeeds. searchNum numbers each load so that only the newest answer is applied.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * 上麦申请列表: the room's pending mic requests (name and ID), filtered by the dialog's search (name
 * or ID). The host agrees (the user takes the seat they asked for) or refuses each, and it leaves the list.
 */
class ShenqingShangmaiListFragment : BaseFragment() {

    /**
     * The adapter reads its rows from this list by position. Each successful load clears and
     * refills it as a whole before notifyDataSetChanged is called.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    companion object {
        /**
         * The room id travels in the arguments under "chatRoomId". Both requests read it with
         * requireArguments, which throws if the fragment was built without arguments; getInt gives
         * 0 if the key is absent.
         */
        fun newInstance(chatRoomId: Int): ShenqingShangmaiListFragment {
            val fragment = ShenqingShangmaiListFragment()
            fragment.arguments = Bundle().apply { putInt("chatRoomId", chatRoomId) }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_fragment_shenqing_shangmai_list

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_shenqing_shangmai, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = mList[position]
                holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(bean.headIcon)
                holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                holder.itemView.findViewById<TextViewApp>(R.id.id_text).text = "ID:${bean.recodeCode}"
                // The listeners are set again on every bind and capture this row's bean, so a
                // recycled row acts on the person it now shows. 1 agrees and 0 refuses.
                holder.itemView.findViewById<TextViewApp>(R.id.tongyi_text).setOnClickListener { requestTongyiJujue(bean, 1) }
                holder.itemView.findViewById<TextViewApp>(R.id.jujue_text).setOnClickListener { requestTongyiJujue(bean, 0) }
            }
        }
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        showEmptyLoading()
        requestSearchData(true)
    }

    /** The newest list load: an older one's answer, come later, is not shown over it. */
    private var searchNum = 0

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        // Each call takes the next number, and both callbacks compare it with searchNum. If load 3
        // starts while load 2 is still pending, load 2's answer or error is ignored when it
        // arrives.
        val num = ++searchNum
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.shangmaiShenqingList(requireArguments().getInt("chatRoomId"), getKeyWord()), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    if (num != searchNum) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingShangmaiListFragment)
                    mList.clear()
                    // A null data field is taken as an empty list, which then shows the no-data
                    // view.
                    mList.addAll(t.data ?: ArrayList())
                    mAdapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String) {
                    if (num != searchNum) return
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingShangmaiListFragment, errorInfo)
                }
            })
    }

    /** Agrees (1) or refuses (0) the request, the call the room's request dialog makes; the list then reloads. */
    private fun requestTongyiJujue(bean: PersonInfoBean, isAgree: Int) {
        // A tap that comes too soon after the last one is ignored, so the same decision is not
        // posted twice.
        if (AppUtil.isFastClick()) return
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.tongyiJujueShangmai(requireArguments().getInt("chatRoomId"), bean.userId, isAgree), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingShangmaiListFragment, null, 1, t.msg)
                    // Reloading drops the handled request from the list. The reload also takes a
                    // new searchNum, so any earlier load still pending is ignored. On error the
                    // list is left as it was.
                    requestSearchData(true)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingShangmaiListFragment, errorInfo, null, 1)
                }
            })
    }
}
