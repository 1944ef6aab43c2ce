/*
 * Builds a chat input panel with a paged emoji keyboard, a row of action buttons, a list of stock
 * phrases and a four-column grid of animated stickers. Clicks on these are passed to the one
 * OnEmojiClick listener set by the host. The host creates the fragment through newInstance.
 * onCreate reads those flags back, and initView uses them to decide which buttons and panels are
 * shown. initView wires the pager, its page dots and all click handlers, and initData then fills
 * the phrase list locally and requests the sticker list from the server. The host switches between
 * the overlay panels through the paired visible and gone methods, and reads their state back
 * through the get...Visibility methods.
 */
package hzy.app.chatlibrary.chat

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

//表情
class EmojiFragment : BaseFragment() {
    /**
     * Holds the factory and the action codes that are shared with the host.
     */
    companion object {

        /**
         * These codes are passed to OnEmojiClick.clickItem so the host can tell which action
         * button was tapped. The image of a button and its text label always send the same code,
         * and both layout variants of a button share one code.
         */
        val TYPE_TUPIAN = 1
        val TYPE_PAIZHAO = 2
        val TYPE_JIAOHUANWX = 3
        val TYPE_WEIZHI = 4
        val TYPE_BIAODA_HAOGAN = 5
        val TYPE_BANGWO_YUETA = 6
        val TYPE_CHANGYONGYU_TIANJIA = 7
        val TYPE_CHANGYONGYU_XIUGAI = 8


        /**
         * Stores the flags in the arguments Bundle so they survive re-creation, and onCreate reads
         * them back. The type argument is always 0 here. isKefu true hides or collapses several
         * action buttons. isShowEmoji true hides all three overlay panels at start. When
         * isShowPhoto is false, no sticker request is made and the grid keeps its empty text.
         */
        fun newInstance(isKefu: Boolean,isShowEmoji:Boolean=false,isShowPhoto:Boolean=false): EmojiFragment {
            val fragment = EmojiFragment()
            val bundle = Bundle()
            bundle.putInt("type", 0)
            bundle.putBoolean("isShowEmoji", isShowEmoji)
            bundle.putBoolean("isShowPhoto", isShowPhoto)
            bundle.putBoolean("isKefu", isKefu)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These fields mirror the arguments. If the fragment was built without a Bundle, they keep
     * these defaults, so every flag is false.
     */
    private var type: Int = 0
    private var isKefu: Boolean = false
    private var isShowEmoji: Boolean = false
    private var isShowPhoto: Boolean = false

    /**
     * This may stay null. Every handler checks it first, so without a listener all clicks are
     * silently dropped.
     */
    var mListener: OnEmojiClick? = null
    /**
     * Refers to the sticker preview dialog only while it is open. onDismiss sets it back to null.
     */
    var mFragmentYulan: PhotoYulanDialogFragment? = null


    /**
     * Returns the frame around the emoji pager to the base class.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.viewpage_layout_comment)
    }

    fun setOnEmojiClick(listener: OnEmojiClick) {
        mListener = listener
    }

    /**
     * Runs before initView, so the flags are already set when initView checks isKefu and
     * isShowEmoji.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type")
            isKefu = bundle.getBoolean("isKefu")
            isShowEmoji = bundle.getBoolean("isShowEmoji")
            isShowPhoto = bundle.getBoolean("isShowPhoto")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_emoji
    }

    /**
     * Hides the phrase and photo overlays before showing the shipin panel, so only this panel of
     * the three is visible.
     */
    fun setShiPinLayoutVisible() {
        setChangyongyuLayoutGone()
        setPhotoInfoLayoutGone()
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility = View.VISIBLE
    }

    /**
     * Hides only the photo overlay. The shipin panel keeps whatever state it had.
     */
    fun setChangyongyuLayoutVisible() {
        setPhotoInfoLayoutGone()
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.VISIBLE
    }

    /**
     * Unlike the two methods above, this one hides nothing else. A caller that wants only the
     * photo overlay must hide the others first.
     */
    fun setPhotoInfoLayoutVisible() {
        mView.findViewById<FrameLayout>(R.id.photo_info_layout).visibility = View.VISIBLE
    }

    /**
     * Changes only the label of the first bangwoyueta button. The bangwoyueta_text2 label in the
     * second variant is left as it is.
     */
    fun setBwytText(text: String) {
        mView.findViewById<TextViewApp>(R.id.bangwoyueta_text).text = text
    }

    /**
     * INVISIBLE keeps the space a view occupies, while GONE removes it from layout. The three
     * INVISIBLE buttons therefore still hold their slots, and the remaining buttons in the row
     * stay in place.
     */
    fun hideViewKefu() {
        mView.findViewById<LinearLayout>(R.id.weizhi_img_layout).visibility = View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility = View.INVISIBLE

        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.GONE
    }

    /**
     * Switches to the layout where only biaodahaogan_img_layout2 is visible. The jiaohwx button
     * and both bangwoyueta variants are collapsed.
     */
    fun hideJhwxBwyt() {
        mView.findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.VISIBLE

        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility = View.GONE
    }

    /**
     * This is the reverse of hideJhwxBwyt. The jiaohwx button, the first biaodahaogan and the
     * second bangwoyueta are visible, and the other variants are collapsed.
     */
    fun showJhwxBwyt() {
        mView.findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility = View.VISIBLE

        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.GONE
    }

    /**
     * Collapses all three overlay panels, which leaves the emoji pager and the action buttons
     * uncovered.
     */
    fun setShipinLayoutGone() {
        setChangyongyuLayoutGone()
        setPhotoInfoLayoutGone()
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility = View.GONE
    }

    fun setChangyongyuLayoutGone() {
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.GONE
    }

    fun setPhotoInfoLayoutGone() {
        mView.findViewById<FrameLayout>(R.id.photo_info_layout).visibility = View.GONE
    }

    fun setViewTempLineInVisible() {
        mView.findViewById<View>(R.id.view_temp_pinglun).visibility = View.INVISIBLE
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE. A host can use this value to toggle the panel, for
     * example by hiding it when it reads VISIBLE.
     */
    fun getShipinVisibility(): Int {
        return mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility
    }

    fun getChangyongyuVisibility(): Int {
        return mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility
    }

    fun getPhotoInfoVisibility(): Int {
        return mView.findViewById<FrameLayout>(R.id.photo_info_layout).visibility
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {

        }
    }

    /**
     * Relies on the base class's initRootLayout to have prepared mView before it is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Must run after mView exists, because every step looks views up in it.
     */
    override fun initView(mView: View) {
        // Each of the three lists becomes one page of the pager. With three entries there are
        // three pages and three dots.
        val listEmojis = ArrayList<Any>()
        listEmojis.add(ChatConstant.mListEmoji1)
        listEmojis.add(ChatConstant.mListEmoji2)
        listEmojis.add(ChatConstant.mListEmoji3)

        // Translates the pager's own listener into OnEmojiClick calls. An emoji tap becomes
        // emojiClick, and the back key becomes emojiDelete.
        val adapter = EmojiViewPagerAdapter(mContext, listEmojis)
        adapter.setEmojiClickListener(object : OnEmojiClickListener{
            override fun onEmojiClick(emoji: String) {
                if (mListener != null) {
                    mListener?.emojiClick(emoji)
                }
            }

            override fun onEmojiBack() {
                if (mListener != null) {
                    mListener?.emojiDelete()
                }
            }

        })

        //一次将viewPager的子view全部实例化
        mView.findViewById<ViewPager>(R.id.view_pager_comment).offscreenPageLimit = listEmojis.size
        // Only after the adapter is set does the pager create its pages. The limit set above lets
        // all of them be created at once.
        mView.findViewById<ViewPager>(R.id.view_pager_comment).adapter = adapter
        //翻页时更新小圆点选中状态
        mView.findViewById<ViewPager>(R.id.view_pager_comment).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Unselects the previous dot and selects the new one. For example, a swipe from page 0
            // to page 2 unselects dot 0, selects dot 2 and sets lastPosition to 2. The size check
            // and the safe calls skip any index with no matching dot.
            override fun onPageSelected(position: Int) {
                val pointLayout = mView.findViewById<LinearLayout>(R.id.point_layout_comment)
                if (lastPosition < listEmojis.size) {
                    pointLayout.getChildAt(lastPosition)?.isSelected = false
                }
                pointLayout.getChildAt(position)?.isSelected = true
                lastPosition = position
            }
        })
        // Builds one dot per page. The dot count must stay equal to the page count, or
        // onPageSelected would miss dots.
        val point_layout = mView.findViewById<LinearLayout>(R.id.point_layout_comment)
        setPoint(listEmojis, point_layout)

        //拦截点击，避免穿透到下层
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).setOnClickListener { }

        // The empty listener uses up the click. The panel starts hidden until
        // setChangyongyuLayoutVisible is called.
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).setOnClickListener { }
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.GONE

        // This works the same way for the photo overlay, which also starts hidden.
        mView.findViewById<FrameLayout>(R.id.photo_info_layout).setOnClickListener { }
        mView.findViewById<FrameLayout>(R.id.photo_info_layout).visibility = View.GONE

        // These checks rely on onCreate having read the flags already.
        if (isKefu) {
            hideViewKefu()
        }
        if (isShowEmoji) {
            setShipinLayoutGone()
        }

        // The adapter keeps a reference to mListChangyongyu itself. That is why
        // requestDataChangyongyu can refill the same list and then just call notify.
        val mRecyclerViewChangyongyu = mView.findViewById<RecyclerView>(R.id.recycler_view_changyongyu)
        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(mRecyclerViewChangyongyu, mListChangyongyu)

        //======================================表情=========================
        mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.INVISIBLE
        // The empty text stays visible until a response fills the list. Tapping it repeats the
        // sticker request.
        mView.findViewById<TextViewApp>(R.id.no_data_text_emoji).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.no_data_text_emoji).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // AppUtil.isFastClick returns true for a tap that comes too soon after the last
                // one, and such a tap is ignored.
                if (AppUtil.isFastClick()) {
                    return
                }
                requestDataPhoto()
            }
        })

        val mRecyclerViewPhoto = mView.findViewById<RecyclerView>(R.id.recycler_view_photo)
        // Like the phrase list, this grid keeps a reference to mListPhoto, which the network
        // callback clears and refills.
        mAdapterPhoto = initMainPhotoRecyclerAdapter(mRecyclerViewPhoto, mListPhoto)


        // From here on, each action button has the same pattern for its image and its label. The
        // tap is ignored if it is too fast, and otherwise its code is sent through clickItem.
        mView.findViewById<ImageView>(R.id.tupian_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_TUPIAN)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.tupian_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_TUPIAN)
                }
            }
        })

        mView.findViewById<ImageView>(R.id.paizhao_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_PAIZHAO)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.paizhao_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_PAIZHAO)
                }
            }
        })

        mView.findViewById<ImageView>(R.id.jiaohwx_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_JIAOHUANWX)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.jiaohwx_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_JIAOHUANWX)
                }
            }
        })

        mView.findViewById<ImageView>(R.id.weizhi_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_WEIZHI)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.weizhi_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_WEIZHI)
                }
            }
        })

        mView.findViewById<ImageView>(R.id.biaodahaogan_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_BIAODA_HAOGAN)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.biaodahaogan_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_BIAODA_HAOGAN)
                }
            }
        })

        // This is the second variant of biaodahaogan, shown by hideJhwxBwyt. It sends the same
        // code as the first.
        mView.findViewById<ImageView>(R.id.biaodahaogan_img2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_BIAODA_HAOGAN)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.biaodahaogan_text2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_BIAODA_HAOGAN)
                }
            }
        })

        mView.findViewById<ImageView>(R.id.bangwoyueta_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_BANGWO_YUETA)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.bangwoyueta_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_BANGWO_YUETA)
                }
            }
        })

        // This is the second variant of bangwoyueta, shown by showJhwxBwyt and by default. It
        // sends the same code as the first.
        mView.findViewById<ImageView>(R.id.bangwoyueta_img2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_BANGWO_YUETA)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.bangwoyueta_text2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_BANGWO_YUETA)
                }
            }
        })

        // Phrase panel actions send their own codes, and the host decides what adding or editing
        // means.
        mView.findViewById<FrameLayout>(R.id.tianjia_changyongyu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_CHANGYONGYU_TIANJIA)
                }
            }
        })

        mView.findViewById<FrameLayout>(R.id.xiugai_changyongyu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mListener != null) {
                    mListener?.clickItem(TYPE_CHANGYONGYU_XIUGAI)
                }
            }
        })
    }

    /**
     * Creates a 12 by 4 dp indicator for each page. Only the first is selected, and every other
     * dot gets an 8 dp left margin. With three pages the row is 12+8+12+8+12 = 52 dp wide.
     */
    private fun setPoint(list: ArrayList<*>, point_layout: LinearLayout) {
        point_layout.removeAllViews()
        for (i in 0 until list.size) {
            val view = ImageView(context)
            view.setBackgroundResource(R.drawable.viewpager_point_selector_main)
            val params = LinearLayout.LayoutParams(StringUtil.dp2px(12f), StringUtil.dp2px(4f))

            when (i) {
                0 -> view.isSelected = true
                else -> {
                    view.isSelected = false
                    params.leftMargin = StringUtil.dp2px(8f)//距离左边item小圆点边距
                }
            }
            // The params are given before addView, so the dot is added to the layout with its size
            // and margin already set.
            view.layoutParams = params //注意顺序
            point_layout.addView(view)
        }
    }

    /**
     * This is the index of the currently selected dot. It starts at 0 to match the first dot that
     * setPoint selects.
     */
    var lastPosition = 0

    /**
     * The phrases are filled locally at once, while the stickers arrive later through the
     * asynchronous request.
     */
    override fun initData() {
        requestDataChangyongyu()
        requestDataPhoto()
    }

    //=====================================常用语=======================================
    private val mListChangyongyu = ArrayList<KindInfoBean>()
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Needs no network. Clearing first means repeated calls never add the seven phrases twice.
     */
    private fun requestDataChangyongyu() {
        mListChangyongyu.clear()
        val aa = arrayOf("你好呀，可以聊聊嘛～", "你好，很高兴认识你，在忙什么？", "遇见你是我最美丽的意外～", "终于等到你，还好我没放弃～", "一眼见你，万物不及", "你就是那个我等了很久很久的人", "有种美叫做气质，没错，说的就是你")
        // The bound 0..6 matches the seven strings in aa. If the array changes, the loop must
        // change too, or phrases are skipped or indexing runs past the end.
        for (i in 0..6) {
            val bean = KindInfoBean()
            bean.name = aa[i]
            mListChangyongyu.add(bean)
        }
        // If the adapter is not built yet, the notify is skipped. The adapter then shows the
        // filled list when it is attached.
        if (mAdapterChangyongyu != null) {
            mAdapterChangyongyu?.notifyDataSetChanged()
        }
    }

    //=====================================常用语=======================================

    private val mListPhoto = ArrayList<KindInfoBean>()
    private var mAdapterPhoto: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * 表情列表
     */
    private fun requestDataPhoto() {
        // If stickers are turned off, the request never goes out and the grid stays hidden behind
        // its empty text.
        if (!isShowPhoto) {
            return
        }
        requestBiaoqingListUser()
    }

    //用户
    private fun requestBiaoqingListUser() {
        // mContext is cast to BaseView, so the host context must implement BaseView, or the cast
        // throws ClassCastException.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().biaoqingListXitong, mContext, mContext as BaseView,
                object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                        // The response can arrive after the fragment has left its activity. In
                        // that case it is dropped before any view is touched.
                        if (activity == null || !isAdded) {
                            return
                        }
                        // Null data keeps the previous list. Only a non-null list replaces it and
                        // appends the three game items.
                        val list = t.data
                        if (list != null) {
                            // The server items come first, and the three items with gameType 1, 2
                            // and 3 always come last. For example, 5 stickers from the server give
                            // a grid of 8 cells, and the last three are the games.
                            mListPhoto.clear()
                            mListPhoto.addAll(list)

                            val info1 = KindInfoBean()
                            info1.gameType = 1
                            info1.name = "猜拳"
                            info1.url = "http://media.example/webStorage/web_17127297364844574.gif"
                            mListPhoto.add(info1)

                            val info2 = KindInfoBean()
                            info2.gameType = 2
                            info2.name = "骰子"
                            info2.url = "http://media.example/webStorage/web_17127297532884925.gif"
                            mListPhoto.add(info2)

                            val info3 = KindInfoBean()
                            info3.gameType = 3
                            info3.name = "爆灯"
                            info3.url = "http://media.example/webStorage/web_1712729763381825.gif"
                            mListPhoto.add(info3)

                            if (mAdapterPhoto != null) {
                                mAdapterPhoto?.notifyDataSetChanged()
                            }
                        }
                        // Whether the grid or the empty text is shown depends only on whether the
                        // list has items, whatever the server sent.
                        if (mListPhoto.isEmpty()) {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.INVISIBLE
                            mView.findViewById<TextViewApp>(R.id.no_data_text_emoji).visibility = View.VISIBLE
                        } else {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.no_data_text_emoji).visibility = View.GONE
                        }
                    }

                    // A failure keeps an earlier successful list on screen. The empty text appears
                    // only when nothing was ever loaded.
                    override fun error(errorInfo: String) {
                        // Casting to Activity means the host context must be an Activity, or the
                        // cast throws.
                        showToast(mContext as Activity, errorInfo)
                        if (mListPhoto.isEmpty()) {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.INVISIBLE
                            mView.findViewById<TextViewApp>(R.id.no_data_text_emoji).visibility = View.VISIBLE
                        } else {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.no_data_text_emoji).visibility = View.GONE
                        }
                    }
                }
        )
    }

    //系统
    private fun requestBiaoqingListXitong() {
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * 聊天常用语
     */
    private fun initMainChangyongyuRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // With clipToPadding false, rows can scroll into the padding area instead of being cut off
        // at its edge.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_chat_changyongyu, list) {
            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MainViewHolder(v)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                }
            }
        }
        // A tapped phrase is passed to clickChangyongyu as its whole bean.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                mListener?.clickChangyongyu(bean)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Draws a divider between rows, inset on both sides, with no line under the last row.
        val decoration = LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        recyclerView.addItemDecoration(decoration)
        recyclerView.itemAnimator?.changeDuration = 0//取消动画
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 表情
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        // This value is converted once and used as the corner radius for every sticker thumbnail.
        val lp = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_chat_gif_photo, list) {
            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MainViewHolder(v)
            }

            // Because holders are reused, everything set here, including listeners and the
            // long-press handler, is set again on every bind.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    // A row without a url is shown as an add tile with a fixed icon and label
                    // instead of a thumbnail.
                    if (TextUtils.isEmpty(bean.url)) {
                        itemView.findViewById<ImageView>(R.id.photo_tip_img).setImageURL(R.drawable.biaoqing_tianjia)
                        itemView.findViewById<TextViewApp>(R.id.biaoqing_tip_text).text = "选择图片"
                    } else {
                        itemView.findViewById<ImageView>(R.id.photo_tip_img).setImageURLRound(bean.url, lp)
                        itemView.findViewById<TextViewApp>(R.id.biaoqing_tip_text).text = bean.name ?: ""
                    }

                    // Add tiles and game items (gameType not 0) go straight to clickPhoto. Any
                    // other sticker first opens a preview dialog.
                    itemView.findViewById<ImageView>(R.id.photo_tip_img).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            if (TextUtils.isEmpty(bean.url)) {
                                if (mListener != null) {
                                    mListener?.clickPhoto(bean)
                                }
                            } else if (bean.gameType != 0) {
                                if (mListener != null) {
                                    mListener?.clickPhoto(bean)
                                }
                            } else {
                                val popupWindow = PhotoYulanDialogFragment()
                                // Gives the dialog the list size and this row's index, so the
                                // dialog can report an index back in onPhotoClick.
                                popupWindow.setNum(list.size, position)
                                popupWindow.setInfo(bean)
                                mFragmentYulan = popupWindow
                                popupWindow.setClickListener(object : PhotoYulanDialogFragment.OnPhotoYulanClickListener {
                                    // If the returned index is inside the list, the item at that
                                    // index is forwarded. Otherwise the dialog's own item is used.
                                    // For example, with 8 items, index 3 sends list[3] and index 8
                                    // sends info.
                                    override fun onPhotoClick(info: KindInfoBean, position2: Int) {
                                        if (list.size > position2) {
                                            val bean2 = list[position2]
                                            if (mListener != null) {
                                                mListener?.clickPhoto(bean2)
                                            }
                                        } else {
                                            if (mListener != null) {
                                                mListener?.clickPhoto(info)
                                            }
                                        }
                                    }

                                    override fun onDismiss() {
                                        mFragmentYulan = null
                                    }

                                })
                                // The dialog is shown only when the context is a FragmentActivity.
                                // Otherwise the tap does nothing.
                                val ctx = mContext as Context
                                if (ctx is FragmentActivity) {
                                    popupWindow.show(ctx.supportFragmentManager, "photo_dialog")
                                }
                            }
                        }
                    })

                    // Set on every bind because holders are reused, and a recycled row would
                    // otherwise keep the previous item's delete button. The button shows only when
                    // isShowDelete is set.
                    itemView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = if (bean.isShowDelete) View.VISIBLE else View.GONE
                    //删除表情
                    itemView.findViewById<FrameLayout>(R.id.delete_tip_text).setOnClickListener(object : View.OnClickListener {
                        // Opens the preview dialog in delete mode with fixed numbers 2 and 0. A
                        // confirmed choice passes the dialog's item and index to
                        // requestDeletePhoto.
                        override fun onClick(p0: View) {
                            if (AppUtil.isFastClick()) {
                                return
                            }

                            val dlg = PhotoYulanDialogFragment()
                            dlg.setInfo(bean)
                            dlg.setNum(2, 0)
                            dlg.setDelete()
                            dlg.setClickListener(object : PhotoYulanDialogFragment.OnPhotoYulanClickListener {
                                override fun onPhotoClick(info: KindInfoBean, position2: Int) {
                                    requestDeletePhoto(info, position2)
                                }

                                override fun onDismiss() {
                                }
                            })

                            val ctx = mContext as Context
                            if (ctx is FragmentActivity) {
                                dlg.show(ctx.supportFragmentManager, "del_dialog")
                            }
                        }
                    })

                    //触摸表情
                    itemView.findViewById<ImageView>(R.id.photo_tip_img).setOnTouchListener(object : View.OnTouchListener {
                        // Sets the scale type on touch and returns false, so the click and
                        // long-click listeners still receive the event.
                        override fun onTouch(v: View, arg: MotionEvent): Boolean {
                            if (TextUtils.isEmpty(bean.url)) {
                                (v as ImageView).scaleType = ImageView.ScaleType.FIT_CENTER
                            } else {
                                (v as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
                            }
                            return false
                        }
                    })

                    // Add tiles get no long-press. Setting null clears a handler left by a
                    // recycled sticker row.
                    if (TextUtils.isEmpty(bean.url)) {
                        itemView.findViewById<ImageView>(R.id.photo_tip_img).setOnLongClickListener(null)
                    } else {
                        //长按切换删除按钮
                        itemView.findViewById<ImageView>(R.id.photo_tip_img).setOnLongClickListener(object : View.OnLongClickListener {
                            // Long press toggles this row's delete button. When it is shown, every
                            // other flag is cleared first and the grid is redrawn, so at most one
                            // row shows delete. For example, long-pressing row 2 while row 5 shows
                            // delete hides row 5's button and shows row 2's.
                            override fun onLongClick(p0: View?): Boolean {
                                if (AppUtil.isFastClick()) {
                                    return false
                                }
                                if (itemView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility == View.VISIBLE) {
                                    bean.isShowDelete = false
                                    itemView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE
                                } else {
                                    for (info in list) {
                                        info.isShowDelete = false
                                    }
                                    bean.isShowDelete = true
                                    notifyDataSetChanged()

                                    // Sets the button right away, so it appears before the redraw
                                    // requested above rebinds the row.
                                    itemView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.VISIBLE
                                }
                                return true
                            }
                        })
                    }
                }
            }
        }
        // Lays stickers out four to a row, so 8 items take two rows.
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0//取消动画
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    internal fun requestDeletePhoto(info: KindInfoBean, position: Int) {
    }


    //=====================================表情=======================================

    interface OnEmojiClick {
        /**
         * Both of these methods have empty default bodies, so a host can ignore phrase and sticker
         * taps. emojiClick, clickItem and emojiDelete must be implemented.
         */
        fun clickChangyongyu(info: KindInfoBean) {}

        fun clickPhoto(info: KindInfoBean) {}

        fun emojiClick(emoji: String)

        fun clickItem(type: Int)
        fun emojiDelete()
    }

    /**
     * This listener connects EmojiViewPagerAdapter to this fragment. initView turns its calls into
     * OnEmojiClick calls.
     */
    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: String)

        fun onEmojiBack()
    }


}
