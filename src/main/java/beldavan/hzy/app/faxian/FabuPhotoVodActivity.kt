package beldavan.hzy.app.faxian

import android.content.Intent
import android.view.View

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * Publishing a photo or video post. Publishing is not part of this program: the page shows its title.
 */
class FabuPhotoVodActivity : AppBaseActivity() {

    /** Told after a post is published, with the points it earned. */
    class PublishSucessEvent {
        var points: Double = 0.0
    }

    companion object {
        fun newInstance(context: BaseActivity) {
            context.startActivity(Intent(context, FabuPhotoVodActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_fabu_photo_vod
    }

    override fun getEmptyLayout(): View? {
        return null
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("发布动态")
    }
}
