/*
 * Logs each touch action on the list and returns false. The event is not consumed, so normal touch
 * and scroll handling still runs.
 */
package beldavan.hzy.app.chatroom

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.util.LogUtil

object TimerTouchListener : View.OnTouchListener
{
   override fun onTouch(v: View?, event: MotionEvent): Boolean {
       LogUtil.show(
           "setOnTouchListener:" + event.action + "===" + MotionEvent.actionToString(event.action),
           "RecyclerView触摸"
       )
       return false
   }
}
