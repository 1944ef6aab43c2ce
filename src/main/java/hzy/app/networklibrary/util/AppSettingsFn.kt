package hzy.app.networklibrary.util

import android.content.Context

/*
 * Plain-function forms of settings that callers also use as extensions (AppSettings.kt); both
 * compile to the same JVM signature, so they live in this file.
 */

fun getGonghuiIdMine(context: Context): Int = context.getGonghuiIdMine()

fun getPingbiRoomShengyinTip(context: Context): Boolean = context.getPingbiRoomShengyinTip()

fun setPingbiRoomShengyinTip(context: Context, isPingbi: Boolean) = context.setPingbiRoomShengyinTip(isPingbi)
