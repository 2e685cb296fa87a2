/*
 * Confirmation dialog whose cancel button only closes it; the confirm button is added only by
 * setOnClickListen, which passes the tap on to the listener.
 */
package u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

import android.app.AlertDialog
import android.content.Context

//撤销协议确认
class DeleteUserDialog(context: Context) : AlertDialog(context) {
    interface OnClickSure {
        fun onClickSure()
    }

    fun setOnClickListen(listen: OnClickSure) = setButton(BUTTON_POSITIVE, "确定") { _, _ -> listen.onClickSure() }

    init {
        setMessage("撤销对用户协议与隐私政策的同意后, 将退出应用")
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }
}
