/*
 * Wraps the default EventBus: subscribers are added only when they declare @Subscribe methods and
 * are not yet registered, and unregister, post and sticky calls go to that one shared bus.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object EventBusUtil {

    /** Registers a screen that has @Subscribe methods; EventBus refuses one that has none. */
    fun register(subscriber: Any) {
        var type: Class<*>? = subscriber.javaClass
        // Walks up the superclasses, stopping at classes whose names start with android, because
        // declaredMethods only sees one class at a time.
        while (type != null && !type.name.startsWith("android")) {
            if (type.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
                if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
                return
            }
            type = type.superclass
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) = EventBus.getDefault().post(event)

    fun postSticky(event: Any) = EventBus.getDefault().postSticky(event)

    fun removeAllSticky() = EventBus.getDefault().removeAllStickyEvents()
}
