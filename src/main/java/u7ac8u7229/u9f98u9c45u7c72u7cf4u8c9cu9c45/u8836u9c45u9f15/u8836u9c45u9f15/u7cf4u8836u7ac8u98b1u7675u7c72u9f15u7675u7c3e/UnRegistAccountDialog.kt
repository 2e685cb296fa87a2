/*
 * Account deletion prompt: type 0 shows the notice and any other type shows the final question,
 * both with a cancel button that does nothing; setOnClickListen adds the confirm button that calls
 * back.
 */
package u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

import android.app.AlertDialog
import android.content.Context

//注销账号: type 0 为注销须知, type 1 为最后确认
class UnRegistAccountDialog(context: Context, type: Int) : AlertDialog(context) {
    interface OnClickAgree {
        fun onClickAgree()
    }

    fun setOnClickListen(listen: OnClickAgree) = setButton(BUTTON_POSITIVE, "确定") { _, _ -> listen.onClickAgree() }

    init {
        setMessage(if (type == 0) "注销后, 您的数据将被清除且无法恢复" else "确定注销账号吗?")
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }
}
