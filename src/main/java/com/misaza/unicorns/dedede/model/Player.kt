/*
 * Tracks the player's level, experience, energy, energy timestamp and a flag, and stores them as
 * five lines of a text file that `init` reads back, with defaults used when no file exists. Each
 * call to `increaseXp` moves the player toward an 11 * lvl² threshold: hitting it exactly signals
 * a boss fight, and passing it raises the level and refills energy. Energy is capped at `lvl *
 * 10`, is restored in steps of 10 and costs 5 per attack.
 */
package com.misaza.unicorns.dedede.model

import java.io.File
import java.io.PrintWriter
import java.io.Serializable
import java.util.Calendar

class Player(private val filesDir: File) : Serializable {
    var lvl: Int
    var xp: Int
    var energy: Int
    var energyLastUpdated: Calendar
    var stampExchangeRestricted: Boolean

    /**
     * A missing file gives a new player at level 1 with 0 XP and full energy of 10. An existing
     * file must hold its five lines in the same order that `saveData` writes them.
     */
    init {
        val playerDataFile = File(filesDir, PLAYER_INFO_FILE_NAME)
        if (!playerDataFile.exists()) {
            this.lvl = 1
            this.xp = 0
            this.energy = getMaxEnergy()
            this.energyLastUpdated = Calendar.getInstance()
            this.stampExchangeRestricted = false
        } else {
            val data = playerDataFile.readLines()
            this.lvl = data[0].toInt()
            this.xp = data[1].toInt()
            this.energy = data[2].toInt()
            this.energyLastUpdated = Calendar.getInstance()
            // The timestamp is stored as epoch milliseconds, and the `Calendar` is rebuilt from
            // it.
            this.energyLastUpdated.timeInMillis = data[3].toLong()
            this.stampExchangeRestricted = data[4].toBoolean()
        }
    }

    fun getMaxEnergy() = lvl * MAX_ENERGY_TO_LEVEL_COEFF

    fun saveData() {
        val playerDataFile = File(filesDir, PLAYER_INFO_FILE_NAME)
        if (!playerDataFile.exists()) {
            playerDataFile.createNewFile()
        }
        val writer = PrintWriter(playerDataFile)
        writer.println(this.lvl)
        writer.println(this.xp)
        writer.println(this.energy)
        writer.println(this.energyLastUpdated.timeInMillis)
        writer.println(this.stampExchangeRestricted)
        writer.close()
    }

    /**
     * Levelling up needs XP strictly greater than the threshold, so for one increment XP equals it
     * and `needsBossGenerated` is true. At level 1 the threshold is 11: XP 11 requests the boss,
     * and XP 12 moves the player to level 2. No level-up happens past level 7.
     */
    fun increaseXp() {
        this.xp++
        if (this.lvl < MAX_PLAYER_LEVEL && this.xp > xpToGetBoss()) {
            levelUp()
        }
    }

    /**
     * The threshold grows quadratically: level 2 needs 44 XP and level 7 needs 539.
     */
    private fun xpToGetBoss() = 11 * this.lvl * this.lvl
    fun needsBossGenerated() = xpToGetBoss() == this.xp
    fun needsFinalBoss() = stampExchangeRestricted
    /**
     * The tutorial lasts only until the first XP point.
     */
    fun isOnTutorial() = this.xp == 0

    private fun refillEnergy() {
        this.energy = getMaxEnergy()
    }

    private fun levelUp() {
        this.lvl++
        refillEnergy()
    }

    fun getEnergyForDefeatingEnemy() {
        increaseEnergy(1)
    }

    /**
     * `amount` is multiplied by 10 and the result is capped: at level 3 the maximum is 30, so
     * energy 25 plus 1 unit becomes 30.
     */
    fun increaseEnergy(amount: Int) {
        this.energy += amount * MAX_ENERGY_TO_LEVEL_COEFF
        if (this.energy > getMaxEnergy()) {
            this.energy = getMaxEnergy()
        }
    }

    /**
     * The default cost is 5, and energy is floored at 0.
     */
    fun spendEnergyOnAttack(wastedEnergy: Int = ENERGY_ON_ATTACK) {
        this.energy -= wastedEnergy
        if (this.energy < 0) {
            this.energy = 0
        }
    }

    fun hasEnergyToAttack(): Boolean {
        return this.energy >= ENERGY_ON_ATTACK
    }

    companion object {
        const val PLAYER_INFO_FILE_NAME = "player_data"
        const val MAX_ENERGY_TO_LEVEL_COEFF = 10
        const val MAX_PLAYER_LEVEL = 7
        const val ENERGY_ON_ATTACK = 5
    }

}
