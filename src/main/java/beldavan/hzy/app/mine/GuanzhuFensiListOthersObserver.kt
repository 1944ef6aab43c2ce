/*
 * Turns a person-list reply into rows of GuanzhuFensiListFragment. A BaseRequestUtil helper always
 * runs first with the fragment's SmartRefreshLayout (R.id.srl), for success and error alike. After
 * a success with non-null data, initViewData receives isFirst, the total count and the list.
 */
package beldavan.hzy.app.mine

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class GuanzhuFensiListOthersObserver(private val fragment: GuanzhuFensiListFragment,
                                       private val isFirst: Boolean,
                                       mContext: BaseActivity?
) : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // If the fragment's view has been released, mView!! throws here, so the view must outlive
        // the request.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
        val contentBeans = t.data
        // When data is null, no rows are added or replaced.
        if (contentBeans != null) {
            fragment.initViewData(isFirst, t.total, t.data!!)
        }

    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment,
            errorInfo, fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
    }
}
