package beldavan.hzy.app.chatroom

/** Posted (sticky) when a member's room state changed from the member card: the room reloads. */
class ChatRoomRefreshEvent

/** Posted (sticky) when a member was put on or taken off the room's blacklist. */
class ChatRoomAteUserEvent
