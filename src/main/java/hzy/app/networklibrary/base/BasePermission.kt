package hzy.app.networklibrary.base

/**
 * The answer to a permission request: granted, denied (may be asked again), or denied for good.
 * name is the permission asked for.
 */
interface BasePermission {

    fun grantPermission(name: String)

    fun deniedAskPermission(name: String)

    fun deniedNoAskPermission(name: String)
}
