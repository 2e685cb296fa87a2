/*
 * Shows a modal dialog that neither back nor an outside tap can dismiss, so the caller always gets
 * either onAgree or onDelay and decides what each one means.
 */
package com.soldalin.clear.relaxed.ui.splash

import android.app.Activity
import android.app.AlertDialog

//用户协议与隐私政策弹窗, 只能同意或不同意
object QSAgreementDialog {
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        AlertDialog.Builder(activity).setTitle("用户协议与隐私政策")
            .setMessage("请阅读并同意《用户协议》和《隐私政策》后开始使用")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callBack.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callBack.onDelay() }
            .show()
    }
}
