/*
 * Keeps an ordered, mutable list of cards whose last element is the top. The no-argument
 * constructor fills all 52 suit and index pairs, split copies each half into its own deck, and
 * deckCount scores the cards as points.
 */
package com.misaza.unicorns.dedede.model

import com.misaza.unicorns.dedede.model.Card.Companion.INDICES
import com.misaza.unicorns.dedede.model.Card.Companion.SUITS

class CardDeck(val cards: ArrayList<Card>) {
    /**
     * Copies the list, so decks built from the subList views in split don't share storage with the
     * source deck.
     */
    constructor(list: List<Card>) : this(ArrayList<Card>(list))

    /**
     * Suits are the outer loop and indices the inner one, so an unshuffled deck ends with the ace
     * of spades on top.
     */
    constructor() :  this(arrayListOf<Card>()) {
        for(suit in SUITS.values()) {
            for(index in INDICES.values()) {
                cards.add(Card(suit, index))
            }
        }
    }

    val topCard: Card?
        get() {
            if(cards.isEmpty()) {
                return null
            }
            return cards.last()
        }

    /**
     * last() throws on an empty deck, so check isEmpty or topCard before drawing.
     */
    fun popTopCard() : Card = cards.last().also {
        cards.removeAt(cards.size - 1)
    }

    fun shuffle() = cards.shuffle()

    /**
     * An odd count gives the extra card to the second half; e.g. 5 cards split into 2 and 3.
     */
    fun split() : Pair<CardDeck, CardDeck> = (cards.size/2).let {
        Pair(
            CardDeck(cards.subList(0, it)),
            CardDeck(cards.subList(it, cards.size))
        )
    }

    fun isEmpty() = cards.isEmpty()

    val deckCount: Int
        get() {
            var hasTenValued = false
            var sum: Int = 0
            var aces: Int = 0
            cards.forEach {
                sum += when(it.index) {
                    INDICES.ACE -> 1
                    INDICES.TWO -> 2
                    INDICES.THREE -> 3
                    INDICES.FOUR -> 4
                    INDICES.FIVE -> 5
                    INDICES.SIX -> 6
                    INDICES.SEVEN -> 7
                    INDICES.EIGHT -> 8
                    INDICES.NINE -> 9
                    INDICES.TEN, INDICES.JACK, INDICES.QUEEN, INDICES.KING -> 10
                }
                // One ten-valued card anywhere in the deck removes the ace bonus: ace + nine
                // scores 10 + 10 = 20, but ace + king scores 11.
                if(it.index == INDICES.TEN || it.index == INDICES.JACK
                    || it.index == INDICES.QUEEN || it.index == INDICES.KING) {
                    hasTenValued = true
                }
                if(it.index == INDICES.ACE) {
                    aces++
                }
            }

            // aces count as 11 only when no ten-valued card is in the deck
            return if(!hasTenValued) sum + aces * 10 else sum
        }
}
