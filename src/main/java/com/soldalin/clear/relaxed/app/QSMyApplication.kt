/*
 * Keeps the application as a global Context, which MmkvSUtil can use only after onCreate has run.
 */
package com.soldalin.clear.relaxed.app

import android.app.Application
import android.content.Context

class QSMyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
    }

    companion object {
        lateinit var CONTEXT: Context
    }
}
