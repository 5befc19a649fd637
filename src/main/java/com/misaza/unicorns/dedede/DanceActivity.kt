/*
 * Runs one attack round against an enemy. It reads the Player and Enemy passed as serializable
 * extras, shuffles a CardDeck and splits it into four quarters, and wires the north and south
 * attack buttons to two of them. The chosen attack sets damage; a north attack that leaves the
 * enemy alive then starts a card game on the other two quarters through DoubleDeckGame, whose
 * callbacks redraw hands and status and add a bonus to damage when it ends. Back navigation
 * returns damage and wastedEnergy as the result, or cancels when damage is zero. In tutorial mode
 * only the north button stays active and each phase is explained by chained dialogs.
 */
package com.misaza.unicorns.dedede

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.misaza.unicorns.R
import com.misaza.unicorns.databinding.ActivityDanceBinding
import com.misaza.unicorns.dedede.model.Card
import com.misaza.unicorns.dedede.model.CardDeck
import com.misaza.unicorns.dedede.model.DoubleDeckGame
import com.misaza.unicorns.dedede.model.Enemy
import com.misaza.unicorns.dedede.model.Player
import com.misaza.unicorns.dedede.utils.highlightSpannable
import com.misaza.unicorns.dedede.utils.intCeilDivision
import com.misaza.unicorns.dedede.utils.setTextViewColorWithCard
import com.misaza.unicorns.dedede.utils.showDialogWithDismissListener
import com.misaza.unicorns.dedede.utils.showSingleDialog
import kotlin.math.max
import kotlin.math.min

class DanceActivity : AppCompatActivity() {
    lateinit var binding: ActivityDanceBinding

    /**
     * Total damage reported on exit. While zero it lets the first non-tutorial attack through, and
     * the card game's end bonus adds to it.
     */
    var damage = 0
    /**
     * Energy spent by the chosen attack, returned with damage; it stays zero in the tutorial path.
     */
    private var wastedEnergy = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDanceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras must be present with these types, or the casts throw before any view is
        // filled.
        val player = intent.getSerializableExtra("player") as Player
        val enemy = intent.getSerializableExtra("enemy") as Enemy

        val beforeAttackText = getString(R.string.before_attack_text)

        // The highlight starts at the placeholder position of the template
        // and ends at the first '!' of the formatted text.
        val percentIndex = beforeAttackText.indexOfFirst { it == '%' }
        // percentIndex comes from the unformatted template, so it points at the first digit of hp
        // only while no other placeholder comes before it.
        val formattedText = String.format(beforeAttackText, enemy.hp)
        val exclamationIndex = formattedText.indexOfFirst { it == '!' }

        val spannable = SpannableString(formattedText)
        highlightSpannable(spannable, percentIndex,  exclamationIndex, this)
        binding.danceStatus.text = spannable

        val deck = CardDeck()
        deck.shuffle()

        // Two rounds of splitting give four quarters. North attacks with the second and south with
        // the third. The first and fourth feed the card game with roles swapped: north gives the
        // player the fourth and the enemy the first, south the reverse.
        val (firstHalf, secondHalf) = deck.split()
        val (firstQuarter, secondQuarter) = firstHalf.split()
        val (thirdQuarter, fourthQuarter) = secondHalf.split()

        // North: a single strike with no bonus, followed by the card game.
        setAttackButtonListener(player, this, enemy, binding.attackButtonNorth,
            secondQuarter, Pair(fourthQuarter, firstQuarter), false, true)

        // South: several strikes with a bonus, and never the card game outside the tutorial.
        setAttackButtonListener(player, this, enemy, binding.attackButtonSouth,
            thirdQuarter, Pair(firstQuarter, fourthQuarter), true, false
        )

        binding.endBattle.setOnClickListener {
            onBackPressed()
        }

        if (player.isOnTutorial()) {
            setupDeckChooseTutorial()
        }
    }

    private fun setAttackButtonListener(
        player: Player, danceActivity: DanceActivity, enemy: Enemy,
        button: Button, deck: CardDeck, nextDecks: Pair<CardDeck, CardDeck>,
        multiAttack: Boolean, northAttack: Boolean
    ) {
        button.setOnClickListener {
            if (player.isOnTutorial()) {
                // The tutorial skips the damage guard, the bonus and the energy cost. Damage is
                // just the deck's card count, set before setupDanceTutorial prints it, and the
                // card game starts whatever hp the enemy has left.
                danceActivity.damage = deck.deckCount
                binding.firstDeckTable.visibility = View.GONE
                binding.coolSignTable.visibility = View.INVISIBLE
                setupDanceTutorial()
                playFool(nextDecks.first, nextDecks.second)
            } else if (danceActivity.damage == 0) {
                // South adds a flat 15 to the deck count, so a 13-card quarter deals 13 from north
                // and 28 from south. It also keeps finalDamage at 15 or more on the multi-attack
                // path.
                val finalDamage = deck.deckCount + if (northAttack) 0 else 15
                val possibleAttacks = if (multiAttack) {
                    // The strike count is the intCeilDivision of enemy.hp by finalDamage, capped
                    // by how many ENERGY_ON_ATTACK costs player.energy covers. With hp 60 and
                    // finalDamage 28, if intCeilDivision gives 3 but energy covers 2, the result
                    // is 2 strikes and 56 damage. If energy covers none, damage stays 0 and the
                    // button can be pressed again.
                    min(intCeilDivision(enemy.hp, finalDamage), player.energy / Player.ENERGY_ON_ATTACK)
                } else { 1 }
                danceActivity.damage = finalDamage * possibleAttacks
                danceActivity.wastedEnergy = possibleAttacks * Player.ENERGY_ON_ATTACK
                binding.firstDeckTable.visibility = View.GONE
                // Clamped so overkill shows 0 remaining rather than a negative number.
                val remainingLives = max(0, enemy.hp - danceActivity.damage)
                val afterAttackText = getString(R.string.after_attack_text)
                val formattedText = String.format(afterAttackText, danceActivity.damage, remainingLives)
                // These indices rely on the layout of after_attack_text: the first digit starts
                // the damage, which ends at the first comma. The remaining count starts two
                // characters after that comma and ends at the last space.
                val firstDigitIndex = formattedText.indexOfFirst { it.isDigit() }
                val commaIndex = formattedText.indexOfFirst { it == ',' }
                val secondDigitIndex = commaIndex + 2
                val thirdDigitIndex = formattedText.indexOfLast { it == ' ' }

                val spannable = SpannableString(formattedText)
                highlightSpannable(spannable, firstDigitIndex, commaIndex, danceActivity)
                highlightSpannable(spannable, secondDigitIndex, thirdDigitIndex, danceActivity)

                binding.danceStatus.text = spannable

                // The card game follows only a north attack that leaves the enemy alive; otherwise
                // the round ends with the damage already set.
                if (remainingLives > 0 && northAttack) {
                    binding.coolSignTable.visibility = View.INVISIBLE
                    playFool(nextDecks.first, nextDecks.second)
                }
            }
        }
    }

    override fun onBackPressed() {
        val resultIntent = Intent()
        // Any positive damage counts as an attack made; zero reports a cancelled round and drops
        // wastedEnergy.
        if (damage > 0) {
            resultIntent.putExtra("damage", damage)
            resultIntent.putExtra("wastedEnergy", wastedEnergy)
            setResult(RESULT_OK, resultIntent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Play dance fool game with AI
     * @param playerDeck deck to deal player's hand
     * @param enemyDeck deck to deal enemy's hand and trump card
     */
    private fun playFool(playerDeck: CardDeck, enemyDeck: CardDeck) {
        binding.secondDeckTable.visibility = View.VISIBLE
        // Each side's trump is popped off its own deck before the hands are built, so neither
        // trump appears in a hand.
        val trumpCard = enemyDeck.popTopCard()
        binding.enemyTrump.text = trumpCard.symbol
        setTextViewColorWithCard(binding.enemyTrump, trumpCard, this)

        val playerTrumpCard = playerDeck.popTopCard()
        binding.playerTrump.text = playerTrumpCard.symbol
        setTextViewColorWithCard(binding.playerTrump, playerTrumpCard, this)

        val game = DoubleDeckGame(enemyDeck, trumpCard, playerDeck, playerTrumpCard)

        for ((position, card) in playerDeck.cards.withIndex()) {
            val textView = TextView(this)
            textView.text = card.symbol
            textView.setTextAppearance(R.style.playerCardStyle)
            textView.typeface = ResourcesCompat.getFont(this, R.font.symbola)
            setTextViewColorWithCard(textView, card, this)
            textView.setBackgroundColor(Color.WHITE)

            // The hand wraps after six cards: positions 0 to 5 go to the first row and the rest to
            // the second.
            val playerHandLayout: LinearLayout = if (position < 6) {
                binding.playerHandLayout1
            } else {
                binding.playerHandLayout2
            }
            playerHandLayout.addView(textView)

            textView.setOnClickListener {
                // A card leaves the hand only when the game accepts it. A refused tap keeps it in
                // place and clickable.
                if (game.acceptCard(card)) {
                    binding.passButton.visibility = View.INVISIBLE
                    binding.playerStatus.visibility = View.INVISIBLE
                    textView.setOnClickListener(null)
                    playerHandLayout.removeView(textView)
                    binding.currentCard.text = textView.text
                    setTextViewColorWithCard(binding.currentCard, card, this)
                }
            }
        }

        // Adds one face-down view for each remaining enemy card; the enemy's real cards are never
        // shown.
        for (i in enemyDeck.cards) {
            addCardToEnemyHand()
        }

        binding.passButton.setOnClickListener {
            runOnUiThread {
                binding.currentCard.text = ""
                binding.passButton.visibility = View.INVISIBLE
                binding.playerStatus.visibility = View.INVISIBLE
            }
            game.playerPass()
        }

        game.onEnemyMove = {
            val takenCard = binding.enemyHandLayout.getChildAt(0)
            runOnUiThread {
                binding.enemyHandLayout.removeView(takenCard)
                binding.currentCard.text = it.symbol
                setTextViewColorWithCard(binding.currentCard, it, this)

            }
            if (!game.isEnemyAttackingTurn) {
                // Outside the enemy's attacking turn the pass button is shown, and the attack
                // prompt appears only when canPlayerAttack holds.
                if (game.canPlayerAttack()) {
                    runOnUiThread {
                        binding.playerStatus.text = getString(R.string.player_dance_status_attack)
                        binding.playerStatus.visibility = View.VISIBLE
                        binding.passButton.visibility = View.VISIBLE
                    }
                } else {
                    runOnUiThread {
                        binding.playerStatus.visibility = View.INVISIBLE
                        binding.passButton.visibility = View.VISIBLE
                    }
                }
            } else {
                // During the enemy's attacking turn the status shows defeat or a prompt to defend,
                // and the pass button is left as it was.
                if (game.isPlayerDefeated()) {
                    runOnUiThread {
                        binding.playerStatus.text = getString(R.string.player_dance_status_defeated)
                        binding.playerStatus.visibility = View.VISIBLE
                    }
                } else {
                    runOnUiThread {
                        binding.playerStatus.text = getString(R.string.player_dance_status_defend)
                        binding.playerStatus.visibility = View.VISIBLE
                    }
                }
            }
        }

        // The enemy taking cards adds that many face-down views, clears the centre card and
        // prompts the player to attack again.
        game.onEnemyTake = { cardCount ->
            for (i in 0 until cardCount) {
                runOnUiThread {
                    addCardToEnemyHand()
                }
            }
            runOnUiThread {
                binding.currentCard.text = ""
                binding.playerStatus.text = getString(R.string.player_dance_status_attack)
                binding.playerStatus.visibility = View.VISIBLE
            }
        }

        game.onPass = {
            runOnUiThread {
                binding.currentCard.text = ""
                binding.playerStatus.text = getString(R.string.player_dance_status_attack)
                binding.playerStatus.visibility = View.VISIBLE
            }
        }

        // The cards still in the game's enemyDeck become extra damage: with 4 left, a damage of 13
        // becomes 17.
        game.onEnd = {
            val additionalDamage = game.enemyDeck.deckCount
            runOnUiThread {
                binding.playerStatus.visibility = View.INVISIBLE
                binding.danceStatus.text = String.format(getString(R.string.additional_damage), additionalDamage)
            }
            damage += additionalDamage
        }

        // Called only after every callback above is assigned, so any callback it triggers finds
        // them in place.
        game.begin()

    }

    /**
     * Builds a face-down card view for the enemy row, styled like the player's cards but showing
     * no suit or rank.
     */
    private fun addCardToEnemyHand() {
        val textView = TextView(this)
        textView.text = Card.closedCardSymbol()
        textView.setTextAppearance(R.style.enemyCardStyle)
        textView.typeface = ResourcesCompat.getFont(this, R.font.symbola)

        binding.enemyHandLayout.addView(textView)
    }

    /**
     * Disables the south button and hides endBattle, so the first step can only go through north.
     * It chains three dialogs, each opened when the one before is dismissed. Because it runs at
     * the end of onCreate, its status text replaces the highlighted hp line.
     */
    private fun setupDeckChooseTutorial() {
        binding.endBattle.visibility = View.INVISIBLE
        binding.coolSignTable.visibility = View.GONE

        binding.attackButtonSouth.setOnClickListener(null)

        showDialogWithDismissListener(
            getString(R.string.tutorial_first_deck_header),
            getString(R.string.tutorial_first_deck_body),
            this
        ) {
            showDialogWithDismissListener(
                getString(R.string.tutorial_first_deck_south_header),
                getString(R.string.tutorial_first_deck_south_body),
                this
            ) {
                showSingleDialog(
                    getString(R.string.tutorial_first_deck_north_header),
                    getString(R.string.tutorial_first_deck_north_body),
                    this)
            }
        }
        binding.danceStatus.text = getString(R.string.tutorial_attack_button_text)
    }

    /**
     * Chains four dialogs in order of dismissal and brings back endBattle, which
     * setupDeckChooseTutorial hid. It shows the damage the tutorial branch assigned just before
     * calling it.
     */
    private fun setupDanceTutorial() {
        showDialogWithDismissListener(
            getString(R.string.tutorial_second_deck_intro_header),
            getString(R.string.tutorial_second_deck_intro_body),
            this
        ) {
            showDialogWithDismissListener(
                getString(R.string.tutorial_second_deck_parry_header),
                getString(R.string.tutorial_second_deck_parry_body),
                this
            ) {
                showDialogWithDismissListener(
                    getString(R.string.tutorial_second_deck_match_header),
                    getString(R.string.tutorial_second_deck_match_body),
                    this
                ) {
                    showSingleDialog(
                        getString(R.string.tutorial_second_deck_finish_header),
                        getString(R.string.tutorial_second_deck_finish_body),
                        this
                    )
                }
            }
        }

        binding.endBattle.visibility = View.VISIBLE
        binding.danceStatus.text = String.format(getString(R.string.after_attack_tutorial_text), damage)
    }
}
