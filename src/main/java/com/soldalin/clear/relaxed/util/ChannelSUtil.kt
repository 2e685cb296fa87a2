/*
 * Reads a string from the app's manifest meta-data, giving an empty string when the meta-data
 * block or the key is absent.
 */
package com.soldalin.clear.relaxed.util

import android.content.Context
import android.content.pm.PackageManager

//渠道名, 取自清单的 UMENG_CHANNEL
object ChannelSUtil {
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""
}
