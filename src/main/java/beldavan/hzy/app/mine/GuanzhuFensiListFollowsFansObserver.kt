/*
 * Handles the server reply to a person-list request made for GuanzhuFensiListFragment. Success and
 * failure both go first through a BaseRequestUtil helper, which is given the fragment's
 * SmartRefreshLayout (R.id.srl). On success, the people and the total count reach initViewData
 * together with the isFirst flag fixed at construction.
 */
package beldavan.hzy.app.mine

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class GuanzhuFensiListFollowsFansObserver(private val fragment: GuanzhuFensiListFragment,
                                       private val isFirst: Boolean,
                                       mContext: BaseActivity?
) : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // mView!! throws if the fragment's view is already gone, so the reply must arrive while
        // that view exists.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
        val contentBeans = t.data
        // A reply whose data is null skips initViewData, so the rows already shown stay unchanged.
        if (contentBeans != null) {
            fragment.initViewData(isFirst, t.total, t.data!!)
        }

    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment,
            errorInfo, fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
    }
}
