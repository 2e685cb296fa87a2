/*
 * popAllActivity loops over a copy, so changes to the list during the loop cannot disturb it.
 */
package com.soldalin.clear.relaxed.util

import android.app.Activity

//打开的页面, 由 BaseActivity 登记
object ActivityUtil {
    val activities = ArrayList<Activity>()

    fun getInstance() = this

    fun popAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}
