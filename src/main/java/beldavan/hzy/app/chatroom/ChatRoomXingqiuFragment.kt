package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import beldavan.hzy.app.R

/**
 * The planet room (entryType 3). Its own screen is not part of this piece of the program: it shows
 * its title and the room it was handed.
 */
class ChatRoomXingqiuFragment : ChatRoomBaseFragment() {

    companion object {
        fun newInstance(objectId: Int, entryType: Int): ChatRoomXingqiuFragment {
            val fragment = ChatRoomXingqiuFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_fragment_chatroom_xingqiu

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        objectId = requireArguments().getInt("objectId")
        mView.findViewById<TextView>(R.id.title_text).text = "星球房间"
        mView.findViewById<TextView>(R.id.content_text).text = "房间：$objectId"
    }

    override fun initData() {
    }
}
