package com.misaza.unicorns.dedede

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start: opens the game on a new phone and prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class Play {
    @Test
    fun start() {
        val activity = launchGame().get()
        println("Screen: " + shownTexts(activity.window.decorView).joinToString(" | "))
        println("Dialog: " + dialogTexts().joinToString(" | "))
    }
}
