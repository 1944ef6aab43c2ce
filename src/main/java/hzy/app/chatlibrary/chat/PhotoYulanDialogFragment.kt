package hzy.app.chatlibrary.chat

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.image.setImageURL

/**
 * Shows one emoji image large. Its confirm button (发送, or 删除 after setDelete) hands the image
 * and its position back through onPhotoClick; onDismiss follows whenever the dialog closes.
 */
class PhotoYulanDialogFragment : BaseDialogFragment() {

    interface OnPhotoYulanClickListener {
        fun onPhotoClick(info: KindInfoBean, position2: Int)

        fun onDismiss()
    }

    private var info = KindInfoBean()
    private var position = 0
    private var isDelete = false
    private var mListener: OnPhotoYulanClickListener? = null

    /** The position of the shown image in its list of total images; onPhotoClick hands it back. */
    fun setNum(@Suppress("UNUSED_PARAMETER") total: Int, position: Int) {
        this.position = position
    }

    fun setInfo(info: KindInfoBean) {
        this.info = info
    }

    /** Asks to delete the image instead of sending it. */
    fun setDelete() {
        isDelete = true
    }

    fun setClickListener(listener: OnPhotoYulanClickListener) {
        mListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_dialog_photo_yulan
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.photo_yulan_root)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    override fun initView(mView: View) {
        mView.findViewById<ImageView>(R.id.photo_yulan_img).setImageURL(info.url)
        mView.findViewById<TextView>(R.id.photo_yulan_title_text).text =
                if (isDelete) "删除该表情？" else (info.name ?: "")
        val confirm = mView.findViewById<TextView>(R.id.photo_yulan_confirm_text)
        confirm.text = if (isDelete) "删除" else "发送"
        confirm.setOnClickListener {
            mListener?.onPhotoClick(info, position)
            dismiss()
        }
        mView.findViewById<TextView>(R.id.photo_yulan_cancel_text).setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onDismiss()
    }
}
