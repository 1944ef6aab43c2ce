package hzy.app.networklibrary.util

import android.content.Context

/** 敏感词: banned words, one a line in assets/minganci.txt. */
object MinganciUtil {

    private var words: List<String>? = null

    private fun getWords(context: Context): List<String> {
        return words ?: context.applicationContext.assets.open("minganci.txt").bufferedReader(Charsets.UTF_8)
            .useLines { lines -> lines.map { it.trim() }.filter { it.isNotEmpty() }.toList() }
            .also { words = it }
    }

    /** Whether text contains a banned word (letters in any case). */
    fun isContainMinganci(context: Context, text: String): Boolean {
        return getWords(context).any { text.contains(it, ignoreCase = true) }
    }
}
