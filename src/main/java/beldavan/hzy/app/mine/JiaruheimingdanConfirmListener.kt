package beldavan.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Written for the other version of the profile page, whose blacklist answer came through
 * JiaruheimingdanObserver. UserInfoFragment blacklists through its own confirm listener, so nothing
 * creates this one; it keeps the profile it belongs to for that observer.
 */
class JiaruheimingdanConfirmListener(val fragment: UserInfoFragment) : BaseDialogFragment.OnDismissListener
