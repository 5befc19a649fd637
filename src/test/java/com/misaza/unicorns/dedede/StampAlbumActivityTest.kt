/*
 * Robolectric tests of the stamp album screen, reached the way a player does. openAlbum saves a
 * level 3 player with 0 energy and a 500-count album, launches the game screen, taps its album
 * button and builds the album from the intent that tap started. Eight tab buttons each pick a
 * topic. The chosen tab turns orange, and today's tab turns violet once another tab is chosen.
 * Rows are StampAlbumItemViews; clicking an amount trades one copy for energy, and the change is
 * written to player_data and stamps_data.
 */
package com.misaza.unicorns.dedede

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.misaza.unicorns.R
import com.misaza.unicorns.dedede.model.Player
import com.misaza.unicorns.dedede.model.StampAlbum
import com.misaza.unicorns.dedede.utils.getWeekDayNumber
import com.misaza.unicorns.dedede.views.StampAlbumItemView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StampAlbumActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = app.filesDir
    /**
     * Orange marks the chosen tab and amounts that can be traded; violet marks today's tab while
     * it is not chosen and amounts that cannot be traded.
     */
    private val orange = app.getColor(R.color.colorAccentOrange)
    private val violet = app.getColor(R.color.colorAccentViolet)
    private val tabs = listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4,
        R.id.button5, R.id.button6, R.id.button7, R.id.button8)
    private lateinit var manager: Activity
    private lateinit var albumIntent: Intent
    private lateinit var album: StampAlbumActivity

    /** Saves the player and album, then opens the album with the game screen's album button. */
    private fun openAlbum(restricted: Boolean = false, amount: (Int) -> Int) {
        Player(dir).apply { lvl = 3; xp = 30; energy = 0; stampExchangeRestricted = restricted; saveData() }
        StampAlbum(dir).apply { for (i in 0 until 500) stampsAmounts[i] = amount(i); saveData() }
        manager = launchGame().get()
        manager.findViewById<View>(R.id.albumButton).performClick()
        albumIntent = shadowOf(manager).nextStartedActivityForResult.intent
        album = Robolectric.buildActivity(StampAlbumActivity::class.java, albumIntent).setup().get()
        // Lets the list lay out so rows can be found by position.
        idle()
    }

    private fun tab(index: Int) = album.findViewById<Button>(tabs[index - 1])
    private fun openTab(index: Int) = tab(index).performClick().also { idle() }
    private val list get() = album.findViewById<RecyclerView>(R.id.stampList)
    /**
     * Only rows already laid out can be found; !! fails for any other position.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView as StampAlbumItemView
    private fun header() = album.findViewById<TextView>(R.id.collectedStamps).text.toString()

    @Test
    fun albumShowsTodaysTabAndEachTopicsStamps() {
        openAlbum { when (it) { 74 -> 2; 75, 495 -> 1; else -> 0 } }
        // 74 has 2 copies and 75 and 495 one each: 4 copies but 3 distinct stamps, and the header
        // counts distinct stamps.
        assertEquals("Stamps 3/500", header())
        assertEquals(orange, tab(getWeekDayNumber()).currentTextColor)
        openTab(8)
        // Topic 8 lists 8 stamps; 495 is at position 3, and the unowned stamp at position 0 shows
        // a blank id.
        assertEquals(8, list.adapter!!.itemCount)
        assertEquals(listOf("495", "x1"), listOf(row(3).idView.text.toString(), row(3).amount.text.toString()))
        assertEquals("", row(0).idView.text.toString())
        assertEquals(orange, tab(8).currentTextColor)
        assertEquals(violet, tab(getWeekDayNumber()).currentTextColor)
        openTab(2)
        // Topic 2 lists 98 stamps starting at 74, so row 1 is 75, and row 2 is unowned with no
        // amount.
        assertEquals(98, list.adapter!!.itemCount)
        assertEquals(listOf("74", "x2"), listOf(row(0).idView.text.toString(), row(0).amount.text.toString()))
        assertEquals("", row(2).amount.text.toString())
        row(0).idView.performClick()
        assertEquals(listOf("\uD83D\uDC00", "Rat", "1", "Close"), dialogTexts())
    }

    @Test
    fun tradingAStampGivesEnergyBackOnTheGameScreen() {
        openAlbum { if (it == 75) 1 else 0 }
        openTab(2)
        assertEquals(orange, row(1).amount.currentTextColor)
        // Trading the only 75 raises energy from 0 to 20 and drops both its count and the header
        // to 0.
        row(1).amount.performClick()
        idle()
        assertEquals("20", File(dir, "player_data").readLines()[2])
        assertEquals("0", File(dir, "stamps_data").readLines()[75])
        assertEquals("Stamps 0/500", header())
        assertEquals("", row(1).idView.text.toString())
        album.finish()
        // After the album comes back, even with RESULT_CANCELED, the game screen shows the traded
        // energy.
        shadowOf(manager).receiveResult(albumIntent, Activity.RESULT_CANCELED, null)
        assertEquals("Energy: 20/30", manager.findViewById<TextView>(R.id.playerStatusText).text.toString())
    }

    @Test
    fun aRowRecycledFromATradedStampForgetsIt() {
        openAlbum { when (it) { 74 -> 3; 75 -> 1; else -> 0 } }
        openTab(2)
        // idleFor runs a second of main-looper time after each trade, so delayed updates finish.
        // 74 goes from 3 to 2 and 75 from 1 to 0; the row that held 75 must then forget it, so a
        // further amount click trades nothing and an id click opens no dialog.
        row(0).amount.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row(1).amount.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row(1).amount.performClick()
        row(1).idView.performClick()
        assertEquals("2", File(dir, "stamps_data").readLines()[74])
        assertEquals(emptyList<String>(), dialogTexts())
    }

    @Test
    fun guardiansLastRestrictedCopiesAndAFullAlbumCannotBeTraded() {
        openAlbum(restricted = true) { when (it) { 74 -> 2; 75, 495 -> 1; else -> 0 } }
        openTab(2)
        // With exchange restricted, 74 with 2 copies stays tradeable, but single copies (75 here
        // and 495 in topic 8) turn violet, and clicking 75 keeps it at 1.
        assertEquals(orange, row(0).amount.currentTextColor)
        assertEquals(violet, row(1).amount.currentTextColor)
        row(1).amount.performClick()
        assertEquals("1", File(dir, "stamps_data").readLines()[75])
        openTab(8)
        assertEquals(violet, row(3).amount.currentTextColor)

        openAlbum { 1 }
        openTab(2)
        // In a full album every amount is violet, and a trade click leaves the header at 500/500.
        assertEquals(violet, row(0).amount.currentTextColor)
        row(0).amount.performClick()
        assertEquals("Stamps 500/500", header())
    }
}
