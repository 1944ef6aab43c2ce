/*
 * Shows a form that applies to create a guild, or edits it when the cached guild owner id equals
 * the logged-in user id. initView wires up the two image pickers and the submit button, then loads
 * the user's current guild info. That load refreshes the cached guild ids and fills the form.
 * Submitting validates the fields and then runs uploadPhoto, uploadPhotoBg and requestUpdateData
 * in order, each step calling the next from its success path. headIcon and headIconBg are the
 * state shared by the picker results, the loaded data and this upload chain.
 */
package beldavan.hzy.app.gonghui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.util.ModuleUtil
import beldavan.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getGonghuiUserId
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setGonghuiIdMine
import hzy.app.networklibrary.util.setGonghuiUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.gonghui_activity_create_gonghui.*

/**
 * 创建公会
 *
 */
class CreateGonghuiActivity : AppBaseActivity() {

    // The two request codes go to PictureSelector.forResult, and onActivityResult matches them to
    // send the picked image to the logo or to the second image.
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91
    // Holds a remote URL from the loaded guild, a local path from the picker, or, after upload,
    // the OSS file name. Submitting needs it to be non-empty.
    private var headIcon = ""
    // Sent as businessLicense. It is optional: when empty, its upload step is skipped and the
    // request is sent directly.
    private var headIconBg = ""

    override fun getEmptyLayout(): View {
        return root_layout
    }

    // Comes from the "objectId" extra and defaults to 0 when the extra is missing.
    private var objectId = 0

    companion object {
        /**
         * Starts the activity only when isNoLoginToLogin returns true; otherwise it returns
         * without starting anything.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, CreateGonghuiActivity::class.java).putExtra("objectId", objectId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the value is already set for anything the base onCreate
        // runs.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId() = R.layout.gonghui_activity_create_gonghui

    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)

        // Sets the first title from the cached ids. requestData checks again after the server
        // reply updates those ids.
        if (mContext.getGonghuiUserId() == getUserId(mContext)) {
            layout_header.setTitle("编辑公会")
            confirm_text.text = "编辑公会"
        } else {
            layout_header.setTitle("创建公会申请")
            confirm_text.text = "申请创建"
        }

        header_icon_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isFastClick ignores quick repeat taps, so one tap opens only one picker.
                if (AppUtil.isFastClick()) {
                    return
                }
                initPictureSelector(requestCodePhoto)
            }
        })
        header_icon_layout_beijing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                initPictureSelector(requestCodePhotoBg)
            }
        })

        // Puts a red asterisk in front of the label. The name, intro and logo marked this way are
        // exactly the fields the submit handler requires.
        gonghui_mingcheng_text.getTitleText().text = AppUtil.putStrSearch(mContext, "*", "*公会名称", R.color.red_f0)

        gonghui_jieshao_text.getTitleText().text = AppUtil.putStrSearch(mContext, "*", "*公会介绍", R.color.red_f0)
        gonghui_logo_tip_text.text = AppUtil.putStrSearch(mContext, "*", "*公会logo", R.color.red_f0)

        confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // Checks run in order: name, then intro, then logo. The first failure shows a
                // toast and stops. Neither the bank card field nor the second image is checked.
                if (gonghui_mingcheng_text.getContentTextStr().isEmpty()) {
                    mContext.showToast("请输入公会名称")
                    return
                }
                if (MinganciUtil.isContainMinganci(mContext, gonghui_mingcheng_text.getContentTextStr())) {
                    mContext.showToast("公会名称含违禁内容请重新输入")
                    return
                }

                if (gonghui_jieshao_text.getContentTextStr().isEmpty()) {
                    mContext.showToast("请输入公会介绍")
                    return
                }
                if (MinganciUtil.isContainMinganci(mContext, gonghui_jieshao_text.getContentTextStr())) {
                    mContext.showToast("公会介绍含违禁内容请重新输入")
                    return
                }

                if (headIcon.isEmpty()) {
                    mContext.showToast("请上传公会logo")
                    return
                }

                // Starts the upload chain with the logo. uploadPhoto then passes the second image
                // on to the next step.
                uploadPhoto(headIcon)
            }
        })

        initData()
    }

    private fun initData() {
        requestData()
    }

    private fun requestData() {
        // Loads the current user's guild info and stores it in the cached ids that decide between
        // create and edit.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiInfoMine(), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                val info = t.data
                if (info != null) {
                    // A reply with data but guildId 0 stores -1, while a reply with no data stores
                    // 0, so the two cases stay apart. For example, guildId 0 with userId 7 gives
                    // ids (-1, 7).
                    mContext.setGonghuiIdMine(if (info.guildId == 0) -1 else info.guildId)
                    mContext.setGonghuiUserId(info.userId)
                } else {
                    mContext.setGonghuiIdMine(0)
                    mContext.setGonghuiUserId(0)
                }

                // Recomputes the title because the ids may have just changed. If data is null, the
                // owner id becomes 0, so a real user id no longer matches and the create labels
                // appear.
                if (mContext.getGonghuiUserId() == getUserId(mContext)) {
                    layout_header.setTitle("编辑公会")
                    confirm_text.text = "编辑公会"
                } else {
                    layout_header.setTitle("创建公会申请")
                    confirm_text.text = "申请创建"
                }

                // The form is filled only when the server sent data.
                info?.apply {

                    initViewData(info)
                }
            }

            // Errors are ignored, and the title set from the cached ids stays.
            override fun error(errorInfo: String?) {
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        gonghui_mingcheng_text.setContentStr(info.guildName ?: "")
        gonghui_jieshao_text.setContentStr(info.intro ?: "")
        yinhangka_tip_text.setContentStr(info.bankCard)

        // A null image becomes an empty string and shows the placeholder drawable. An empty
        // headIcon then blocks submit until a logo is picked.
        headIcon = info.headIcon ?: ""
        if (headIcon.isNotEmpty()) {
            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8f))
        } else {
            header_icon.setImageURLRound(R.drawable.fabu_img, AppUtil.dp2px(8f))
        }

        headIconBg = info.businessLicense ?: ""
        if (headIconBg.isNotEmpty()) {
            header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
        } else {
            header_icon_beijing.setImageURLRound(R.drawable.fabu_img, AppUtil.dp2px(8f))
        }
    }

    // A cancelled picker, or one that returns no data, changes nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == requestCodePhoto) {
            val list: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // selectionMode(1) is single-select. If several items come back anyway, each image
            // overwrites the last, so the final one wins.
            list.forEach { localMedia ->
                if (localMedia.pictureType.contains("image", true)) {
                    // Uses cutPath when the media reports it was cut, and path otherwise.
                    headIcon = if (localMedia.isCut) {
                        localMedia.cutPath
                    } else {
                        localMedia.path
                    }
                    header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8f))
                }
            }
        } else if (requestCode == requestCodePhotoBg) {
            val list: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            list.forEach { localMedia ->
                if (localMedia.pictureType.contains("image", true)) {
                    headIconBg = if (localMedia.isCut) {
                        localMedia.cutPath
                    } else {
                        localMedia.path
                    }
                    // Only this branch checks for an empty path before showing the image.
                    if (headIconBg.isNotEmpty()) {
                        header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
                    }
                }
            }
        }
    }

    // Builds the request from the current form text and image values. By this point, local image
    // paths have been replaced with OSS file names by the earlier steps.
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)

        val info = BaseRequestBody.ChatRoomInfo()
        info.apply {
            guildName = gonghui_mingcheng_text.getContentTextStr()
            intro = gonghui_jieshao_text.getContentTextStr()
            bankCard = yinhangka_tip_text.getContentTextStr()
            avatar = headIcon
            businessLicense = headIconBg
        }

        // Uses the same ownership test as the title: a matching owner id means update, anything
        // else means create.
        val api = if (mContext.getGonghuiUserId() == getUserId(mContext)) {
            BaseRequestUtil.httpApi.updateGonghui(info)
        } else {
            BaseRequestUtil.httpApi.createGonghui(info)
        }
        BaseRequestUtil.requestApiString(
                api, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // On success, this runs the common handling, posts UpdateUserInfoEvent, shows the
                // server message and closes the screen.
                BaseRequestUtil.nextInfoCommon(mContext, this@CreateGonghuiActivity, null, 1)

                EventBusUtil.post(UpdateUserInfoEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                // On failure, the shared error handler runs and the activity stays open with the
                // form intact.
                BaseRequestUtil.errorInfoCommon(mContext, this@CreateGonghuiActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard before calling destroyActOnPause. isDestroyActOnPause returns
        // false for this screen.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    override fun isDestroyActOnPause() = false

    private fun initPictureSelector(requestCode: Int) {
        // Asks for both storage permissions. Only the grant callback opens the gallery; the picked
        // image returns to onActivityResult under requestCode.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(perType: String) {
                // Opens a single-select image gallery that offers the camera and has cropping and
                // compression turned off.
                PictureSelector
                        .create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)//主题样式的设置
                        .selectionMode(1)//单选还是多选
                        .previewImage(true)//是否可预览图片
                        .imageSpanCount(3)// 每行显示个数
                        .isCamera(true)//显示相机
                        .isGif(false)//是否显示Gif图片
                        .isZoomAnim(true)//图片列表点击 缩放效果
                        .enableCrop(false)//是否裁剪
                        .freeStyleCropEnabled(true)// 是否可拖动裁剪框
                        .showCropFrame(true)//是否显示裁剪边框
                        .showCropGrid(false)//设置是否显示裁剪矩形网格
                        .compress(false)//是否压缩图片上传
                        .synOrAsy(true)//同步or异步
                        .minimumCompressSize(100)//小于xx，不压缩 单位kb
                        .forResult(requestCode)
            }

            // Both denial paths, with or without the ask-again option, show the same explanation
            // dialog.
            override fun deniedAskPermission(perType: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(perType: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // First step of the chain. An empty value or one starting with "http" (case-insensitive) is
    // treated as already uploaded and goes straight to the next step. Anything else is uploaded to
    // Constant.DIR_IMG.
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            uploadPhotoBg(headIconBg)
            return
        }

        if (imageUrl.startsWith("http", true)) {
            uploadPhotoBg(headIconBg)
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                // Upload progress is only logged. The loading dialog shown above stays up until
                // the request finishes or a step fails.
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======${current}===========currentSize======${currentSize}" +
                            "==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@CreateGonghuiActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@CreateGonghuiActivity)
                    // Replaces the local path with the returned file name, so the request sends
                    // the stored name instead of a device path. Then the next step runs.
                    headIcon = fileName
                    uploadPhotoBg(headIconBg)
                }

                // A failed upload hides the loading dialog and shows a toast. The chain ends
                // there, so nothing is sent to the server.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@CreateGonghuiActivity)
                    showDialogLoading(false)
                    showToast("上传图片失败")
                }
            })
        }
    }

    // Second step, with the same rules as uploadPhoto, and it always ends in requestUpdateData.
    // For example, a local logo and an empty second image give: upload the logo, set headIcon to
    // the returned name, call this with "" and send the request at once.
    private fun uploadPhotoBg(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            requestUpdateData()
            return
        }

        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======${current}===========currentSize======${currentSize}" +
                            "==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@CreateGonghuiActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@CreateGonghuiActivity)
                    // Stores the uploaded file name so requestUpdateData sends it as
                    // businessLicense.
                    headIconBg = fileName
                    requestUpdateData()
                }

                // As in the logo step, a failure stops here and the request is never sent.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@CreateGonghuiActivity)
                    showDialogLoading(false)
                    showToast("上传图片失败")
                }
            })
        }
    }

}
