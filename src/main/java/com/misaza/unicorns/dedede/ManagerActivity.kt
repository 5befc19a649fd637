/*
 * Runs the main game screen. It loads the player, enemy and stamp album from the app's files
 * directory, shows their state, and sends the user either to the dance screen to attack or to the
 * album screen. Results return through onActivityResult, which applies damage and energy cost,
 * awards a stamp on a kill and saves the state. A shared activityStarted flag blocks a second
 * child screen until a result arrives. While the player is on the tutorial a scripted flow
 * replaces normal play, and a full album switches the screen to a fixed end state.
 */
package com.misaza.unicorns.dedede

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.misaza.unicorns.R
import com.misaza.unicorns.databinding.ActivityManagerBinding
import com.misaza.unicorns.dedede.model.Enemy
import com.misaza.unicorns.dedede.model.Player
import com.misaza.unicorns.dedede.model.Stamp
import com.misaza.unicorns.dedede.model.StampAlbum
import com.misaza.unicorns.dedede.utils.getDiff
import com.misaza.unicorns.dedede.utils.highlightSpannable
import com.misaza.unicorns.dedede.utils.showDialogWithDismissListener
import com.misaza.unicorns.dedede.utils.showSingleDialog
import java.util.Calendar

class ManagerActivity: AppCompatActivity() {
    companion object {
        /**
         * Request codes let onActivityResult tell which child screen returned.
         */
        const val DANCE_ACTIVITY_CODE = 1
        const val STAMP_STORAGE_CODE = 2
        /**
         * Minutes needed per energy point in updateEnergy.
         */
        const val MINUTES_DIFF_TO_GET_ENERGY = 12
        /**
         * Stamp number granted at the end of the tutorial, used as an index into
         * album.stampsAmounts.
         */
        const val FATHER_CARD = 67
    }

    private lateinit var binding: ActivityManagerBinding
    private lateinit var enemy: Enemy
    internal lateinit var player: Player
    internal lateinit var album: StampAlbum
    /**
     * Set before starting a child activity and cleared in onActivityResult, so repeated taps
     * cannot launch the dance or album screen twice.
     */
    private var activityStarted: Boolean = false

    /**
     * Exactly one of the two bottom buttons is visible, chosen by whether the current enemy is
     * valid.
     */
    private fun updateBottomButtons(){
        if (enemy.isValid()) {
            binding.doAttack.visibility = View.VISIBLE
            binding.findEnemy.visibility = View.GONE
        } else {
            binding.findEnemy.visibility = View.VISIBLE
            binding.doAttack.visibility = View.GONE
        }
    }

    private fun fillEnemyInfo() {
        binding.enemyHeader.text = getString(R.string.enemy_header)
        binding.enemyName.text = enemy.getName()
        binding.enemyResponse.text = enemy.getResponse()
        // Shows current and maximum HP through the enemy_hp format string, in that argument order.
        val hp: String = String.format(getString(R.string.enemy_hp), enemy.hp, enemy.getMaxHp())
        binding.enemyHp.text = hp
    }

    private fun clearEnemyInfo(){
        binding.enemyHeader.text = getString(R.string.no_enemy_header)
        binding.enemyName.text = ""
        binding.enemyResponse.text = ""
        binding.enemyHp.text = ""
    }

    private fun updatePlayerInfo() {
        val status: String = String.format(getString(R.string.status_text), player.energy, player.getMaxEnergy())
        highlightPlayerEnergy(status)
    }

    // Highlights everything after the first ':' (or the whole text if there is none)
    private fun highlightPlayerEnergy(energyText: String) {
        // With a status such as "Energy: 5/10" the ':' is at index 6, so highlighting starts at 7
        // and runs to the end.
        val powerStart = energyText.indexOfFirst { it == ':' } + 1
        val span: Spannable = SpannableString(energyText)
        highlightSpannable(span, powerStart, energyText.length, this)
        binding.playerStatusText.text = span
    }

    private fun setupHelp(){
        val helpText = SpannableString(getString(R.string.help_button_text))
        // Highlights only the character at index 1 of the help label.
        highlightSpannable(helpText, 1, 2, this)
        binding.help.text = helpText
        binding.help.setOnClickListener {
            val title = getString(R.string.help_title)
            val text = getString(R.string.help_body)
            showSingleDialog(title, text, this)
        }
    }

    /**
     * Player, enemy and album are all loaded from filesDir, so they must exist before any button
     * handler or onActivityResult touches them.
     */
    private fun initManager(){
        val path = filesDir
        player = Player(path)
        enemy = Enemy(path, this)
        updatePlayerInfo()
        // fillEnemyInfo reads enemy data, so it is only called for a valid enemy; otherwise the
        // panel is blanked.
        if (enemy.isValid()) fillEnemyInfo() else clearEnemyInfo()
        album = StampAlbum(path)
    }

    private fun updateEnergy() {
        val cal = Calendar.getInstance()
        val lastUpdated = player.energyLastUpdated
        // Energy accrues by elapsed time since the stored timestamp; nothing changes until more
        // than MINUTES_DIFF_TO_GET_ENERGY has passed.
        val diff = getDiff(lastUpdated, cal)
        if (diff > MINUTES_DIFF_TO_GET_ENERGY) {
            // Integer division gives whole points: a diff of 30 adds 30 / 12 = 2 energy, and
            // because the timestamp is then set to now, the remaining 6 minutes start counting
            // again from zero.
            player.increaseEnergy(diff / MINUTES_DIFF_TO_GET_ENERGY)
            updatePlayerInfo()
            player.energyLastUpdated = cal
            // Saving right away keeps the new timestamp, so reopening the screen does not grant
            // the same energy twice.
            player.saveData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initManager()
        updateBottomButtons()

        binding.playerStatusText.setOnClickListener {
            updateEnergy()
        }
        // Energy is refreshed once on open and again each time the status text is tapped.
        updateEnergy()
        setupHelp()
        setupAbout()

        binding.findEnemy.setOnClickListener {
            // A new enemy is built from the player's state and saved at once, so it survives a
            // restart.
            enemy = Enemy(player, filesDir, this)
            enemy.saveData()
            fillEnemyInfo()
            updateBottomButtons()
        }

        binding.doAttack.setOnClickListener {
            // The tutorial attack is let through even without enough energy.
            if (!player.hasEnergyToAttack() && !player.isOnTutorial()) {
                val title = getString(R.string.no_energy_on_attack_header)
                val text = String.format(getString(R.string.no_energy_on_attack_body), Player.ENERGY_ON_ATTACK)
                showSingleDialog(title, text, this)
            } else if (!activityStarted) {
                activityStarted = true
                val intent = Intent(this, DanceActivity::class.java)
                // Player and enemy travel to the dance screen as intent extras; only the "damage"
                // and "wastedEnergy" results come back.
                intent.putExtra("player", this.player)
                intent.putExtra("enemy", this.enemy)
                startActivityForResult(intent, DANCE_ACTIVITY_CODE)
            }
        }

        binding.albumButton.setOnClickListener{
            if (!activityStarted) {
                activityStarted = true
                val intent = Intent(this, StampAlbumActivity::class.java)
                intent.putExtra("player", this.player)
                intent.putExtra("album", this.album)
                startActivityForResult(intent, STAMP_STORAGE_CODE)
            }
        }
        // The tutorial check comes first, so the end screen is shown only outside the tutorial.
        if (player.isOnTutorial()) {
            setupTutorial()
        } else {
            if (album.isFull()) {
                endGame()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared for every result, including cancellations, so the buttons work again.
        activityStarted = false
        if (resultCode == RESULT_OK && requestCode == DANCE_ACTIVITY_CODE) {
            if (player.isOnTutorial()) {
                // A tutorial dance ignores damage and energy and runs the scripted follow-up
                // instead.
                setupAfterTutorial()
                return
            }
            // Without enough energy the dance result is discarded and nothing is saved.
            if (!player.hasEnergyToAttack()) return
            // A missing result intent or extra counts as 0 damage and 0 wasted energy.
            val damage: Int = data?.getIntExtra("damage", 0) ?: 0
            enemy.registerHit(damage)
            fillEnemyInfo()
            val wastedEnergy: Int = data?.getIntExtra("wastedEnergy", 0) ?: 0
            player.spendEnergyOnAttack(wastedEnergy)
            updatePlayerInfo()
            // On a kill the player gains XP and energy, a stamp is generated and the album is
            // saved before the dialog chain starts.
            if (enemy.hp <= 0) {
                player.increaseXp()
                player.getEnergyForDefeatingEnemy()
                updatePlayerInfo()
                val droppedStamp = album.generateStamp(player, enemy, this)
                album.saveData()
                if (album.hasAllButOne()) {
                    // Set when the album lacks only one stamp; it is stored by the player.saveData
                    // call below.
                    player.stampExchangeRestricted = true
                }
                showEnemyDefeatedDialog(enemy, droppedStamp)
                // The enemy is invalidated right after the dialog opens, and the save below stores
                // that state; the panel is cleared later, when the dialog chain reaches
                // afterEnemyDefeated.
                enemy.invalidate()
            }
            player.saveData()
            enemy.saveData()
        } else if (requestCode == STAMP_STORAGE_CODE) {
            if (!album.isFull()) {
                val path = filesDir
                album = StampAlbum(path)
                player = Player(path)
                updatePlayerInfo()
            }
        }
    }

    /**
     * Chains dialogs: defeat message, then the stamp view, then one of game over, final boss, boss
     * or nothing. Each step opens only when the previous one is dismissed. A full album is checked
     * before the boss cases, and the final boss before the regular boss.
     */
    private fun showEnemyDefeatedDialog(enemy: Enemy, droppedStamp: Int) {
        val defeatedMessage = enemy.getDefeatedMessage()
        val stampBody = String.format(getString(R.string.stamp_dropped_body), droppedStamp)
        val title = getString(R.string.stamp_dropped_header)
        showDialogWithDismissListener(title, "$defeatedMessage $stampBody", this) {
            Stamp(droppedStamp, this).showWithDismissListener {
                if (album.isFull()) {
                    val albumFullHeader = getString(R.string.game_over_intro_head)
                    val albumFullBody = getString(R.string.game_over_intro_body)
                    showDialogWithDismissListener(albumFullHeader, albumFullBody, this) {
                        endGame()
                    }
                } else {
                    if (player.needsFinalBoss()) {
                        val beforeFinalBossHead = getString(R.string.before_final_boss_header)
                        val beforeFinalBossText = getString(R.string.before_final_boss_body)
                        showDialogWithDismissListener(beforeFinalBossHead, beforeFinalBossText, this) {
                            afterEnemyDefeated()
                        }
                    } else if (player.needsBossGenerated()) {
                        val beforeBossHead = getString(R.string.before_boss_arrival_header)
                        val beforeBossText = getString(R.string.before_boss_arrival_body)
                        showDialogWithDismissListener(beforeBossHead, beforeBossText, this) {
                            afterEnemyDefeated()
                        }
                    } else {
                        afterEnemyDefeated()
                    }
                }
            }
        }
    }

    /**
     * Resets the enemy panel and shows the find-enemy button, since the enemy has been
     * invalidated.
     */
    internal fun afterEnemyDefeated(){
        clearEnemyInfo()
        updateBottomButtons()
    }

    /**
     * Replaces the normal screen with tutorial text and hides the album and help buttons. It
     * creates and saves a real enemy so the attack button has one to pass to the dance screen.
     */
    private fun setupTutorial(){
        showSingleDialog(getString(R.string.tutorial_intro_head),
                getString(R.string.tutorial_intro_body), this)
        binding.findEnemy.visibility = View.GONE
        binding.doAttack.visibility = View.VISIBLE
        binding.doAttack.text = getString(R.string.tutorial_do_attack)
        binding.playerStatusText.text = ""
        binding.albumButton.visibility = View.INVISIBLE
        binding.help.visibility = View.INVISIBLE
        binding.enemyHeader.text = ""
        binding.enemyName.text = getString(R.string.tutorial_enemy_name)
        binding.enemyResponse.text = getString(R.string.tutorial_enemy_response)
        binding.enemyHp.text = ""
        enemy = Enemy(player, filesDir, this)
        enemy.saveData()
    }

    /**
     * After the tutorial dance, the first dismissal awards XP and energy, clears the enemy and
     * restores the normal buttons. Two more dialogs lead to granting the FATHER_CARD stamp.
     */
    private fun setupAfterTutorial() {
        showDialogWithDismissListener(getString(R.string.tutorial_after_dance_header),
                getString(R.string.tutorial_after_dance_body), this) {
            player.increaseXp()
            player.getEnergyForDefeatingEnemy()
            player.saveData()
            updatePlayerInfo()
            enemy.invalidate()
            enemy.saveData()
            clearEnemyInfo()
            updateBottomButtons()
            binding.albumButton.visibility = View.VISIBLE
            binding.help.visibility = View.VISIBLE
            binding.doAttack.text = getString(R.string.do_attack)
            showDialogWithDismissListener(getString(R.string.tutorial_outro_header),
                    getString(R.string.tutorial_outro_body), this) {
                val stampDroppedHeader = getString(R.string.tutorial_stamp_dropped_header)
                val stampDroppedBody = String.format(getString(R.string.tutorial_stamp_dropped_body), FATHER_CARD)
                showDialogWithDismissListener(stampDroppedHeader, stampDroppedBody, this) {
                    // Adds one copy of the FATHER_CARD stamp directly to the count array and saves
                    // the album before showing it.
                    album.stampsAmounts[FATHER_CARD]++
                    album.saveData()
                    val fatherStamp = Stamp(FATHER_CARD, this)
                    fatherStamp.show()
                }
            }
        }
    }

    /**
     * Changes only the views and saves nothing; onCreate calls it again whenever the stored album
     * is full, so the end state reappears on every launch.
     */
    internal fun endGame(){
        binding.findEnemy.visibility= View.GONE
        binding.doAttack.visibility = View.INVISIBLE
        binding.help.visibility = View.GONE
        binding.albumButton.text = getString(R.string.game_over_album_button)
        highlightPlayerEnergy(getString(R.string.game_over_energy))
        binding.enemyHeader.text = getString(R.string.game_over_header)
        binding.enemyName.text = getString(R.string.game_over_enemy_name)
        binding.enemyResponse.text = getString(R.string.game_over_enemy_response)
        binding.enemyHp.text = getString(R.string.game_over_enemy_hp)
    }

    private fun setupAbout(){
        binding.enemyHeader.setOnClickListener{
            showAbout()
        }
    }

    /**
     * Builds a custom dialog from R.layout.dialog and highlights two placeholder words in the
     * about text.
     */
    private fun showAbout() {
        val builder = AlertDialog.Builder(this)
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog, null)
        dialogView.findViewById<TextView>(R.id.title).text = getString(R.string.about_header)

        val aboutBodyWithNames = SpannableString(getString(R.string.about_body))
        val authorIndex = aboutBodyWithNames.indexOf("devauthor")
        val invisibleUnicornsIndex = aboutBodyWithNames.indexOf("subject_name_here")
        // The lengths 9 and 17 match the placeholder strings "devauthor" and "subject_name_here",
        // so each highlight covers exactly that word.
        highlightSpannable(aboutBodyWithNames, authorIndex, authorIndex + 9, this)
        highlightSpannable(aboutBodyWithNames, invisibleUnicornsIndex,
                invisibleUnicornsIndex + 17, this)
        dialogView.findViewById<TextView>(R.id.message).text = aboutBodyWithNames

        val dialog = builder.setView(dialogView).create()
        // Tapping anywhere on the dialog view closes it.
        dialogView.setOnClickListener { dialog.dismiss() }
        dialog.show()
        val window = dialog.window!!
        // The window size and dim settings are applied after show(), so they act on the displayed
        // window.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setDimAmount(0.5f)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
