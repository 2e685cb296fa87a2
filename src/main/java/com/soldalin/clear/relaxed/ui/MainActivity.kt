/*
 * Home screen whose only behaviour is the btn_mine button, which opens QSProtectActivity through
 * the startActivity extension; it has no data loading of its own.
 */
package com.soldalin.clear.relaxed.ui

import android.os.Bundle
import com.soldalin.clear.relaxed.R
import com.soldalin.clear.relaxed.ext.click
import com.soldalin.clear.relaxed.ui.base.BaseActivity
import com.soldalin.clear.relaxed.ui.mine.QSProtectActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

//首页: 由启动页和桌面快捷方式打开
class MainActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        btn_mine.click { startActivity<QSProtectActivity>() }
    }

    override fun initData() {}
}
