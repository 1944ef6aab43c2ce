/*
 * Shows a dialog for buying a quantity of chuizi items with diamonds. When the view is created it
 * wires up the quantity text, the plus and minus buttons, a numeric input dialog and the confirm
 * button, and it requests the unit price config. When the config arrives, the quantity text is
 * reassigned so its TextWatcher recomputes the cost line. Confirm sends the purchase: success
 * posts PaySuccessEvent and dismisses, and a failure whose message contains 不足 opens the top-up
 * tip dialog. Each request has a boolean flag that drops repeat calls while it is pending, and
 * isCancel from the arguments decides whether the back key or an outside touch can close the
 * dialog.
 */
package beldavan.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.common.InputContentDialogFragment
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

class ChuanyueGoumaiDialogFragment:BaseDialogFragment() {

    companion object {
        /**
         * Stores isCancel in the arguments Bundle so onCreate can read it back, including after
         * the fragment is recreated.
         */
        fun newInstance(isCancel:Boolean = true): ChuanyueGoumaiDialogFragment {

            val fragment = ChuanyueGoumaiDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * True while a purchase request is pending, so repeated confirms are ignored until next or
     * error clears it.
     */
    private var isGoumaichuizi = false

    /**
     * True while the price config request is pending, so requestChuiziPeizhi starts at most one at
     * a time.
     */
    private var isRequestChuiziConfig = false
    /**
     * Kept so openChongzhiJinbiDialog does not stack a second tip dialog; that dialog's onDestroy
     * sets it back to null.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * Starts true but is always overwritten in onCreate, where a missing key reads as false.
     */
    private var isCancel = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * Builds the layout and loads data only once the view is initialised, visible and the root is
     * not yet built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if(!isInitView()){
            return
        }

        if(isUserVisible()){
            if(!isInitRoot()){
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {


        LogUtil.show("========initview","height")

        // With isCancel false, an outside touch does not close the dialog, and the key listener
        // below also swallows Back.
        dialog?.setCanceledOnTouchOutside(isCancel)

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {

                // Returning true consumes Back so the dialog stays open; false leaves the default
                // dismiss behaviour.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isCancel) {
                        return true
                    }

                }
                return false
            }
        })

        mView.findViewById<TextViewApp>(R.id.num_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {


                // Text that is not a number leaves the previous cost line unchanged. For "3" at
                // chuiziPrice 100.0 the line shows the formatted 300.0.
                val content = mView.findViewById<TextViewApp>(R.id.num_text).text.toString()
                if(!AppUtil.getContentIsNumber(mContext,content,isNull = false)) {
                    return
                }
                mView.findViewById<TextViewApp>(R.id.price_tip_text).text = "消耗钻石数：${AppUtil.formatPrice(content.toInt() * chuiziPrice)}"


            }
        })



        // Set after the watcher is registered, so the watcher fires right away and fills the cost
        // line for quantity 1 at the current price.
        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?)
            {

                if (AppUtil.isFastClick())
                {
                    return
                }

                val contentString = mView.findViewById<TextViewApp>(R.id.num_text).text.toString()


                val fragment = InputContentDialogFragment.newInstance("","输入数量",contentString,8, true, false, false, true, 1)
                fragment.clearAlpha = false


                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener
                {
                    override fun onConfirmClick(content: String) {

                        // Confirming an empty input resets the quantity to 1 rather than leaving
                        // the field blank.
                        if(content.isEmpty()){

                            mView.findViewById<TextViewApp>(R.id.num_text).text = "1"


                        }else{

                            mView.findViewById<TextViewApp>(R.id.num_text).text = content

                        }
                    }

                })
                fragment.show(childFragmentManager, InputContentDialogFragment::class.java?.name)
            }

        })

        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The lower bound is 1: at 1 the tap does nothing, and at 4 it shows 3.
                var numInt = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                if(numInt > 1){

                    numInt--

                    mView.findViewById<TextViewApp>(R.id.num_text).text = numInt.toString()

                }
            }

        })

        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // There is no upper bound here; each tap adds one to the parsed value.
                var numInt = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()+1

                mView.findViewById<TextViewApp>(R.id.num_text).text = numInt.toString()
            }

        })

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (AppUtil.isFastClick()) {
                    return
                }

                dismiss()
            }

        })

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (AppUtil.isFastClick()) {
                    return
                }

                // The quantity is parsed from the displayed text and sent as is.
                var numInt = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()

                requestGoumaichuizi(numInt)

            }

        })
    }

    /**
     * Price per item used by the cost line until the server config replaces it.
     */
    private var chuiziPrice = 100.0
    private fun requestChuiziPeizhi(){

        // Drops the call while a previous config request has not yet answered.
        if(isRequestChuiziConfig){

            return
        }

        isRequestChuiziConfig = true

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.xingjiChuanyueChuiziConfig,mContext = mContext,mView = this,httpObserver = object : HttpObserver<KindInfoBean>(mContext){
            override fun next(t: BaseResponse<KindInfoBean>) {


                if(activity!= null && isAdded) {



                    t.data?.let {


                        // buyHammerPrice becomes the unit price for every later cost calculation.
                        chuiziPrice = it.buyHammerPrice

                        // Reassigning the same text triggers afterTextChanged, which recomputes
                        // the cost with the new price without changing the quantity.
                        mView.findViewById<TextViewApp>(R.id.num_text).text = mView.findViewById<TextViewApp>(R.id.num_text).text



                    }

                    // The flag is cleared only while the fragment is still attached, in both next
                    // and error.
                    isRequestChuiziConfig = false
                }
            }

            override fun error(errorInfo: String?) {

                if(activity!= null && isAdded) {

                    BaseRequestUtil.errorInfoCommon(mContext, this@ChuanyueGoumaiDialogFragment, errorInfo, null, 1)
                    isRequestChuiziConfig = false
                }
            }


        })
    }


    fun requestGoumaichuizi(num:Int){

        if(isGoumaichuizi){

            return
        }

        isGoumaichuizi = true

        showDialogLoading(true)
        val chuanyueInfo = BaseRequestBody.ChoujiangInfo()
        chuanyueInfo.num = num.toString()
        // mContext is cast to BaseView for this request, so the hosting context must implement
        // BaseView.
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.goumaiChuizi(chuanyueInfo),mContext = mContext,mView = mContext as BaseView,httpObserver = object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {


                if(activity!= null && isAdded) {

                    showDialogLoading(false)

                    mContext.showToastCenterText(t.msg)
                    isGoumaichuizi = false
                    // The event is posted before dismiss so subscribers can refresh their balance
                    // or item state.
                    EventBusUtil.post(PaySuccessEvent())
                    dismiss()
                }

            }

            override fun error(errorInfo: String?) {


                if(activity!= null && isAdded) {

                    showDialogLoading(false)

                    mContext.showToast( errorInfo)
                    isGoumaichuizi = false

                    // Besides the toast, an error message containing 不足 also opens the top-up tip
                    // dialog.
                    if(!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")){

                        openChongzhiJinbiDialog()
                    }

                }
            }


        })
    }

    /**
     * 打开充值钻石弹窗
     */
    private fun openChongzhiJinbiDialog(){

        // Creates a tip dialog only when none exists or the existing one is not showing.
        if (mFragmentChongzhiTip == null || mFragmentChongzhiTip!!.dialog?.isShowing != true) {
            mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
            mFragmentChongzhiTip?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {

                    // Confirming in the tip dialog opens the list screen with tag 17 and the given
                    // title.
                    ViewPagerListActivity.newInstance(mContext, tag = 17, title = "我的钻石")
                }

                override fun onDestroy() {
                    mFragmentChongzhiTip = null
                }

            })
            mFragmentChongzhiTip?.show(mContext.getSupportFragmentManager(), ChongzhiTipDialogFragment::class.java.name)
        }
    }

    override fun onStart() {
        super.onStart()

        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height. That height is capped at four fifths of the display: on a 2000px screen the cap
        // is 1600, so a 900px layout stays 900.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure( 0, 0)
        val  measuredHeight: Int = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(min(AppUtil.getDisplayH() * 4 /5, measuredHeight),Gravity.CENTER, height = WindowManager.LayoutParams.MATCH_PARENT, windowAnimationsId = android.R.style.Animation_Dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_chuanyue_goumai_chuizi
    }

    private fun initData() {

        // Shows the empty-state loading view before the requests start; retry follows the same
        // path.
        showEmptyLoading()

        requestData()
    }

    override fun retry() {

        showEmptyLoading()

        requestData()
    }

    private fun requestData(){

        requestChuiziPeizhi()

        // Called right after starting the config request, without waiting for its response.
        BaseRequestUtil.nextInfoCommon(mContext = mContext, mView = this@ChuanyueGoumaiDialogFragment, msg = null)

    }

}
