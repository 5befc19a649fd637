/*
 * Runs a card duel between the player and a computer opponent who take turns attacking and
 * defending on a shared table. begin makes the opponent's first move. After that, each accepted
 * player card or playerPass starts a background thread that waits ENEMY_DELAY_MS and then calls
 * enemyMove. isEnemyThinking blocks player input while the opponent is due to move, and
 * isEnemyAttackingTurn picks the rules for both sides. Results reach the caller through optional
 * callbacks, which may fire on that background thread.
 */
package com.misaza.unicorns.dedede.model

class DoubleDeckGame(
    val enemyDeck: CardDeck,
    val enemyTrumpCard: Card,
    val playerDeck: CardDeck,
    val playerTrumpCard: Card
) {

    companion object {
        const val ENEMY_DELAY_MS = 1000L
    }

    var isGameOver: Boolean = false

    var cardsOnTable: CardDeck = CardDeck(arrayListOf<Card>())

    var onEnd: (() -> Unit)? = null

    var isEnemyThinking: Boolean = true
    var isEnemyAttackingTurn: Boolean = true

    var onEnemyMove: ((card: Card) -> Unit)? = null
    var onEnemyTake: ((count: Int) -> Unit)? = null
    var onPass: (() -> Unit)? = null

    fun begin() {
        enemyMove()
    }

    fun acceptCard(card: Card): Boolean {
        if(isEnemyThinking || isGameOver) {
            return false
        }

        if(isEnemyAttackingTurn) {
            // Defending needs a card on the table. It is beaten by a higher card of the same suit
            // or by any card of the player's trump suit; e.g. against nine of hearts with spades
            // as trump, ten of hearts or two of spades pass but king of clubs fails.
            if (cardsOnTable.topCard!!.let {
                        card.suit != it.suit && card.suit != playerTrumpCard.suit
                            || card.suit == it.suit
                            && card.order <= it.order
                    }) {
                return false
            }
        } else {
            // Attacking onto an empty table allows any card; otherwise the index must match the
            // top card.
            if(cardsOnTable.topCard?.index?.let {
                        card.index != it
                    } == true) {
                return false
            }
        }

        playerDeck.cards.remove(card)
        cardsOnTable.cards.add(card)

        passTurnFromPlayer()
        return true
    }

    /**
     * Returns true only while the opponent attacks and is still marked thinking, and no card in
     * hand would pass the defence check. An empty table throws inside the block and is counted as
     * not defeated.
     */
    fun isPlayerDefeated(): Boolean {
        if(!isEnemyAttackingTurn || !isEnemyThinking || isGameOver) {
            return false
        }
        var defeated = true

        try {
            cardsOnTable.topCard!!.let { top ->
                playerDeck.cards.forEach {
                    if (it.suit == top.suit && it.order > top.order || it.suit == playerTrumpCard.suit && it.suit != top.suit) {
                        defeated = false
                    }
                }
            }
        } catch (r : NullPointerException) {
            defeated = false
        }

        return defeated
    }

    fun canPlayerAttack(): Boolean {
        if(isEnemyAttackingTurn || isGameOver) {
            return false
        } else {
            if(cardsOnTable.isEmpty()) {
                return true
            }
            with(cardsOnTable.topCard!!) {
                playerDeck.cards.forEach {
                    if(it.index == index) {
                        return true
                    }
                }
            }
            return false
        }

    }

    private fun enemyMove() {
        if(isGameOver) return

        val top = cardsOnTable.topCard
        var nextCard: Card? = null

        if(isEnemyAttackingTurn) {
            // Leading onto an empty table: picks the lowest order, keeping the first card found on
            // ties.
            if(top == null) {
                enemyDeck.cards.forEach {
                    if (nextCard == null || nextCard!!.order > it.order) {
                        nextCard = it
                    }
                }
            } else {
                enemyDeck.cards.forEach {
                    // Adding: the card must match the top rank. A non-trump match replaces any
                    // earlier pick, while a trump match is taken only if nothing is picked yet.
                    if(top.order == it.order) {
                        if(it.suit != enemyTrumpCard.suit || nextCard == null) {
                            nextCard = it
                        }
                    }
                }
            }

            nextCard.let {
                if(it == null) {
                    // With no card to add, the round ends: the table clears and the player attacks
                    // next.
                    enemyPass()
                } else {
                    putEnemyCard(it)
                }
            }
        } else {
            enemyDeck.cards.forEach {
                if(
                    top!!.suit == it.suit && top.order < it.order
                    || it.suit == enemyTrumpCard.suit && top.suit != it.suit && nextCard == null
                ) {
                    nextCard = it
                }

            }

            nextCard.let {
                if(it == null) {
                    // When the top card can't be beaten, the opponent takes the whole table and
                    // the player keeps attacking.
                    enemyTake()
                } else {
                    putEnemyCard(it)
                }
            }
        }

        isEnemyThinking = false
        checkIfEnd()
    }

    fun playerPass() {
        cardsOnTable.cards.clear()
        // The player stops attacking, and the opponent leads next onto the now empty table.
        isEnemyAttackingTurn = true

        passTurnFromPlayer()
    }
    private fun enemyPass() {
        cardsOnTable.cards.clear()
        isEnemyAttackingTurn = false
        onPass?.invoke()
    }
    private fun enemyTake() {
        enemyDeck.cards.addAll(cardsOnTable.cards)
        // Size is read before clearing, so the callback receives the number of cards taken.
        cardsOnTable.cards.size.let {
            cardsOnTable.cards.clear()
            onEnemyTake?.invoke(it)
        }

    }

    private fun checkIfEnd(): Boolean {
        val wasGameOver = isGameOver
        // Only an empty player hand ends the game, and onEnd fires once, when isGameOver changes
        // from false to true.
        isGameOver = playerDeck.isEmpty()

        if(!wasGameOver && isGameOver) {
            onEnd?.invoke()
        }
        return isGameOver
    }

    private fun passTurnFromPlayer() {
        // Set before the end check, so input stays blocked until enemyMove clears it, and stays
        // blocked for good once the game is over.
        isEnemyThinking = true
        if(!checkIfEnd()) {
            // Each turn gets a new thread; enemyMove and its callbacks run on it after the delay.
            val t = Thread {
                Thread.sleep(ENEMY_DELAY_MS)
                enemyMove()
            }
            t.start()
        }

    }

    private fun putEnemyCard(card: Card) {
        enemyDeck.cards.remove(card)
        cardsOnTable.cards.add(card)
        onEnemyMove?.invoke(card)
    }
}
