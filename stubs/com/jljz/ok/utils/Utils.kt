// Stand-in for the com.jljz.ok.utils library (not served by any registry): each name hands on to
// the same-named class of com.blankj:utilcodex, which does that work.
package com.jljz.ok.utils

typealias AppUtils = com.blankj.utilcode.util.AppUtils
typealias SPUtils = com.blankj.utilcode.util.SPUtils
typealias ToastUtils = com.blankj.utilcode.util.ToastUtils
typealias LogUtils = com.blankj.utilcode.util.LogUtils
