package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean

/** The gift panel's receiver choice; the member card asks for a gift to userInfo with this event. */
class GiftNumContentDialogFragment {
    class GiftSendUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }
}
