/*
 * Each doubleClick listener keeps its own last-click time; starting at -1000 lets a first click
 * through even near boot, and of clicks at 5000 and 5600 ms only the first runs.
 */
package com.soldalin.clear.relaxed.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    //防重复点击: 1s 内的再次点击忽略
    fun doubleClick(view: View, event: OnEvent) {
        var last = -1000L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= 1000) {
                last = now
                event.onEventClick()
            }
        }
    }
}
