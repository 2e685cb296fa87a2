/*
 * About page showing the app name with the installed version name on the next line; for version
 * 1.0.0 the second line reads V 1.0.0.
 */
package com.soldalin.clear.relaxed.ui.mine

import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.soldalin.clear.relaxed.R
import com.soldalin.clear.relaxed.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*

class QSAboutUsActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {
        tv_about.text = getString(R.string.app_name) + "\nV " + AppUtils.getAppVersionName()
    }

    override fun initData() {}
}
