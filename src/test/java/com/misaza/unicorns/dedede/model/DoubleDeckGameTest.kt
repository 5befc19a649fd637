/*
 * Drives DoubleDeckGame directly with small fixed decks, with spades as the enemy's trump and
 * clubs as the player's. game() builds the game and records enemy moves, takes, passes and ends
 * through its callbacks. The enemy answers asynchronously after ENEMY_DELAY_MS, so awaitEnemy
 * sleeps that long and then polls until it stops thinking or the game ends. Each test makes one
 * play after another and checks the callbacks and hands in between.
 */
package com.misaza.unicorns.dedede.model

import com.misaza.unicorns.dedede.model.Card.Companion.INDICES
import com.misaza.unicorns.dedede.model.Card.Companion.INDICES.ACE
import com.misaza.unicorns.dedede.model.Card.Companion.INDICES.FIVE
import com.misaza.unicorns.dedede.model.Card.Companion.INDICES.FOUR
import com.misaza.unicorns.dedede.model.Card.Companion.INDICES.KING
import com.misaza.unicorns.dedede.model.Card.Companion.INDICES.NINE
import com.misaza.unicorns.dedede.model.Card.Companion.INDICES.THREE
import com.misaza.unicorns.dedede.model.Card.Companion.INDICES.TWO
import com.misaza.unicorns.dedede.model.Card.Companion.SUITS
import com.misaza.unicorns.dedede.model.Card.Companion.SUITS.CLUBS
import com.misaza.unicorns.dedede.model.Card.Companion.SUITS.DIAMONDS
import com.misaza.unicorns.dedede.model.Card.Companion.SUITS.HEARTS
import com.misaza.unicorns.dedede.model.Card.Companion.SUITS.SPADES
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The enemy's trump is spades, the player's clubs. */
class DoubleDeckGameTest {
    private val moves = mutableListOf<Card>()
    private var defeatedOnMove = false
    private var taken = 0
    private var passes = 0
    private var ends = 0

    private fun card(suit: SUITS, index: INDICES) = Card(suit, index)
    private fun game(enemy: List<Card>, player: List<Card>) =
        DoubleDeckGame(CardDeck(enemy), card(SPADES, TWO), CardDeck(player), card(CLUBS, TWO)).also { g ->
            g.onEnemyMove = { moves.add(it); defeatedOnMove = g.isPlayerDefeated() }
            g.onEnemyTake = { taken += it }
            g.onPass = { passes++ }
            g.onEnd = { ends++ }
        }

    private fun awaitEnemy(game: DoubleDeckGame) {
        Thread.sleep(DoubleDeckGame.ENEMY_DELAY_MS)
        // Polls every 20 ms after the full delay; the isGameOver check stops the wait when the
        // game ends mid-thought.
        while (game.isEnemyThinking && !game.isGameOver) Thread.sleep(20)
    }

    @Test
    fun enemyOpensLowAndOnlyBeatingCardsDefend() {
        val lowHeart = card(HEARTS, THREE)
        // The enemy opens with hearts three, its lowest card by order.
        val game = game(listOf(card(HEARTS, NINE), lowHeart, card(DIAMONDS, FIVE)),
            listOf(card(HEARTS, TWO), card(DIAMONDS, KING), card(HEARTS, FIVE), card(CLUBS, ACE)))
        game.begin()
        assertEquals(listOf(lowHeart), moves)
        assertFalse(defeatedOnMove)
        // Hearts two is too low and diamonds king is off-suit, so both are refused; hearts five
        // beats the three.
        assertFalse(game.acceptCard(game.playerDeck.cards[0]))
        assertFalse(game.acceptCard(game.playerDeck.cards[1]))
        assertTrue(game.acceptCard(game.playerDeck.cards[2]))
        // A second card during the enemy's turn is refused, so the hand holds 3 of its 4 cards.
        assertFalse("refused while the enemy thinks", game.acceptCard(game.playerDeck.cards[2]))
        assertEquals(3, game.playerDeck.cards.size)
    }

    @Test
    fun trumpBeatsAnotherSuitAndNoBeatingCardIsDefeat() {
        var game = game(listOf(card(HEARTS, NINE)), listOf(card(CLUBS, ACE), card(DIAMONDS, KING)))
        game.begin()
        assertFalse(defeatedOnMove)
        // Clubs ace, the player's trump, beats hearts nine despite its order of 1.
        assertTrue(game.acceptCard(game.playerDeck.cards[0]))
        // With no trump and only hearts two in that suit, nothing beats the nine, so the player is
        // already defeated at the enemy's move.
        game = game(listOf(card(HEARTS, NINE)), listOf(card(HEARTS, TWO), card(DIAMONDS, KING)))
        game.begin()
        assertTrue(defeatedOnMove)
    }

    @Test
    fun enemyAddsAnEqualOrderCardPreferringANonTrump() {
        // The enemy opens with hearts two, and the player covers it with a five. Both diamonds
        // five and spades five match a rank on the table, and the enemy adds diamonds five, the
        // non-trump.
        val game = game(listOf(card(SPADES, FIVE), card(HEARTS, TWO), card(DIAMONDS, FIVE)),
            listOf(card(HEARTS, FIVE), card(CLUBS, NINE)))
        game.begin()
        game.acceptCard(game.playerDeck.cards[0])
        awaitEnemy(game)
        assertEquals(card(DIAMONDS, FIVE).symbol, moves.last().symbol)
        assertTrue(game.isEnemyAttackingTurn)
    }

    @Test
    fun enemyPassesBeatsAnAttackOrTakesTheTable() {
        val game = game(listOf(card(HEARTS, TWO), card(HEARTS, NINE), card(SPADES, FOUR)),
            listOf(card(HEARTS, THREE), card(HEARTS, FIVE), card(CLUBS, ACE), card(DIAMONDS, TWO), card(DIAMONDS, KING)))
        game.begin()
        // Hearts three covers the opening two; the enemy has no two or three to add, so it passes
        // and the cleared table goes to the player.
        game.acceptCard(game.playerDeck.cards[0])
        awaitEnemy(game)
        assertEquals(1, passes)
        assertTrue(game.cardsOnTable.isEmpty())
        assertTrue(game.canPlayerAttack())
        // The enemy beats the player's five with hearts nine; the player holds no five or nine, so
        // it cannot add and passes.
        game.acceptCard(game.playerDeck.cards[0])
        awaitEnemy(game)
        assertEquals(card(HEARTS, NINE).symbol, moves.last().symbol)
        assertFalse("no card of rank nine", game.canPlayerAttack())
        game.playerPass()
        awaitEnemy(game)
        // The enemy attacks with its last card, spades four, which clubs ace beats as the player's
        // trump, and the enemy passes again.
        assertEquals(card(SPADES, FOUR).symbol, moves.last().symbol)
        assertTrue(game.acceptCard(game.playerDeck.cards[0]))
        awaitEnemy(game)
        assertEquals(2, passes)
        // With an empty hand the enemy cannot beat diamonds two, so it takes the one table card;
        // that card becomes its whole deck, and the game goes on.
        game.acceptCard(game.playerDeck.cards[0])
        awaitEnemy(game)
        assertEquals(1, taken)
        assertEquals(listOf(card(DIAMONDS, TWO).symbol), game.enemyDeck.cards.map { it.symbol })
        assertFalse(game.isGameOver)
    }

    @Test
    fun emptyingThePlayerHandEndsTheGameOnce() {
        // The enemy opens with hearts two, and covering it with the player's only card empties the
        // hand, ending the game inside acceptCard.
        val game = game(listOf(card(HEARTS, TWO), card(DIAMONDS, NINE)), listOf(card(HEARTS, FIVE)))
        game.begin()
        assertTrue(game.acceptCard(game.playerDeck.cards[0]))
        assertTrue(game.isGameOver)
        assertEquals(1, ends)
        // Even past the enemy delay there is no further move and no second end, and the enemy
        // keeps diamonds nine, which counts 9.
        Thread.sleep(DoubleDeckGame.ENEMY_DELAY_MS + 200)
        assertEquals(1, moves.size)
        assertEquals(9, game.enemyDeck.deckCount)
    }
}
