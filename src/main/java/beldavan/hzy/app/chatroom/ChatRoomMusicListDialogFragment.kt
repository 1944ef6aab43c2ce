/*
 * Shows the music list in a dialog. onCreateView lets the base class build mView, then runs
 * initRootLayout, and initView adds the list fragment into music_list_container through the child
 * fragment manager.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment

/** The room's music list, as a bottom sheet holding ChatRoomMusicListFragment. */
class ChatRoomMusicListDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): ChatRoomMusicListDialogFragment = ChatRoomMusicListDialogFragment()
    }

    override fun getLayoutId() = R.layout.chatroom_dialog_music_list

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, once the dialog has a window. The height wraps the content and the
        // sheet is anchored to the bottom.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun initView(mView: View) {
        // After the dialog is recreated, the child fragment manager restores the list fragment
        // itself, so adding another here would stack two lists.
        if (childFragmentManager.findFragmentById(R.id.music_list_container) == null) {
            // commitNow adds the fragment synchronously, so the list exists before initView
            // returns.
            childFragmentManager.beginTransaction().add(R.id.music_list_container, ChatRoomMusicListFragment()).commitNow()
        }
    }
}
