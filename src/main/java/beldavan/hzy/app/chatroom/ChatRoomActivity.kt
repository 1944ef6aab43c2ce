/*
 * Hosts one chat-room fragment in a view pager, reached only after the RECORD_AUDIO permission is
 * granted. newInstance asks for the permission and only then starts the activity with objectId,
 * entryType, chatRoomType and isSkipAct as extras. onCreate reads those extras back, and initView
 * builds the pager, whose single fragment is chosen by entryType. Back presses and a new intent
 * for an instance that is already running go to that fragment first, which may hide a panel,
 * recreate itself or close the room before this activity finishes and starts again. Each resume
 * restarts the app's websocket service.
 */
package beldavan.hzy.app.chatroom

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.base.App
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.util.ModuleUtil

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.showToastCenterText

import kotlinx.android.synthetic.main.chatroom_activity_chatroom_info.*
import hzy.app.networklibrary.base.Constant

class ChatRoomActivity : AppBaseActivity() {

    companion object {

        /**
         * Starting this screen always goes through the permission request; on either kind of
         * denial only the settings dialog shows and nothing starts. When chatRoomType equals
         * Constant.CHATROOM_TYPE_LIANAIXINGQIU, the entryType extra is forced to 3 whatever was
         * passed, so initViewpager shows ChatRoomXingqiuFragment: newInstance(ctx, 12, 2,
         * CHATROOM_TYPE_LIANAIXINGQIU) sends entryType 3.
         */
        fun newInstance(
            mContext: BaseActivity,
            objectId: Int,
            entryType: Int = 0,
            chatRoomType: Int = 0,
            isSkipAct: Int = 0
        ) {
            ModuleUtil.requestPermissions(
                mContext,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                ChatRoomActivity::class.java
                            )
                                .putExtra(
                                    "entryType",
                                    if (chatRoomType == Constant.CHATROOM_TYPE_LIANAIXINGQIU) 3 else entryType
                                ).putExtra("objectId", objectId)
                                .putExtra("chatRoomType", chatRoomType)
                                .putExtra("isSkipAct", isSkipAct)
                        )
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }
                },
                "进入语音房间，需要访问 \"麦克风权限\"",
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    private var objectId = 0
    private var entryType = 0
    private var chatRoomType = 0
    private var isSkipAct = 0

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<ChatRoomBaseFragment>()
    /**
     * Set only in initViewpager; onBackPressed and onNewIntent both use it, so they rely on
     * initView having run first.
     */
    private lateinit var mFragment:ChatRoomBaseFragment


    /**
     * Back first closes the fragment's more-info layout if it is showing; otherwise the fragment
     * can consume the press through isBackPressShouqi; only when neither applies does the activity
     * handle back as usual.
     */
    override fun onBackPressed() {
        if (mFragment.isShowMoreInfoLayout()){
            mFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
            return
        }else if(mFragment.isBackPressShouqi()){
            return
        }
        super.onBackPressed()
    }

    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout)
    /**
     * The extras go into the fields before super.onCreate because initView reads entryType and
     * objectId when it builds the pager; a missing extra keeps 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        chatRoomType = intent.getIntExtra("chatRoomType", chatRoomType)
        isSkipAct = intent.getIntExtra("isSkipAct", isSkipAct)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            val objectId = getIntExtra("objectId", 0)
            val entryType = getIntExtra("entryType", 0)
            val chatRoomType = getIntExtra("chatRoomType", 0)
            val isSkipAct = getIntExtra("isSkipAct", 0)
            val isObjectIdDiff = objectId != this@ChatRoomActivity.objectId
            LogUtil.show(
                "生命周期--onNewIntent objectId：$objectId  this@ChatRoomActivity.objectId:${this@ChatRoomActivity.objectId} objectId != this@ChatRoomActivity.objectId:${isObjectIdDiff}",
                "onNewIntent"
            )
            // A different room or an explicit skip restarts the activity with the new extras
            if (isObjectIdDiff || isSkipAct != 0) {
                // Switching rooms lets the fragment finish the current room, while staying in the
                // same room with isSkipAct set only recreates it; the restart passes no isSkipAct,
                // so the new instance gets 0.
                if (isObjectIdDiff){
                    mFragment.finishCurrentToNext()
                }else{
                    mFragment.recreateCurrent()
                }
                destroyActOnPause(true)
                finish()
                newInstance(getMContext(),objectId,entryType,chatRoomType)
            }else if (entryType == 4){
                mFragment.recreateCurrent()
                destroyActOnPause(true)
                finish()
                newInstance(getMContext(),objectId,entryType,chatRoomType)
            }else if (entryType == 2 || entryType == 3){
                getMContext().showToastCenterText("已经在房间了")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startWebSocketService()
    }

    /**
     * Clears the flag set through setCloseWebSocketFromMainAct for this activity, then starts the
     * socket service, but only when the application is the app's App class.
     */
    private fun startWebSocketService(){
        setCloseWebSocketFromMainAct(this,false)
        val applicationLike = application
        if (applicationLike is App) {
            applicationLike.startWebSocketService()
        }
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(
            immersionBar(),
            getMContext(),
            true,
            isBlackFont(),
            R.color.white,
            false
        )
        // The window neither resizes nor pans when the keyboard opens.
        getMContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        initData()
        initViewpager()
    }

    /**
     * The pager holds exactly one fragment, so offscreenPageLimit becomes 1; entryType 3 picks
     * ChatRoomXingqiuFragment and every other value picks ChatRoomFragment.
     */
    private fun initViewpager() {
        mList.clear()
        if (entryType == 3){
            val mChatRoomXingqiuFragment = ChatRoomXingqiuFragment.newInstance(objectId,entryType)
            mFragment = mChatRoomXingqiuFragment
            mList.add(mChatRoomXingqiuFragment)
        }else {
            val chatRoomFragment = ChatRoomFragment.newInstance(objectId,entryType)
            mFragment = chatRoomFragment
            mList.add(chatRoomFragment)
        }
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {
    }

    override fun getLayoutId() = R.layout.chatroom_activity_chatroom_info
    private fun isBlackFont() = false
}
