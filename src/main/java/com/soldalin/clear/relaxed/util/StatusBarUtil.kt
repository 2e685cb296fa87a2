/*
 * Adds the platform status_bar_height to a view's current top padding, so calling it twice adds
 * the height twice.
 */
package com.soldalin.clear.relaxed.util

import android.app.Activity
import android.view.View

object StatusBarUtil {
    //顶部加上状态栏高度的内边距
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        view.setPadding(view.paddingLeft, view.paddingTop + activity.resources.getDimensionPixelSize(id), view.paddingRight, view.paddingBottom)
    }
}
