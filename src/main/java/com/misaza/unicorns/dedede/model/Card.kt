/*
 * Holds one playing card as a suit and an index. The rank runs with aces lowest, from 1 to 13, and
 * rank and suit together become a UTF-16 surrogate pair.
 */
package com.misaza.unicorns.dedede.model

class Card(val suit: Companion.SUITS, val index: Companion.INDICES) {

    val order: Int
        get() = when(index) {
            // Ace ranks 1 here even though INDICES lists it last, so the enum ordinal can't stand
            // in for order.
            INDICES.ACE -> 1
            INDICES.TWO -> 2
            INDICES.THREE -> 3
            INDICES.FOUR -> 4
            INDICES.FIVE -> 5
            INDICES.SIX -> 6
            INDICES.SEVEN -> 7
            INDICES.EIGHT -> 8
            INDICES.NINE -> 9
            INDICES.TEN -> 10
            INDICES.JACK -> 11
            INDICES.QUEEN -> 12
            INDICES.KING -> 13
        }

    /**
     * Appends the low surrogate DCA0 + order + base to the high surrogate D83C. Suits step by 16
     * from spades at 0, and queen and king add 1 so offset 12 is skipped; e.g. queen of hearts
     * gives DCA0 + 12 + 1 + 16 = DCBD.
     */
    val symbol: String
        get() {
            var base = 0

            if (index == INDICES.QUEEN || index == INDICES.KING) base++
            if (suit == SUITS.HEARTS) base += 16
            else if (suit == SUITS.DIAMONDS) base += 32
            else if (suit == SUITS.CLUBS) base += 48

            return "\uD83C" + (0xDCA0 + order + base).toChar().toString()
        }

    companion object {
        enum class SUITS {HEARTS, CLUBS, DIAMONDS, SPADES}
        enum class INDICES {TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE}

        fun closedCardSymbol() = "\uD83C\uDCA0"
    }
}
