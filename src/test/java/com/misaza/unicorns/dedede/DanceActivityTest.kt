/*
 * Robolectric tests that drive the dance screen the way a player reaches it. openDance saves the
 * player and enemy, launches the game screen, taps attack and builds DanceActivity from the intent
 * that the tap started. Checks read widget texts and visibilities by id, and map card symbols
 * shown on screen back to Card objects. Enemy moves arrive only after a delay, so awaitEnemy keeps
 * draining the main looper until it is the player's turn. Each battle ends with endBattle, which
 * reads the result code and the damage and wastedEnergy extras.
 */
package com.misaza.unicorns.dedede

import android.app.Activity
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.misaza.unicorns.R
import com.misaza.unicorns.dedede.model.Card
import com.misaza.unicorns.dedede.model.CardDeck
import com.misaza.unicorns.dedede.model.Enemy
import com.misaza.unicorns.dedede.model.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.Random

/**
 * The deck shuffle is seeded, so the deal is known: with seed 3 the north quarter counts 90, the
 * south one 76, and the card game below ends with 8 left in the enemy's deck.
 */
@RunWith(RobolectricTestRunner::class)
class DanceActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lets a TextView showing a card be read back as suit and rank; getValue throws if the shown
     * text is not a card symbol.
     */
    private val bySymbol = CardDeck().cards.associateBy { it.symbol }
    private lateinit var dance: DanceActivity

    private fun view(id: Int) = dance.findViewById<TextView>(id)
    private fun text(id: Int) = view(id).text.toString()
    private fun visibility(id: Int) = dance.findViewById<View>(id).visibility
    private fun shown(id: Int) = visibility(id) == View.VISIBLE
    private fun card(id: Int) = bySymbol.getValue(text(id))
    /**
     * The player's cards as TextViews, first row then second, each in child order.
     */
    private fun hand() = listOf(R.id.playerHandLayout1, R.id.playerHandLayout2)
        .map { dance.findViewById<LinearLayout>(it) }
        .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }
    private fun handCard(view: TextView) = bySymbol.getValue(view.text.toString())
    /**
     * True when card may cover top: same suit and higher order, or the player's trump against a
     * non-trump. With clubs as trump, a clubs two beats a hearts king, while a hearts king beats a
     * hearts nine only by order. && binds tighter than ||, so each side is one whole case.
     */
    private fun beats(card: Card, top: Card) =
        card.suit == top.suit && card.order > top.order || card.suit == card(R.id.playerTrump).suit && card.suit != top.suit

    /** Opens the dance screen from the game screen's attack button, as the player does. */
    private fun openDance(tutorial: Boolean, energy: Int = 10) {
        if (!tutorial) {
            // With xp 1 the game screen starts without the tutorial, and the saved enemy lets
            // attack open the dance screen at once.
            Player(app.filesDir).apply { xp = 1; this.energy = energy; saveData() }
            Enemy(Player(app.filesDir), app.filesDir, app).saveData()
        }
        val manager = launchGame().get()
        // A fresh start opens the tutorial intro dialog, which has to be closed before attack is
        // tapped.
        if (tutorial) tapDialog()
        manager.findViewById<View>(R.id.doAttack).performClick()
        // The game screen starts the dance screen for a result, so the intent is taken from the
        // shadow's started-for-result record.
        val intent = shadowOf(manager).nextStartedActivityForResult.intent
        // Collections keeps a private static Random named r for shuffles that are given no Random.
        // Replacing it with Random(3) before the dance screen is built makes those shuffles
        // repeat, and the fixed counts in these tests depend on that.
        Collections::class.java.getDeclaredField("r").apply { isAccessible = true }.set(null, Random(3))
        dance = Robolectric.buildActivity(DanceActivity::class.java, intent).setup().get()
    }

    private fun awaitEnemy() {
        // Waits up to about 5 seconds (50 rounds of 100 ms), running posted main-looper work each
        // round. It stops as soon as the player's status or the pass button shows; on timeout it
        // just returns and the next assertion fails.
        repeat(50) {
            Thread.sleep(100)
            idle()
            if (shown(R.id.playerStatus) || shown(R.id.passButton)) return
        }
    }

    private fun endBattle(): Pair<Int, Pair<Int, Int>> {
        view(R.id.endBattle).performClick()
        val result = shadowOf(dance).resultIntent
        // -1 marks an extra that was not set.
        return shadowOf(dance).resultCode to (result.getIntExtra("damage", -1) to result.getIntExtra("wastedEnergy", -1))
    }

    @Test
    fun northAttacksOnceAndDealsTheCardGame() {
        openDance(tutorial = false)
        val before = view(R.id.danceStatus).text as Spanned
        // The enemy's lives are colored by the first ForegroundColorSpan in the status text.
        val span = before.getSpans(0, before.length, ForegroundColorSpan::class.java)[0]
        assertEquals("200 lives", before.subSequence(before.getSpanStart(span), before.getSpanEnd(span)).toString())
        view(R.id.attackButtonNorth).performClick()
        // Seed 3 makes the north quarter count 90, so 200 - 90 = 110 lives remain.
        assertEquals("You dealt 90 damage, 110 lives left !", text(R.id.danceStatus))
        assertEquals(View.GONE, visibility(R.id.firstDeckTable))
        // The card game is dealt 12 cards a side: 6 in each player row, and 11 in the enemy's hand
        // because its twelfth card, an ace, already lies on the table.
        assertEquals(listOf(6, 6, 11), listOf(R.id.playerHandLayout1, R.id.playerHandLayout2, R.id.enemyHandLayout)
            .map { dance.findViewById<LinearLayout>(it).childCount })
        assertEquals(Card.Companion.SUITS.CLUBS, card(R.id.enemyTrump).suit)
        assertEquals(Card.Companion.INDICES.ACE, card(R.id.currentCard).index)
        assertEquals(app.getString(R.string.player_dance_status_defend), text(R.id.playerStatus))

        // A card that does not beat the table card is refused and stays in hand, so the count
        // stays at 12.
        val wrong = hand().first { !beats(handCard(it), card(R.id.currentCard)) }
        wrong.performClick()
        assertEquals(12, hand().size)
        val right = hand().first { beats(handCard(it), card(R.id.currentCard)) }
        right.performClick()
        assertEquals(11, hand().size)
        assertEquals(right.text, text(R.id.currentCard))
        // The status hides while the enemy thinks and returns as the attack prompt.
        assertEquals(View.INVISIBLE, visibility(R.id.playerStatus))
        awaitEnemy()
        assertEquals(app.getString(R.string.player_dance_status_attack), text(R.id.playerStatus))
        // Each hit reports 5 wasted energy; the damage is the 90 from north.
        assertEquals(Activity.RESULT_OK to (90 to 5), endBattle())
    }

    @Test
    fun emptyHandEndsTheCardGameWithExtraDamage() {
        openDance(tutorial = false)
        view(R.id.attackButtonNorth).performClick()
        // false sorts before true, so non-trumps come before trumps, then lower order first: the
        // cheapest card leads.
        val lowestFirst = compareBy<TextView>({ handCard(it).suit == card(R.id.playerTrump).suit }, { handCard(it).order })
        while (hand().isNotEmpty()) {
            val top = if (text(R.id.currentCard).isEmpty()) null else card(R.id.currentCard)
            assertNotEquals(app.getString(R.string.player_dance_status_defeated), text(R.id.playerStatus))
            val defending = shown(R.id.playerStatus) && text(R.id.playerStatus) == app.getString(R.string.player_dance_status_defend)
            val choice = when {
                // A defence plays the cheapest card that beats the table card; while pass is
                // offered, a card of the table card's rank is added if there is one, else pass is
                // tapped; otherwise the cheapest card opens.
                defending -> hand().filter { beats(handCard(it), top!!) }.minWith(lowestFirst)
                shown(R.id.passButton) -> hand().filter { handCard(it).index == top!!.index }.minWithOrNull(lowestFirst) ?: view(R.id.passButton)
                else -> hand().minWith(lowestFirst)
            }
            choice.performClick()
            // No wait after the last card, because emptying the hand ends the game at once.
            if (hand().isNotEmpty()) awaitEnemy()
        }
        assertEquals(app.getString(R.string.additional_damage).format(8), text(R.id.danceStatus))
        // The 8 cards left in the enemy's deck are added as extra damage: 90 + 8 = 98.
        assertEquals(98, dance.damage)
        assertEquals(Activity.RESULT_OK to (98 to 5), endBattle())
    }

    @Test
    fun southHitsWhileHpAndEnergyLast() {
        openDance(tutorial = false)
        view(R.id.attackButtonSouth).performClick()
        // Under this seed each south hit deals 91 and costs 5 energy: 10 energy gives two hits,
        // 182 damage and 18 of 200 lives left, while 7 energy below gives one hit.
        assertEquals("You dealt 182 damage, 18 lives left !", text(R.id.danceStatus))
        assertEquals(View.GONE, visibility(R.id.secondDeckTable))
        assertEquals(Activity.RESULT_OK to (182 to 10), endBattle())
        openDance(tutorial = false, energy = 7)
        view(R.id.attackButtonSouth).performClick()
        assertEquals(Activity.RESULT_OK to (91 to 5), endBattle())
    }

    @Test
    fun tutorialAllowsOnlyNorthAndExplainsTheCardGame() {
        openDance(tutorial = true)
        val titles = mutableListOf<String>()
        // Three tutorial dialogs come first; each title is recorded before its dialog is tapped
        // away.
        repeat(3) { titles.add(dialogTexts()[0]); tapDialog() }
        assertEquals(listOf(R.string.tutorial_first_deck_header, R.string.tutorial_first_deck_south_header,
            R.string.tutorial_first_deck_north_header).map { app.getString(it) }, titles)
        view(R.id.attackButtonSouth).performClick()
        // South is ignored in the tutorial, so damage stays 0.
        assertEquals(0, dance.damage)
        view(R.id.attackButtonNorth).performClick()
        assertEquals(app.getString(R.string.after_attack_tutorial_text).format(90), text(R.id.danceStatus))
        assertEquals(View.VISIBLE, visibility(R.id.secondDeckTable))
        // In the tutorial the second deck stays visible, and four more dialogs explain the card
        // game.
        repeat(4) { titles.add(dialogTexts()[0]); tapDialog() }
        assertEquals(app.getString(R.string.tutorial_second_deck_finish_header), titles.last())
        // The tutorial reports no wasted energy.
        assertEquals(Activity.RESULT_OK to (90 to 0), endBattle())
    }

    @Test
    fun endingWithoutDamageCancels() {
        openDance(tutorial = false)
        view(R.id.endBattle).performClick()
        // Ending before any hit returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dance).resultCode)
    }
}
