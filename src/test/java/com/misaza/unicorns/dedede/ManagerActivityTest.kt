/*
 * Robolectric tests of the game screen. Each test seeds player_data, enemy_data and stamps_data in
 * the app's files dir, launches the game, and checks views, dialogs and the lines written back to
 * those files. danceReturns captures the intent that attack starts and feeds a result back with
 * receiveResult, so the game screen's result handling runs without DanceActivity. Dialogs come one
 * after another; tapDialog closes the top one, and each check made between taps reads the dialog
 * then on top.
 */
package com.misaza.unicorns.dedede

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.misaza.unicorns.R
import com.misaza.unicorns.dedede.model.Enemy
import com.misaza.unicorns.dedede.model.Player
import com.misaza.unicorns.dedede.model.Stamp
import com.misaza.unicorns.dedede.model.StampAlbum
import com.misaza.unicorns.dedede.utils.getWeekDayNumber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ManagerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = app.filesDir
    private lateinit var activity: ManagerActivity

    /**
     * Returns the controller so a test can call recreate(), and keeps the activity for view
     * lookups.
     */
    private fun start() = launchGame().also { activity = it.get() as ManagerActivity }
    private fun view(id: Int) = activity.findViewById<TextView>(id)
    private fun text(id: Int) = view(id).text.toString()
    /**
     * Saved data is plain text with one value per line; in player_data, index 2 holds energy, and
     * in enemy_data, index 2 holds hp, as the checks below show.
     */
    private fun lines(file: String) = File(dir, file).readLines()
    private fun savePlayer(xp: Int, energy: Int = 10, restricted: Boolean = false) = Player(dir).apply {
        this.xp = xp; this.energy = energy; stampExchangeRestricted = restricted; saveData()
    }
    private fun saveAlbum(amount: (Int) -> Int) =
        StampAlbum(dir).apply { for (i in 0 until 500) stampsAmounts[i] = amount(i); saveData() }
    private fun saveEnemy() = Enemy(Player(dir), dir, app).saveData()

    /** Taps attack and hands back what the dance screen returns. */
    private fun danceReturns(resultCode: Int, damage: Int, wastedEnergy: Int = 5) {
        view(R.id.doAttack).performClick()
        // Only the started intent is kept; the game screen gets the result as if the dance screen
        // had finished.
        val dance = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(dance.intent, resultCode,
            Intent().putExtra("damage", damage).putExtra("wastedEnergy", wastedEnergy))
    }

    @Test
    fun firstStartRunsTheTutorial() {
        start()
        assertEquals(listOf(app.getString(R.string.tutorial_intro_head), app.getString(R.string.tutorial_intro_body)), dialogTexts())
        assertEquals(10, activity.player.energy)
        assertEquals(10, activity.player.getMaxEnergy())
        assertEquals(app.getString(R.string.tutorial_do_attack), text(R.id.doAttack))
        assertEquals(View.INVISIBLE, view(R.id.albumButton).visibility)
        assertEquals(View.INVISIBLE, view(R.id.help).visibility)
        // On a first start the tutorial enemy is written at once, with hp 200 on the third line.
        assertEquals(listOf("90", "1", "200"), lines("enemy_data"))
    }

    @Test
    fun tutorialBattleGivesXpEnergyAndTheFatherStamp() {
        start()
        tapDialog()
        // 21 damage with no wasted energy still ends the tutorial battle: enemy_data drops to a
        // single "0" although 21 is far below 200 hp.
        danceReturns(Activity.RESULT_OK, 21, 0)
        tapDialog()
        // Energy, the third line, stays 10 because wastedEnergy was 0.
        assertEquals(listOf("1", "1", "10"), lines("player_data").take(3))
        assertEquals(listOf("0"), lines("enemy_data"))
        assertEquals(View.VISIBLE, view(R.id.albumButton).visibility)
        assertEquals(View.VISIBLE, view(R.id.help).visibility)
        assertEquals(View.VISIBLE, view(R.id.findEnemy).visibility)
        tapDialog()
        tapDialog()
        // Two more taps reach the dialog for the FATHER_CARD stamp, now counted once, which shows
        // its symbol, name, a number and Close.
        assertEquals("1", lines("stamps_data")[ManagerActivity.FATHER_CARD])
        assertEquals(listOf("☌", "Conjunction", "5", "Close"), dialogTexts())
    }

    @Test
    fun findEnemyMakesAndSavesAnEnemy() {
        savePlayer(xp = 1)
        start()
        // With xp 1 no tutorial dialog opens.
        assertNull(topDialog())
        assertEquals("Energy: 10/10", text(R.id.playerStatusText))
        view(R.id.findEnemy).performClick()
        assertEquals(app.getString(R.string.enemy_header), text(R.id.enemyHeader))
        // Enemy names are random, so only their "… of …" shape is checked.
        assertTrue(text(R.id.enemyName), Regex("\\w+ of [\\w ]+").matches(text(R.id.enemyName)))
        assertEquals(app.getString(R.string.enemy_unhurt), text(R.id.enemyResponse))
        assertEquals("200/200", text(R.id.enemyHp))
        assertEquals(View.VISIBLE, view(R.id.doAttack).visibility)
        assertEquals(View.GONE, view(R.id.findEnemy).visibility)
        // Only the lines after the first are compared: 1, then hp 200.
        assertEquals(listOf("1", "200"), lines("enemy_data").drop(1))
    }

    @Test
    fun attackNeedsEnergyAndOpensOneDanceScreen() {
        // 4 energy is refused, and one more point lets the attack through, so 5 is the least an
        // attack accepts.
        savePlayer(xp = 1, energy = 4)
        saveEnemy()
        start()
        view(R.id.doAttack).performClick()
        assertEquals(app.getString(R.string.no_energy_on_attack_header), dialogTexts()[0])
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        activity.player.increaseEnergy(1)
        view(R.id.doAttack).performClick()
        // A second tap while the dance screen is pending starts nothing, which the last assertion
        // confirms.
        view(R.id.doAttack).performClick()
        val dance = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DanceActivity::class.java.name, dance.intent.component!!.className)
        // The enemy and player travel to the dance screen as Serializable extras.
        assertEquals(200, (dance.intent.getSerializableExtra("enemy") as Enemy).hp)
        assertEquals(10, (dance.intent.getSerializableExtra("player") as Player).energy)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun battleResultHurtsThenDefeatsTheEnemyAndDropsAStamp() {
        savePlayer(xp = 1)
        saveEnemy()
        start()
        // 50 damage takes hp from 200 to 150, and the default 5 wasted energy takes energy from 10
        // to 5.
        danceReturns(Activity.RESULT_OK, 50)
        assertEquals("150/200", text(R.id.enemyHp))
        assertEquals("150", lines("enemy_data")[2])
        assertEquals("5", lines("player_data")[2])
        // A cancelled result leaves the saved enemy untouched.
        danceReturns(Activity.RESULT_CANCELED, 0)
        assertEquals("150", lines("enemy_data")[2])
        // Damage beyond the remaining hp defeats the enemy: the second line goes from 1 to 2 and
        // energy reads 10 again.
        danceReturns(Activity.RESULT_OK, 999)
        assertEquals(listOf("1", "2", "10"), lines("player_data").take(3))
        val dropped = lines("stamps_data").indexOf("1")
        val topic = getWeekDayNumber() - 1
        // The dropped stamp is the only index saved as 1, and it lies inside the topic range for
        // today's weekday number minus one.
        assertTrue(dropped in Stamp.ALBUM_TOPIC_BEGINS[topic]..Stamp.ALBUM_TOPIC_ENDS[topic])
        assertEquals(1, Stamp(dropped, app).getNobility())
        assertTrue(dialogTexts()[1].endsWith("is defeated. It dropped stamp $dropped."))
        // The defeat dialogs keep the enemy header up; only after the second closes does the
        // screen switch to no enemy.
        tapDialog()
        assertEquals(app.getString(R.string.enemy_header), text(R.id.enemyHeader))
        tapDialog()
        assertNull(topDialog())
        assertEquals(app.getString(R.string.no_enemy_header), text(R.id.enemyHeader))
        assertEquals(View.VISIBLE, view(R.id.findEnemy).visibility)
        assertEquals(listOf("0"), lines("enemy_data"))
    }

    @Test
    fun defeatedBossAnnouncesTheFinalBoss() {
        savePlayer(xp = 11)
        saveEnemy()
        // Every stamp but 492 and 499 is owned, and this boss drops 492.
        saveAlbum { if (it == 492 || it == 499) 0 else 1 }
        start()
        danceReturns(Activity.RESULT_OK, 400)
        assertEquals("1", lines("stamps_data")[492])
        assertEquals("true", lines("player_data")[4])
        tapDialog()
        tapDialog()
        // With only 499 still missing, the third dialog announces the final boss, who is the next
        // enemy found.
        assertEquals(app.getString(R.string.before_final_boss_header), dialogTexts()[0])
        tapDialog()
        view(R.id.findEnemy).performClick()
        assertEquals(app.getString(R.string.boss_final_name), text(R.id.enemyName))
    }

    @Test
    fun defeatedBossWarnsOfTheNextBoss() {
        savePlayer(xp = 10)
        saveEnemy()
        start()
        // A win from xp 10 brings xp to 11, and the third dialog warns that a boss is coming; the
        // previous test starts at 11 with that boss saved.
        danceReturns(Activity.RESULT_OK, 200)
        tapDialog()
        tapDialog()
        assertEquals(app.getString(R.string.before_boss_arrival_header), dialogTexts()[0])
    }

    @Test
    fun finalBossCompletesTheAlbumAndEndsTheGame() {
        savePlayer(xp = 30, restricted = true)
        saveEnemy()
        // Only 499 is missing, so the saved enemy loads as the final boss.
        saveAlbum { if (it == 499) 0 else 1 }
        start()
        assertEquals(app.getString(R.string.boss_final_name), text(R.id.enemyName))
        danceReturns(Activity.RESULT_OK, 8888)
        // The defeat text, then the dialog for the stamp that completes the album, then the
        // game-over intro; after that the screen shows the end state with attack hidden.
        assertTrue(dialogTexts()[1].startsWith(app.getString(R.string.enemy_final_boss_defeated).format(app.getString(R.string.boss_final_name))))
        tapDialog()
        assertEquals(listOf("♆", "Neptune Crown", "8", "Close"), dialogTexts())
        tapDialog()
        assertEquals(app.getString(R.string.game_over_intro_head), dialogTexts()[0])
        tapDialog()
        assertEquals(app.getString(R.string.game_over_energy), text(R.id.playerStatusText))
        assertEquals(app.getString(R.string.game_over_header), text(R.id.enemyHeader))
        assertEquals(View.INVISIBLE, view(R.id.doAttack).visibility)
    }

    @Test
    fun energyOverTimeHelpAboutAndRestart() {
        // Level 3 gives a maximum of 30 energy, and the tank starts empty.
        Player(dir).apply { lvl = 3; xp = 30; energy = 0; saveData() }
        saveEnemy()
        saveAlbum { if (it == 5) 2 else 0 }
        val controller = start()
        assertEquals("Energy: 0/30", text(R.id.playerStatusText))
        // Moving the last update 25 minutes back and tapping the status refills 20 energy, which
        // is also saved.
        activity.player.energyLastUpdated.add(Calendar.MINUTE, -25)
        view(R.id.playerStatusText).performClick()
        val status = view(R.id.playerStatusText).text as Spanned
        assertEquals("Energy: 20/30", status.toString())
        // The colored span starts at index 7, right after "Energy:".
        assertEquals(7, status.getSpanStart(status.getSpans(0, status.length, ForegroundColorSpan::class.java)[0]))
        assertEquals("20", lines("player_data")[2])

        view(R.id.help).performClick()
        assertEquals(app.getString(R.string.help_title), dialogTexts()[0])
        tapDialog()
        // Tapping the enemy header opens a dialog whose message has exactly two colored spans.
        view(R.id.enemyHeader).performClick()
        val about = topDialog()!!.findViewById<TextView>(R.id.message).text as Spanned
        val spans = about.getSpans(0, about.length, ForegroundColorSpan::class.java)
        assertEquals(listOf("devauthor", "subject_name_here"),
            spans.map { about.subSequence(about.getSpanStart(it), about.getSpanEnd(it)).toString() })
        tapDialog()

        val hp = text(R.id.enemyHp)
        // recreate() rebuilds the activity; energy, enemy hp and stamp counts must come back
        // unchanged.
        controller.recreate()
        activity = controller.get() as ManagerActivity
        assertEquals("Energy: 20/30", text(R.id.playerStatusText))
        assertEquals(hp, text(R.id.enemyHp))
        assertEquals(2, activity.album.stampsAmounts[5])
    }

    @Test
    fun fullAlbumShowsTheEndScreenAtStart() {
        savePlayer(xp = 1)
        // An album with every stamp owned shows the game-over header on start, even with no enemy
        // saved.
        saveAlbum { 1 }
        start()
        assertEquals(app.getString(R.string.game_over_header), text(R.id.enemyHeader))
    }
}
