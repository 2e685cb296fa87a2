/*
 * Update prompt built from version details. onCreate replaces the positive button's listener after
 * AlertDialog has created its buttons, so a tap opens downloadUrl in a viewer without the usual
 * automatic dismiss. When mustUpdate is true the dialog stays open and back cannot close it;
 * otherwise the tap also dismisses it.
 */
package u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

//新版本提示; mustUpdate 时不能关闭
class VersionDialog(context: Context, versionId: String, versionBody: String, val downloadUrl: String, val mustUpdate: Boolean) :
    AlertDialog(context) {
    init {
        setTitle("发现新版本 V$versionId")
        setMessage(versionBody)
        setCancelable(!mustUpdate)
        setButton(BUTTON_POSITIVE, "立即更新") { _, _ -> }
        if (!mustUpdate) setButton(BUTTON_NEGATIVE, "以后再说") { _, _ -> }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getButton(BUTTON_POSITIVE).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) dismiss()
        }
    }
}
