package beldavan.hzy.app.chatroom

object Constants {
    /** Intent extra: the user id a screen is opened for. */
    const val INTENT_PERSON_ID = "personId"
}
