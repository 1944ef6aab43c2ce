package hzy.app.chatlibrary

object ChatConstant {

    /** The emoji pages of EmojiFragment, 20 a page (the 21st cell of a page is the delete key). */
    val mListEmoji1 = arrayListOf(
        "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊",
        "😋", "😎", "😍", "😘", "😗", "😙", "😚", "🙂", "🤗", "🤩")
    val mListEmoji2 = arrayListOf(
        "🤔", "🤨", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮",
        "🤐", "😯", "😪", "😫", "😴", "😌", "😛", "😜", "😝", "🤤")
    val mListEmoji3 = arrayListOf(
        "😒", "😓", "😔", "😕", "🙃", "🤑", "😲", "🙁", "😖", "😞",
        "😟", "😤", "😢", "😭", "😦", "😧", "😨", "😩", "👍", "🌹")

    /** The greeting sent by the 打招呼 buttons. */
    val dazhaohuMsg = "你好呀，很高兴认识你，可以交个朋友吗？"
}
