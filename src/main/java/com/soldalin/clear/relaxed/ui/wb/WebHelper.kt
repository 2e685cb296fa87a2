/*
 * Opens WebActivity with the address saved in MmkvSUtil under key and the given title, which
 * WebActivity reads back as extras.
 */
package com.soldalin.clear.relaxed.ui.wb

import android.content.Context
import android.content.Intent
import com.soldalin.clear.relaxed.util.MmkvSUtil

object WebHelper {
    //打开网页, 地址取自 MmkvSUtil 中 key 下保存的 URL
    fun showWeb1(context: Context, key: String, title: String) {
        context.startActivity(Intent(context, WebActivity::class.java)
            .putExtra("url", MmkvSUtil.getString(key)).putExtra("title", title))
    }
}
