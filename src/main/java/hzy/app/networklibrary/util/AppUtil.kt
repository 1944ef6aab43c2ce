package hzy.app.networklibrary.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.danikula.videocache.file.Md5FileNameGenerator
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.NullStringToEmptyAdapterFactory
import hzy.app.networklibrary.util.image.StorageUtils2
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object AppUtil {

    fun dp2px(dpValue: Float): Int {
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    /*
    * 微信头像地址：http改为https
    * */
    fun getWxHeaderUrl(url: String): String {
        return if (url.startsWith("http://")) url.replaceFirst("http://", "https://") else url
    }

    /** Taps closer together than this are refused by isFastClick. */
    const val FAST_CLICK_WINDOW_MS = 500L

    private var lastClickTime = -FAST_CLICK_WINDOW_MS

    /**
     * True when the last accepted tap was less than FAST_CLICK_WINDOW_MS ago, so the caller drops
     * this one. A tap that is let through starts a new window.
     */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime in 0 until FAST_CLICK_WINDOW_MS) {
            return true
        }
        lastClickTime = now
        return false
    }

    /** Screen width in px. */
    @get:JvmName("displayW")
    val displayW: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    fun getDisplayW(): Int = displayW

    /** Screen height in px, system bars excluded. */
    @get:JvmName("displayH")
    val displayH: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    fun getDisplayH(): Int = displayH

    /** Drops emoji from typed or pasted text and keeps everything else. */
    @JvmField
    val inputFilterEmoji: InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        var hasEmoji = false
        var i = start
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            val count = Character.charCount(codePoint)
            if (isEmoji(codePoint)) hasEmoji = true else kept.append(source, i, i + count)
            i += count
        }
        if (hasEmoji) kept else null
    }

    fun getInputFilterEmoji(): InputFilter = inputFilterEmoji

    private fun isEmoji(codePoint: Int): Boolean {
        return codePoint in 0x1F000..0x1FAFF || codePoint in 0x2600..0x27BF || codePoint in 0x2B00..0x2BFF ||
                codePoint in 0xE0020..0xE007F || codePoint == 0xFE0F || codePoint == 0x200D || codePoint == 0x20E3
    }

    fun getStatusHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else dp2px(24f)
    }

    /** The real screen height (system bars included) less the status bar: what a full-height dialog can fill. */
    @Suppress("DEPRECATION")
    fun getRealFullScreenContentHeight(): Int {
        val context = App.instance()
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels - getStatusHeight(context)
    }

    /** Up to 2 decimals, rounded half up, no trailing zeros: 300.0 gives "300", 0.125 gives "0.13". */
    fun formatPrice(price: Double): String {
        return formatPrice(price, true, DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)))
    }

    /** price in the given pattern, rounded half up when isRound, else cut off (12.349 in "0.##" gives "12.34"). */
    fun formatPrice(price: Double, isRound: Boolean, decimalFormat: DecimalFormat): String {
        val format = decimalFormat.clone() as DecimalFormat
        format.roundingMode = if (isRound) RoundingMode.HALF_UP else RoundingMode.DOWN
        return format.format(price)
    }

    /** An RMB amount: "¥" and up to 4 decimals, as formatPrice: 12.5 gives "¥12.5". */
    fun formatPrice4WithRmb(price: Double): String {
        return "¥" + formatPrice(price, true, DecimalFormat("0.####", DecimalFormatSymbols(Locale.US)))
    }

    /** Counts below 10000 as they are, larger ones in units of 10000 with one decimal: 12345 gives "1.2w". */
    fun getFormatNumber(number: Int): String {
        if (number < 10000) {
            return number.toString()
        }
        return formatPrice(number / 10000.0, false, DecimalFormat("0.#", DecimalFormatSymbols(Locale.US))) + "w"
    }

    /** content with every occurrence of keyword in the colour colorId; spans already on content are kept. */
    fun putStrSearch(context: Context, keyword: String?, content: CharSequence?, @ColorRes colorId: Int): CharSequence {
        return colorKeyword(content ?: "", keyword, ContextCompat.getColor(context, colorId), false, true)
    }

    /**
     * As putStrSearch, with a colour given as text ("#FF3366" or "FF3366"); isBold also makes the
     * keyword bold, isAll colours every occurrence instead of the first. An unreadable colour
     * leaves the text as it is. content null takes the text of textView.
     */
    fun putStrSearchParseColor(textView: TextView?, keyword: String?, content: CharSequence?, colorValue: String?,
                               isBold: Boolean, isAll: Boolean): CharSequence {
        val source = content ?: textView?.text ?: ""
        val color = parseColorOrNull(colorValue) ?: return source
        return colorKeyword(source, keyword, color, isBold, isAll)
    }

    private fun colorKeyword(content: CharSequence, keyword: String?, color: Int, isBold: Boolean, isAll: Boolean): CharSequence {
        val builder = SpannableStringBuilder(content)
        if (keyword.isNullOrEmpty()) {
            return builder
        }
        val text = content.toString()
        var index = text.indexOf(keyword)
        while (index >= 0) {
            val end = index + keyword.length
            builder.setSpan(ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) {
                builder.setSpan(StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (!isAll) {
                break
            }
            index = text.indexOf(keyword, end)
        }
        return builder
    }

    private fun parseColorOrNull(colorValue: String?): Int? {
        val value = colorValue?.trim() ?: return null
        if (value.isEmpty()) {
            return null
        }
        return try {
            Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /*
    * 昵称颜色：用户设置的昵称颜色，没有或无法识别时用默认颜色
    * */
    fun setNichengYanse(context: Context, colorValue: String?, textView: TextView?, @ColorRes defaultColorId: Int) {
        textView?.setTextColor(parseColorOrNull(colorValue) ?: ContextCompat.getColor(context, defaultColorId))
    }

    /**
     * content with the characters [start, end) drawn as drawable, width × height px. Images already
     * in that range are replaced; a null drawable or a range outside the text leaves it as it is.
     */
    fun setTextWithDrawable(width: Int, height: Int, drawable: Drawable?, content: CharSequence?, start: Int, end: Int): CharSequence {
        val builder = SpannableStringBuilder(content ?: "")
        if (drawable == null || start < 0 || end > builder.length || start >= end) {
            return builder
        }
        builder.getSpans(start, end, ImageSpan::class.java).forEach { builder.removeSpan(it) }
        drawable.setBounds(0, 0, width, height)
        builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /** Replaces the gift icon slot in chat lines: the icon is drawn over its first character. */
    const val blankTip = "  "

    private val gson: Gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()

    private fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            LogUtil.show("not readable: $json", "AppUtil")
            null
        }
    }

    /** A web-socket message {code, msg, data}, null when it is not one. */
    fun getWebSocketBean(message: String?): BaseResponse<JPushBean>? {
        return fromJson(message, object : TypeToken<BaseResponse<JPushBean>>() {}.type)
    }

    /** A push bean kept as JSON text (a chat message's content), null when the text is not one. */
    fun getJpushBean(json: String?): JPushBean? {
        return fromJson(json, JPushBean::class.java)
    }

    /** The JSON kept in selfIntroduction ({selfIntroduction, photoAlbum}) or voiceSignature ({voiceSign, voiceSignDuration}), null when there is none. */
    fun getUpdateInfoBean(json: String?): PersonInfoBean? {
        return fromJson(json, PersonInfoBean::class.java)
    }

    /** A JSON string array (the label field), null when the text is not one. */
    fun getListString(json: String?): ArrayList<String>? {
        return fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
    }

    /**
     * Whether content is a number (digits, optionally a decimal part). Empty content counts as
     * one when isNull. When the answer is false and tip is not empty, tip is shown.
     */
    fun getContentIsNumber(context: Context, content: String?, tip: String = "", isNull: Boolean = true): Boolean {
        val text = content?.trim() ?: ""
        val isNumber = if (text.isEmpty()) isNull else text.matches(Regex("\\d+(\\.\\d+)?"))
        if (!isNumber && tip.isNotEmpty()) {
            showToast(context, tip)
        }
        return isNumber
    }

    fun getContentIsNumber(context: Context, editText: EditText, tip: String = "", isNull: Boolean = true): Boolean {
        return getContentIsNumber(context, editText.text.toString(), tip, isNull)
    }

    /**
     * A decimal-number field: at most intLength integer and decimalLength decimal digits. maxValue
     * (negative for none) refuses larger values as they are typed, with a toast when isShowTip.
     * minValue is not applied while typing, because every number starts with a smaller prefix;
     * callers check it on confirm.
     */
    fun setFloatPriceEdit(context: Context, editText: EditText, minValue: Double, maxValue: Double,
                          intLength: Int, decimalLength: Int, isShowTip: Boolean) {
        val pattern = Regex("\\d{0,$intLength}(\\.\\d{0,$decimalLength})?")
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                    dest.subSequence(dend, dest.length)
            if (!pattern.matches(result)) {
                return@InputFilter ""
            }
            val value = result.toDoubleOrNull()
            if (value != null && maxValue >= 0 && value > maxValue) {
                if (isShowTip) {
                    showToast(context, "最大为" + formatPrice(maxValue))
                }
                return@InputFilter ""
            }
            null
        })
    }

    /** Digits only, at most maxLength of them, no bound on the value. */
    fun setNumberEditNoLimit(editText: EditText, maxLength: Int) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    fun hideInput(activity: Activity?) {
        if (activity == null) {
            return
        }
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }

    /** Puts text on the clipboard and shows toastText. */
    fun copy(context: Context, text: String?, toastText: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        showToast(context, toastText)
    }

    /** Opens this app's page in an app store. */
    fun goToMarket(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showToast(context, "未找到应用市场")
        }
    }

    /** The activity whose gift animations cacheGiftAnimation is downloading; null stops it. */
    @Volatile
    private var lastAct: Activity? = null

    /** Stops the gift-animation download of cacheGiftAnimation and lets its activity go. */
    fun setLastActNull() {
        lastAct = null
    }

    /**
     * Downloads each gift's animation (gifUrl) into the image cache (the file getCacheFile gives),
     * one after another on the calling thread (a worker thread), skipping those already cached. It
     * stops when the activity finishes or setLastActNull is called.
     */
    fun cacheGiftAnimation(activity: Activity, giftList: ArrayList<GiftListInfoBean.GiftListBean>) {
        lastAct = activity
        val context = activity.applicationContext
        val client = OkHttpClient()
        for (gift in giftList) {
            val act = lastAct
            if (act == null || act.isFinishing) {
                return
            }
            val url = gift.gifUrl
            if (url.isNullOrEmpty() || ExecutorObj.newProxy(context).isCached(url)) {
                continue
            }
            val dir = StorageUtils2.getIndividualCacheDirectory(context)
            val name = Md5FileNameGenerator().generate(url)
            val downloadFile = File(dir, "$name.download")
            try {
                dir.mkdirs()
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        throw IOException("HTTP " + response.code())
                    }
                    downloadFile.outputStream().use { body.byteStream().copyTo(it) }
                }
                if (!downloadFile.renameTo(File(dir, name))) {
                    throw IOException("rename failed")
                }
                LogUtil.show("cached " + gift.name + " " + url, "cacheGiftAnimation")
            } catch (e: Exception) {
                downloadFile.delete()
                LogUtil.show("not cached " + gift.name + " " + url + ": " + e, "cacheGiftAnimation")
            }
        }
    }

    /**
     * Full screen: the content is drawn under a transparent status bar, with dark status-bar text
     * when isBlackFont. Without isFullScreen the status bar keeps its own colour. The navigation
     * bar gets navigationBarColorId; isKeyboardEnable lifts the content above the soft keyboard.
     */
    fun setFullScreenImmersion(immersionBar: ImmersionBar, context: Context, isFullScreen: Boolean, isBlackFont: Boolean,
                               @ColorRes navigationBarColorId: Int = android.R.color.white, isKeyboardEnable: Boolean = true) {
        if (isFullScreen) {
            immersionBar.transparentStatusBar()
        }
        immersionBar.statusBarDarkFont(isBlackFont)
            .navigationBarColor(navigationBarColorId)
            .keyboardEnable(isKeyboardEnable)
            .init()
    }

    /** As setFullScreenImmersion, with headerView moved down by the status-bar height (its top margin). */
    fun setFullScreenAndMarginImmersion(immersionBar: ImmersionBar, context: Context, headerView: View, isBlackFont: Boolean,
                                        isKeyboardEnable: Boolean = true) {
        immersionBar.transparentStatusBar()
            .statusBarDarkFont(isBlackFont)
            .titleBarMarginTop(headerView)
            .keyboardEnable(isKeyboardEnable)
            .init()
    }
}
