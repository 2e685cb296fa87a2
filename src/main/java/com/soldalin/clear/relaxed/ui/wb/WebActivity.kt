/*
 * Shows the title extra and loads the url extra into web_view; a missing url becomes an empty
 * string instead of null.
 */
package com.soldalin.clear.relaxed.ui.wb

import android.os.Bundle
import com.soldalin.clear.relaxed.R
import com.soldalin.clear.relaxed.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        tv_title.text = intent.getStringExtra("title")
        web_view.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun initData() {}
}
