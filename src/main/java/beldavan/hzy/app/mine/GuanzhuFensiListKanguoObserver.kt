/*
 * Receives the reply to a person-list request and feeds it to GuanzhuFensiListFragment. Both
 * outcomes first pass the fragment's SmartRefreshLayout (R.id.srl) to a BaseRequestUtil helper. A
 * successful reply then hands initViewData the list, t.total and the isFirst value given when the
 * observer was built.
 */
package beldavan.hzy.app.mine

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class GuanzhuFensiListKanguoObserver(private val fragment: GuanzhuFensiListFragment,
                                       private val isFirst: Boolean,
                                       mContext: BaseActivity?
) : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // The fragment's mView must still be non-null here, or the !! throws before anything else
        // runs.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
        val contentBeans = t.data
        // Null data leaves the fragment's list as it was; initViewData is only called with a
        // non-null list.
        if (contentBeans != null) {
            fragment.initViewData(isFirst, t.total, t.data!!)
        }

    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment,
            errorInfo, fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
    }
}
