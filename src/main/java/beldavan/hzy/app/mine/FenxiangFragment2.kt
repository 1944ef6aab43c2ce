/*
 * Share and invite screen that builds its view lazily once visible, then loads the activity rules
 * text, the invite configuration and the invite count from the network. The invite configuration
 * is written into global Constant fields. The share button later reads the share URL from those
 * fields when the user picks a platform in AppShareDialogFragment. The rules text is cached in a
 * field: the rules button shows it directly, or fetches it first behind a loading dialog. The
 * invite count is requested again on each resume after the first, once the root layout exists.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.umeng.socialize.bean.SHARE_MEDIA

import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppShareDialogFragment
import beldavan.hzy.app.common.ViewPagerListActivity

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp

/** 首页 - 分享*/
class FenxiangFragment2 : BaseFragment() {
    /**
     * Set from the "entryType" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var entryType = 0


    /**
     * Cached activity rules text; while empty, the rules button fetches it instead of opening the
     * dialog.
     */
    var huodongguize:String =""


    companion object {
        /**
         * The value is passed through the arguments bundle so onCreate can read it back, including
         * when the system recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): FenxiangFragment2 {
            val myFragment = FenxiangFragment2()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            myFragment.arguments = bundle
            return myFragment
        }
    }


    override fun getEmptyLayout(): View? {
        // The non-null assertion throws if this is called before mView has been set.
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored, because onCreateView
        // checks visibility itself.
        if (!isInitView) {
            return
        }
        // isInitRoot stops the root layout from being built twice when the hint toggles on again.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The top margin equals the status bar height, so this view sits below the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_tuig),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // isFastClick drops rapid repeat taps so that only one share dialog opens.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }


            val shareFragment = AppShareDialogFragment.newInstance()
            shareFragment.mOnDismissListener =
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(type: Int) {
                        // The dialog's result code picks the platform: 2 is WeChat moments, 3
                        // WeChat, 4 QQ, 5 QZone, and any other code shares to WeChat.
                        when (type) {
                            2 -> {
                                requestShareUrl(true, SHARE_MEDIA.WEIXIN_CIRCLE)
                            }

                            3 -> {
                                requestShareUrl(true, SHARE_MEDIA.WEIXIN)
                            }

                            4 -> {
                                requestShareUrl(true, SHARE_MEDIA.QQ)
                            }

                            5 -> {
                                requestShareUrl(true, SHARE_MEDIA.QZONE)
                            }

                            else -> {
                                requestShareUrl(true, SHARE_MEDIA.WEIXIN)
                            }
                        }
                    }
                }
            shareFragment.show(mContext.supportFragmentManager, AppShareDialogFragment::class.java.name)
        }

        mView.findViewById<TextViewApp>(R.id.huodong_guize_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // With cached text the dialog opens at once; otherwise the fetch runs with isFromClick
            // set, and the dialog opens when the data arrives.
            if (huodongguize.isNotEmpty()) {
                FenxiangGuizeDialogFragment.newInstance(huodongguize).show(
                    mContext.supportFragmentManager,
                    FenxiangGuizeDialogFragment::class.java.name
                )
            }else{
                requestHuodongguize(true)
            }


        }
        mView.findViewById<TextViewApp>(R.id.wodeyaoqing_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,27,"我的邀请")

        }

    }

    /**
     * isFromClick controls the loading dialog, the common success and error handling, and whether
     * the dialog is shown; the silent call from initData only fills the cache.
     */
    private fun requestHuodongguize(isFromClick: Boolean = false) {
        if (isFromClick) {
            mContext.showDialogLoading(true)
        }
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi( 8), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    if (isFromClick) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@FenxiangFragment2, null, 1)
                    }
                    // Null data leaves the previous text; if the text is still empty, a click
                    // fetch ends without showing anything.
                    t.data?.let {
                        huodongguize=it
                    }
                    if (isFromClick) {
                        if (huodongguize.isNotEmpty()) {
                            FenxiangGuizeDialogFragment.newInstance(huodongguize).show(
                                mContext.supportFragmentManager,
                                FenxiangGuizeDialogFragment::class.java.name
                            )
                        }
                    }
                }
                // Failures of the background load are silent, so the next tap on the rules button
                // retries the fetch.
                override fun error(errorInfo: String?) {
                    if (isFromClick) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@FenxiangFragment2, errorInfo, null, 1)
                    }
                }
            }
        )
    }


    override fun initData() {
        // The three requests are independent, and their responses may arrive in any order.
        requestHuodongguize()
        requestYaoqingConfig()
        requestData()
    }

    /**
     * Stores the earning scales and the share URL in app-wide Constant fields that other screens
     * can read.
     */
    private fun requestYaoqingConfig() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingConfig(), mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    t.data?.let {
                        Constant.YAOQING_CHONGZHI_SHOUYI = it.inviteTopupScale
                        Constant.YAOQING_LIWU_SHOUYI = it.inviteGiveGiftScale
                        Constant.YAOQING_JINBI_SHOUYI = it.inviteGold
                        // A null or empty shareUrl falls back to the download URL, formatted with
                        // the user's own invite code.
                        if (it.shareUrl.isNullOrEmpty()) {
                            Constant.YAOQING_SHARE_URL = getString(
                                R.string.url_base_format_download,
                                mContext.getYaoqingmaMine()
                            )
                        } else {
                            Constant.YAOQING_SHARE_URL = it.shareUrl
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    // On failure, the fallback is written only if no URL was stored yet, so an
                    // earlier successful value is kept.
                    if (Constant.YAOQING_SHARE_URL.isEmpty()) {
                        Constant.YAOQING_SHARE_URL = getString(
                            R.string.url_base_format_download,
                            mContext.getYaoqingmaMine()
                        )
                    }

                }
            })
    }


    /**
     * Does nothing unless isFromClick is true. The URL is read at call time, so before the invite
     * configuration returns it holds whatever Constant had before.
     */
    fun requestShareUrl(
        isFromClick: Boolean = false,
        share_media: SHARE_MEDIA = SHARE_MEDIA.WEIXIN
    ) {
        if (isFromClick) {
            val url = Constant.YAOQING_SHARE_URL
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareContent(mContext, share_media, url, "点击立即下载果烩语音", "陌生人交友平台", "")
            } else {
                shareContent(mContext, share_media, url, "点击立即下载果烩语音", "陌生人交友平台", "")
            }
        }

    }


    /**
     * The first resume is skipped because initData already requests the count; later resumes
     * refresh it, for example when returning from the invite list.
     */
    private var isFirstResume = true;
    override fun onResume() {
        super.onResume()
        // While the root layout is not built, the first resume is still consumed, so the first
        // resume after the layout is built refreshes the count.
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false;
    }

    private fun requestData() {
        // Only the response's total is used here, not the list items.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.wodeyaoqingList(1),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // For example, a total of 5 shows "我的邀请 5 人".
                    mView!!.findViewById<TextViewApp>(R.id.wodeyaoqing_text).text = "我的邀请 ${t.total} 人"

                }

                // Errors are ignored, so the label keeps its previous text.
                override fun error(errorInfo: String?) {
                }

            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_fenxiang
    }




}
