package beldavan.hzy.app

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import beldavan.hzy.app.base.AppBaseActivity

/**
 * The app's start: the bottom tabs, each showing its page in content_layout.
 */
class MainActivity : AppBaseActivity() {

    private val mTitles = ArrayList<String>()
    private val mList = ArrayList<Fragment>()
    private var currentPosition = -1

    override fun getLayoutId() = R.layout.activity_main

    override fun getEmptyLayout(): View = findViewById(R.id.content_layout)

    override fun initView() {
        val tabLayout = findViewById<LinearLayout>(R.id.tab_layout)
        mTitles.forEachIndexed { index, title ->
            val tab = layoutInflater.inflate(R.layout.main_item_tab_bottom, tabLayout, false) as TextView
            tab.text = title
            tab.setOnClickListener { selectTab(index) }
            tabLayout.addView(tab)
        }
        if (mList.isNotEmpty()) selectTab(0)
    }

    private fun selectTab(position: Int) {
        if (position == currentPosition) return
        val transaction = supportFragmentManager.beginTransaction()
        if (currentPosition >= 0) transaction.hide(mList[currentPosition])
        val fragment = mList[position]
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.content_layout, fragment, mTitles[position])
        transaction.commitNowAllowingStateLoss()
        val tabLayout = findViewById<LinearLayout>(R.id.tab_layout)
        for (i in 0 until tabLayout.childCount) tabLayout.getChildAt(i).isSelected = i == position
        currentPosition = position
    }
}
