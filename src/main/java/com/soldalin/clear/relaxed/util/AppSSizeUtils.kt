/*
 * Missing or non-numeric parts count as 0, so comparing 1.2 with 1.2.1 sets 0 against 1 and gives
 * true; equal strings give false.
 */
package com.soldalin.clear.relaxed.util

object AppSSizeUtils {
    //remote 比 local 新时为 true, 逐段按数字比较
    fun isUpdata(local: String, remote: String): Boolean {
        val l = local.split(".")
        val r = remote.split(".")
        for (i in 0 until maxOf(l.size, r.size)) {
            val a = l.getOrNull(i)?.toIntOrNull() ?: 0
            val b = r.getOrNull(i)?.toIntOrNull() ?: 0
            if (a != b) return b > a
        }
        return false
    }
}
