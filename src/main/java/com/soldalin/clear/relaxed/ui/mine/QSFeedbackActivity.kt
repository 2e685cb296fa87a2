/*
 * Feedback form: a tap on btn_submit trims the text, refuses blank input with a toast, and
 * otherwise posts the text to api/feedback in a main-thread coroutine. Only a reply with code 200
 * closes the page; any other code, or a thrown network or parse error, falls through to the
 * failure toast.
 */
package com.soldalin.clear.relaxed.ui.mine

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.soldalin.clear.relaxed.R
import com.soldalin.clear.relaxed.api.QSRetrofitqClient
import com.soldalin.clear.relaxed.bean.FeedbackRequest
import com.soldalin.clear.relaxed.ext.click
import com.soldalin.clear.relaxed.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QSFeedbackActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        btn_submit.click {
            val content = et_feedback.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
                return@click
            }
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    if (QSRetrofitqClient(2).getService().feedback(FeedbackRequest(content)).code == 200) {
                        ToastUtils.showShort("提交成功")
                        // return@launch skips the failure toast below once the page is closing.
                        return@launch finish()
                    }
                } catch (e: Exception) {
                }
                ToastUtils.showShort("提交失败")
            }
        }
    }

    override fun initData() {}
}
