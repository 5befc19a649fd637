/*
 * Plain JVM unit tests of Card and CardDeck, run without Robolectric. Cards are built directly and
 * wrapped in decks in a known order, so each result can be traced by hand. They pin card order
 * with ace lowest, the symbol each card shows, the makeup of a new deck, how split shares cards
 * and copies them, how deckCount values aces, and that the top card is the last one. The
 * rounding-up division helper is checked as well.
 */
package com.misaza.unicorns.dedede.model

import com.misaza.unicorns.dedede.model.Card.Companion.INDICES
import com.misaza.unicorns.dedede.model.Card.Companion.SUITS
import com.misaza.unicorns.dedede.utils.intCeilDivision
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test

class CardTest {
    /**
     * Keeps the given order; the last card is the top.
     */
    private fun deck(vararg cards: Card) = CardDeck(cards.toList())

    @Test
    fun aceIsLowestAndKingHighest() {
        assertEquals(1, Card(SUITS.CLUBS, INDICES.ACE).order)
        assertEquals(10, Card(SUITS.CLUBS, INDICES.TEN).order)
        assertEquals(13, Card(SUITS.CLUBS, INDICES.KING).order)
    }

    @Test
    fun symbolIsTheUnicodePlayingCard() {
        assertEquals("\uD83C\uDCA1", Card(SUITS.SPADES, INDICES.ACE).symbol)
        assertEquals("\uD83C\uDCB2", Card(SUITS.HEARTS, INDICES.TWO).symbol)
        assertEquals("\uD83C\uDCCB", Card(SUITS.DIAMONDS, INDICES.JACK).symbol)
        assertEquals("\uD83C\uDCDD", Card(SUITS.CLUBS, INDICES.QUEEN).symbol)
        assertEquals("\uD83C\uDCAE", Card(SUITS.SPADES, INDICES.KING).symbol)
    }

    @Test
    fun newDeckHoldsEveryCardOnce() {
        val cards = CardDeck().cards
        assertEquals(52, cards.map { it.suit to it.index }.toSet().size)
        assertEquals(52, cards.size)
    }

    @Test
    fun splitGivesTheExtraCardToTheSecondDeckAndCopies() {
        // Five hearts from the first five INDICES values; the first deck gets 2 of them and the
        // second gets 3.
        val parent = deck(*Array(5) { Card(SUITS.HEARTS, INDICES.values()[it]) })
        val (first, second) = parent.split()
        assertEquals(listOf(INDICES.TWO, INDICES.THREE), first.cards.map { it.index })
        assertEquals(3, second.cards.size)
        // Popping from a half leaves the parent at 5 cards, because split gives the halves their
        // own lists.
        second.popTopCard()
        assertEquals(5, parent.cards.size)
        assertNotSame(parent.cards, first.cards)
    }

    @Test
    fun deckCountCountsAcesAsElevenOnlyWithoutTenValuedCards() {
        // An ace counts 11 next to a five (11 + 5 = 16) and next to another ace (22), but only 1
        // next to a queen (1 + 10 = 11); an empty deck counts 0.
        assertEquals(16, deck(Card(SUITS.CLUBS, INDICES.ACE), Card(SUITS.HEARTS, INDICES.FIVE)).deckCount)
        assertEquals(22, deck(Card(SUITS.CLUBS, INDICES.ACE), Card(SUITS.HEARTS, INDICES.ACE)).deckCount)
        assertEquals(11, deck(Card(SUITS.CLUBS, INDICES.ACE), Card(SUITS.HEARTS, INDICES.QUEEN)).deckCount)
        assertEquals(0, deck().deckCount)
    }

    @Test
    fun popTopCardTakesTheLastCard() {
        val cards = deck(Card(SUITS.CLUBS, INDICES.ACE), Card(SUITS.HEARTS, INDICES.FIVE))
        assertEquals(INDICES.FIVE, cards.popTopCard().index)
        assertEquals(INDICES.ACE, cards.topCard!!.index)
        cards.popTopCard()
        // topCard is null once the deck is empty.
        assertEquals(null, cards.topCard)
    }

    @Test
    fun intCeilDivisionRoundsUp() {
        assertEquals(3, intCeilDivision(7, 3))
        assertEquals(2, intCeilDivision(6, 3))
    }
}
