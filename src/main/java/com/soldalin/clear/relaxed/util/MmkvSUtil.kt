/*
 * Works on the private mmkv preferences file, looked up on every call through
 * QSMyApplication.CONTEXT, so it works only after the application's onCreate.
 */
package com.soldalin.clear.relaxed.util

import android.content.Context
import com.soldalin.clear.relaxed.app.QSMyApplication

//键值存储 (SharedPreferences)
object MmkvSUtil {
    private val sp get() = QSMyApplication.CONTEXT.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any?) {
        // Booleans keep their type; any other value, such as a Long 5, is stored as the text 5.
        sp.edit().apply { if (value is Boolean) putBoolean(key, value) else putString(key, value?.toString()) }.apply()
    }

    fun setLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun getBoolean(key: String) = sp.getBoolean(key, false)

    fun getString(key: String) = sp.getString(key, "")
}
