package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R

import beldavan.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

/**
 * Shows the current user's wealth or charm grade for the entry type picked in newInstance: a
 * header with the current grade, a progress bar toward the next grade, and a list of all grades,
 * each of which opens a reward dialog.
 */
class DengjiListFragment : BaseFragment() {

    /**
     * Holds the last response from requestData; the row binder reads its type, so rows bound
     * before the first response (while it is null) get the income wording.
     */
    private var jueweiInfo: JueweiInfoBean? = null

    companion object {
        const val ENTRY_TYPE_DENGJI_CAIFU = 0 //等级-财富
        const val ENTRY_TYPE_DENGJI_MIELI = 1 //等级-魅力

        /**
         * Puts the entry type into the arguments under "entryType", where onCreate reads it back,
         * so the value also comes back when the fragment is recreated from its arguments.
         */
        fun newInstance(entryType: Int): DengjiListFragment {
            val fragment = DengjiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dengji_list
    }

    /**
     * Chooses which list the server returns in jueweiList and which header titles initView sets;
     * it stays CAIFU unless the arguments say otherwise.
     */
    private var entryType = ENTRY_TYPE_DENGJI_CAIFU
    private var mAdapter: BaseRecyclerAdapter<JueweiInfoBean>? = null

    override fun getEmptyLayout(): View {
        return getMView().findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt falls back to 0 when the key is absent, which is the same as
            // ENTRY_TYPE_DENGJI_CAIFU.
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * The root layout is built lazily: only once the view exists and the page becomes visible, and
     * only while isInitRoot() still reports false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the page is already visible when its view is created, since an
        // earlier setUserVisibleHint call returned before isInitView() was true.
        if (isUserVisible())
            initRootLayout()
        return getMView()
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text =
                if (entryType == ENTRY_TYPE_DENGJI_CAIFU) "财富等级" else "魅力等级"
        mView.findViewById<TextViewApp>(R.id.title_tip_text_zuanshi).text =
                if (entryType == ENTRY_TYPE_DENGJI_CAIFU) "钻石" else "积分"
        //列表
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter is given mList itself, so initViewData changes that list in place and then
        // only notifies the adapter.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList);
    }

    /**
     * Shows the loading state first; the first response or the error path in requestData then
     * replaces it.
     */
    override fun initData() {
        showEmptyLoading()

        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin() returns true; otherwise retry does nothing here.
        if (getMContext().isNoLoginToLogin()) {   //判断登录状态
            showEmptyLoading()

            requestData(true)
        }
    }

    private var isFirstResume = true   //是否第一次进页面

    private val mList = arrayListOf<JueweiInfoBean>()

    /**
     * isFirst resets paging to page 1; the call itself sends only entryType, so the page number
     * affects only the local bookkeeping in initViewData.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst)
            setPageNum(1)

        val call = BaseRequestUtil.httpApi.jueweiList(entryType)
        BaseRequestUtil.requestApiEntity(call, getMContext(), this, object : HttpObserver<JueweiInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<JueweiInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@DengjiListFragment, null)
                // A response with null data still runs nextInfoCommon but leaves the header and
                // the list unchanged.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@DengjiListFragment, errorInfo, null)
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, info: JueweiInfoBean) {
        var view = getMView()
        jueweiInfo = info
        view.findViewById<ImageView>(R.id.dangqian_dengji_img).setImageURL(info.currentIcoUrl)
        view.findViewById<TextViewApp>(R.id.dangqian_dengji_text).text = "我的等级：" + info.currentName
        // -1.0 selects the no-next-grade branch. Example: current 350 and difference 150 give
        // "350/500" with max 500 and progress 350; in the else branch, current 800 gives "800/800"
        // and a full bar.
        if (info.nextGradeDifferValue != -1.0) {
            view.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text =
                    info.currentGradeValue.toInt().toString() + "/" + (info.currentGradeValue + info.nextGradeDifferValue).toInt().toString()
            view.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text_name).text = info.nextName
            view.findViewById<SeekBar>(R.id.progress_juewei).visibility = View.VISIBLE
            // Disabled, so the SeekBar serves only as a read-only progress bar that the user
            // cannot drag.
            view.findViewById<SeekBar>(R.id.progress_juewei).isEnabled = false
            view.findViewById<SeekBar>(R.id.progress_juewei).max = (info.currentGradeValue + info.nextGradeDifferValue).toInt()
            // toInt truncates, so 350.7 points show as 350 both in the text and in the bar
            // progress.
            view.findViewById<SeekBar>(R.id.progress_juewei).progress = info.currentGradeValue.toInt()
        } else {
            view.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text =
                    info.currentGradeValue.toInt().toString() + "/" + info.currentGradeValue.toInt().toString()
            view.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text_name).text = info.nextName
            view.findViewById<SeekBar>(R.id.progress_juewei).visibility = View.VISIBLE
            view.findViewById<SeekBar>(R.id.progress_juewei).isEnabled = false
            view.findViewById<SeekBar>(R.id.progress_juewei).max = info.currentGradeValue.toInt()
            view.findViewById<SeekBar>(R.id.progress_juewei).progress = info.currentGradeValue.toInt()
        }

        // The page number goes up after every successful response, whether or not it was the first
        // load.
        setPageNum(getPageNum() + 1)
        if (isFirst)
            mList.clear()
        val size = mList.size
        // size is taken before addAll so the insert notice starts at the old end. For example, 10
        // existing rows plus 5 new ones give notifyItemRangeInserted(10, 5).
        mList.addAll(info.gradeConfigList)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, info.gradeConfigList.size)
        }

        // The empty view appears only when no rows exist at all, not when a later page adds
        // nothing.
        if (mList.isEmpty())
            showEmptyNoDataView()

        // Paging ends when the list is empty or has reached total. For example, 12 rows with total
        // 12 mark the last page.
        setLastPage(mList.isEmpty() || mList.size >= total)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<JueweiInfoBean>):
            BaseRecyclerAdapter<JueweiInfoBean> {
        // Lets rows scroll into the RecyclerView's padding instead of being clipped at its edge.
        recyclerView.clipToPadding = false
        val adapter: BaseRecyclerAdapter<JueweiInfoBean> =
                object : BaseRecyclerAdapter<JueweiInfoBean>(R.layout.mine_item_dengji_list, list) {
                    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                        return MainViewHolder(itemView)
                    }

                    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is MainViewHolder) {
                            val itemView = holder.itemView
                            // list is the same mList that initViewData fills, so position indexes
                            // the current rows.
                            list[position].let { bean ->
                                itemView.findViewById<ImageView>(R.id.dengji_tip_img).setImageURL(bean.icoUrl)
                                itemView.findViewById<TextViewApp>(R.id.mingcheng_text).text = bean.name
                                itemView.findViewById<TextViewApp>(R.id.zuanshi_tip_text).text = AppUtil.formatPrice(bean.upgradesValue)
                                itemView.findViewById<TextViewApp>(R.id.jiangli_chakan_text).text = "查看"
                                // The upgrade hint is hidden for grades whose upgradesValue is 0
                                // or less.
                                itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility =
                                        if (bean.upgradesValue > 0) View.VISIBLE else View.GONE
                                // A type of 0 selects the recharge wording; any other type, or a
                                // null jueweiInfo, selects the income wording.
                                itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).text = if (jueweiInfo != null && jueweiInfo!!.type == 0) "累计充值" + AppUtil.formatPrice(bean.upgradesValue) + "到达" + bean.name else "累计收入" + AppUtil.formatPrice(bean.upgradesValue) + "到达" + bean.name
                                itemView.findViewById<TextViewApp>(R.id.jiangli_chakan_text).setOnClickListener(object :
                                        View.OnClickListener {
                                    override fun onClick(v: View) {
                                        // A tap that AppUtil.isFastClick() flags returns at once,
                                        // so a quick repeat tap does not stack a second dialog.
                                        if (AppUtil.isFastClick()) {
                                            return
                                        }
                                        // The dialog receives this row's bean and is shown with
                                        // its class name as the fragment tag.
                                        var jueweiJiangliDialogFragment = JueweiJiangliDialogFragment.newInstance(bean)
                                        jueweiJiangliDialogFragment.show(
                                                getMContext().supportFragmentManager,
                                                JueweiJiangliDialogFragment::class.java.name
                                        )
                                    }
                                })
                            }
                        }
                    }
                }
        //设置LayoutManager
        val manager = LinearLayoutManager(getMContext())
        manager.orientation = RecyclerView.VERTICAL
        // A zero change duration turns off the crossfade on item changes, so rebinding a row does
        // not make it flicker.
        recyclerView.itemAnimator?.changeDuration = 0
        //设置adapter
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }


}
