package com.misaza.unicorns.dedede

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Starts the manifest's MAIN/LAUNCHER activity the way the launcher does. */
fun launchGame(): ActivityController<out Activity> {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(activityClass, intent).setup()
}

/** The texts of the visible TextViews and Buttons under a view, in layout order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text.toString().ifEmpty { null })
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun topDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

fun dialogTexts(): List<String> = topDialog()?.let { shownTexts(it.window!!.decorView) } ?: emptyList()

/** Taps the dialog on top, the way a player closes it, and runs what its closing posts. */
fun tapDialog() {
    topDialog()!!.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0).performClick()
    idle()
}

fun idle() = Shadows.shadowOf(Looper.getMainLooper()).idle()
