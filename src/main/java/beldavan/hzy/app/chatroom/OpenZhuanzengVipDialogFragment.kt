package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean

/** Giving VIP to a user; the member card asks for it with this event. */
class OpenZhuanzengVipDialogFragment {
    class OpenZhuanzengVipEvent {
        var userInfo: PersonInfoBean? = null
    }
}
