/*
 * Finds the activity that answers the launcher intent, launches it with that intent and lets the
 * main looper run for about 5 s. It then prints the activity name and every non-empty visible text
 * in its window and in any alert dialog still showing.
 */
package com.soldalin.clear.relaxed

import android.app.Activity
import android.content.Intent
import android.view.*
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowAlertDialog

//The start (not a test, run by name): the manifest's launcher activity under Robolectric, and what it shows
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Walks the view tree depth first, collecting the non-empty text of shown TextViews; buttons
     * and edit fields count too, since they are TextViews.
     */
    private fun texts(v: View): List<CharSequence> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.takeIf { it.isNotEmpty() && v.isShown })

    @Test fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getApplication().packageName)
        val name = getApplication().packageManager.queryIntentActivities(launcher, 0)[0].activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup().get()
        // A condition that never holds makes idleUntil run all 100 rounds.
        idleUntil { false }
        println("activity: $name\nviews: ${texts(activity.window.decorView)}")
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { println("dialog: ${texts(it.window!!.decorView)}") }
    }
}
