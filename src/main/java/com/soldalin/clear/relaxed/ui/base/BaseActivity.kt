/*
 * Base for the app's screens: onCreate registers the activity with ActivityUtil, sets the layout
 * and then runs initView before initData, so both see inflated views; onDestroy unregisters it, so
 * popAllActivity reaches only live pages.
 */
package com.soldalin.clear.relaxed.ui.base

import android.app.Activity
import android.os.Bundle
import com.soldalin.clear.relaxed.util.ActivityUtil

abstract class BaseActivity : Activity() {
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.getInstance().activities.add(this)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().activities.remove(this)
    }
}
