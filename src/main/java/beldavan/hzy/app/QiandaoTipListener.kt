/*
 * Dismiss listener whose confirm and destroy callbacks do nothing.
 */
package beldavan.hzy.app

import hzy.app.networklibrary.base.BaseDialogFragment

class QiandaoTipListener : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
     }

    override fun onDestroy() {
     }

}
