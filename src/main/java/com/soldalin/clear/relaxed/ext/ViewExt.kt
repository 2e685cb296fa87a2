/*
 * Shorter form of setOnClickListener that takes a Kotlin lambda.
 */
package com.soldalin.clear.relaxed.ext

import android.view.View

fun View.click(action: (View) -> Unit) = setOnClickListener(action)
