/*
 * Shows one block of rule text loaded from the network inside a scrolling page. The entryType
 * argument written by newInstance picks both the header title in initView and the value sent to
 * getXieyi in requestData. initData and retry each show the loading state and then fire the
 * request. A body with text goes through initViewData into xieyi_text, while a null body, an empty
 * string or a failed request shows the no-data view with the current title appended to the shared
 * message.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView

import beldavan.hzy.app.R
import beldavan.hzy.app.html.HtmlUtil

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.TextViewApp

class ChoujiangGuizeTipFragment : BaseFragment() {


    override fun getEmptyLayout(): View {
        // mView is force-unwrapped, so this must only be called after the layout has been
        // inflated.
        return mView!!.findViewById<NestedScrollView>(R.id.root_layout)
    }

    private var entryType: Int = ChoujiangJiluDialogFragment.ENTRY_TYPE_CHOUJIANG_JILU
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // Bundle.getInt returns 0 for a missing key, which would replace the field default,
            // but newInstance always writes this key.
            entryType = it.getInt("entryType")
        }

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so building the root is deferred
        // until it does.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is already visible when created builds its root here; otherwise
        // setUserVisibleHint does it once the page becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    private var title = "活动规则"
    override fun initView(mView: View) {
        // entryType is the agreement type requested through getXieyi
        title = when (entryType) {
            // Any entryType other than 15 gets the same title as 13, and this title is reused as
            // the suffix of every no-data message.
            13 -> {
                "活动规则"
            }

            15 -> {
                "玩法介绍"
            }

            else -> {
                "活动规则"
            }
        }

        val title_tip_text = mView.findViewById<TextViewApp>(R.id.title_tip_text)
        title_tip_text.text = title
    }


    override fun getLayoutId(): Int
        = R.layout.chatroom_fragment_choujiang_guize


    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
            isFirstResume = false
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    private fun requestData() {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(entryType), mContext,
            this@ChoujiangGuizeTipFragment,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    // The common completion step runs on both success and error before the outcome
                    // is handled.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChoujiangGuizeTipFragment, null)

                    // A non-null body can still be an empty string; initViewData detects that case
                    // itself.
                    if (t.getData() != null) {
                        initViewData(t.getData())
                    } else {
                        showEmptyNoDataView(getString(R.string.zanwu_tip_str) + title)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChoujiangGuizeTipFragment, null)
                    showEmptyNoDataView(getString(R.string.zanwu_tip_str) + title)
                }
            })
    }


    private var isFirstResume = true
    /**
     * The text view is written first even for an empty body, so stale text is cleared before the
     * no-data view is shown over it.
     */
    private fun initViewData(info: String?) {
        mView!!.findViewById<TextViewApp>(R.id.xieyi_text)
            .text = HtmlUtil.setTextLinkOpenByWebView(
            mContext,
            info ?: "",
            mView!!.findViewById<TextViewApp>(R.id.xieyi_text),
            false
        )
        if (info.isNullOrEmpty()) {
            showEmptyNoDataView(getString(R.string.zanwu_tip_str) + title)
        }
    }


    companion object {

        /**
         * Stores entryType in the arguments so the value is read back in onCreate.
         */
        fun newInstance(entryType: Int): ChoujiangGuizeTipFragment {
            val fragment = ChoujiangGuizeTipFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

}
