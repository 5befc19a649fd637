/*
 * Holds one opponent's id, level and hit points and stores them as lines of a text file in
 * `filesDir`. The two-argument constructor restores the saved state and builds the localized name
 * tables. The `Player` constructor first runs that restore, then overwrites the state with a new
 * enemy chosen from the player's progress. The id carries the display name: for ordinary enemies
 * the ones digit picks a prefix and the tens digit a postfix, while ids ending in 0 are bosses
 * whose name and line are looked up by `id / 10`. `saveData` writes the state back, and
 * `invalidate` followed by `saveData` clears the slot.
 */
package com.misaza.unicorns.dedede.model

import android.content.Context
import com.misaza.unicorns.R
import java.io.File
import java.io.PrintWriter
import java.io.Serializable

class Enemy : Serializable {

    var id: Int
    var lvl: Int = 1
    var hp: Int = 0

    private val filesDir: File
    @Transient private val context: Context

    companion object {
        const val ENEMY_INFO_FILE_NAME = "enemy_data"
        const val HP_PER_LEVEL = 200
        const val ENEMY_LVL_DISPERSION = 2
        const val JESTER_MAX_HP = 777
    }

    /**
     * The four lookup tables are filled from string resources in the two-argument constructor and
     * are marked transient, so Java serialization does not write them.
     */
    @Transient
    private val ENEMY_PREFIX_MAP: Map<Int, String>
    @Transient
    private val ENEMY_POSTFIX_MAP: Map<Int, String>
    @Transient
    private val BOSSES_NAMES: Map<Int, String>
    @Transient
    private val BOSSES_LINES: Map<Int, String>

    /**
     * The branches are tried in order: tutorial, final boss, level boss, Jester chance, then
     * ordinary enemy, so an earlier condition wins when several hold.
     */
    constructor(player: Player, filesDir: File, context: Context) : this(filesDir, context) {
        if (player.isOnTutorial()) {
            this.id = 90
            this.lvl = 1
            // `lvl` is set before `getMaxHp()` runs, so the tutorial enemy gets 200 * 1 = 200 HP.
            this.hp = getMaxHp()
        } else if (player.needsFinalBoss()) {
            this.id = 80
            this.lvl = 8
            // The final boss gets a fixed 88 * 101 = 8888 HP, which does not come from
            // `getMaxHp()`.
            this.hp = 88 * 101
        } else if (player.needsBossGenerated()) {
            // An id of `lvl * 10` ends in 0, so `isBoss()` is true and `id / 10` equals the level,
            // which selects entry 1–7 in the boss tables.
            this.id = player.lvl * 10
            this.lvl = player.lvl
            // This needs `lvl` to be assigned first, because `getMaxHp()` reads it; for example,
            // level 3 gives 200 * 3 * (3 + 1) = 2400 HP.
            this.hp = getMaxHp() * (this.lvl + 1)
        } else if (player.lvl >= 4 && (0..777).random() == 7) {
            this.id = 100 // Jester
            this.lvl = 7
            this.hp = JESTER_MAX_HP
        } else {
            // `rnd` is never 0, so an ordinary id never ends in 0 and is never taken for a boss;
            // for example, `rnd10` = 3 and `rnd` = 7 give id 37, which is prefix 7 and postfix 3.
            val rnd = (1..9).random()
            val rnd10 = (0..10).random()
            // The level range goes up to 2 below the player's level but not under 1: player level
            // 2 gives 1..2, and level 5 gives 3..5.
            val minLvl = Math.max(1, player.lvl - ENEMY_LVL_DISPERSION)
            this.id = rnd10 * 10 + rnd
            this.lvl = (minLvl..player.lvl).random()
            this.hp = getMaxHp()
        }
    }

    /**
     * With no file, the id is 0 and the enemy is invalid. If the saved id is 0, only that line is
     * read, and `lvl` and `hp` keep their initial values of 1 and 0. A non-numeric or short file
     * makes `toInt` or the indexing throw.
     */
    constructor(filesDir: File, context: Context) {
        this.filesDir = filesDir
        this.context = context
        val enemyDataFile = File(filesDir, ENEMY_INFO_FILE_NAME)
        if (!enemyDataFile.exists()) {
            this.id = 0
            this.lvl = 0
            this.hp = 0
        } else {
            val data = enemyDataFile.readLines()
            this.id = data[0].toInt()
            if (this.id != 0) {
                this.lvl = data[1].toInt()
                this.hp = data[2].toInt()
            }
        }
        // The keys are the ones digit of an ordinary id, 1–9.
        ENEMY_PREFIX_MAP = mapOf(
            2 to context.getString(R.string.enemy_prefix_two),
            3 to context.getString(R.string.enemy_prefix_three),
            4 to context.getString(R.string.enemy_prefix_four),
            5 to context.getString(R.string.enemy_prefix_five),
            6 to context.getString(R.string.enemy_prefix_six),
            7 to context.getString(R.string.enemy_prefix_seven),
            8 to context.getString(R.string.enemy_prefix_eight),
            9 to context.getString(R.string.enemy_prefix_nine),
            1 to context.getString(R.string.enemy_prefix_ten)
        )
        // The keys are the tens digit of an ordinary id, 0–10.
        ENEMY_POSTFIX_MAP = mapOf(
            0 to context.getString(R.string.enemy_postfix_cups),
            1 to context.getString(R.string.enemy_postfix_coins),
            2 to context.getString(R.string.enemy_postfix_swords),
            3 to context.getString(R.string.enemy_postfix_roses),
            4 to context.getString(R.string.enemy_postfix_bells),
            5 to context.getString(R.string.enemy_postfix_acorns),
            6 to context.getString(R.string.enemy_postfix_leaves),
            7 to context.getString(R.string.enemy_postfix_tiles),
            8 to context.getString(R.string.enemy_postfix_blue_diamonds),
            9 to context.getString(R.string.enemy_postfix_green_clubs),
            10 to context.getString(R.string.enemy_postfix_myriads)
        )
        // The keys are `id / 10`: 1–7 for level bosses, 8 for the final boss (id 80), 9 for the
        // tutorial enemy (id 90) and 10 for the Jester (id 100).
        BOSSES_NAMES = mapOf(
            1 to context.getString(R.string.boss1_name),
            2 to context.getString(R.string.boss2_name),
            3 to context.getString(R.string.boss3_name),
            4 to context.getString(R.string.boss4_name),
            5 to context.getString(R.string.boss5_name),
            6 to context.getString(R.string.boss6_name),
            7 to context.getString(R.string.boss7_name),
            8 to context.getString(R.string.boss_final_name),
            9 to context.getString(R.string.boss_father_name),
            10 to context.getString(R.string.boss_jester_name)
        )
        BOSSES_LINES = mapOf(
            1 to context.getString(R.string.boss1_response),
            2 to context.getString(R.string.boss2_response),
            3 to context.getString(R.string.boss3_response),
            4 to context.getString(R.string.boss4_response),
            5 to context.getString(R.string.boss5_response),
            6 to context.getString(R.string.boss6_response),
            7 to context.getString(R.string.boss7_response),
            8 to context.getString(R.string.boss_final_response),
            9 to context.getString(R.string.boss_father_response),
            10 to context.getString(R.string.boss_jester_response)
        )
    }

    fun saveData() {
        val enemyDataFile = File(filesDir, ENEMY_INFO_FILE_NAME)
        if (!enemyDataFile.exists()) {
            enemyDataFile.createNewFile()
        }
        val dataWriter = PrintWriter(enemyDataFile)
        if (this.isValid()) {
            dataWriter.println(this.id)
            dataWriter.println(this.lvl)
            dataWriter.println(this.hp)
        } else {
            dataWriter.println(0)
        }
        dataWriter.close()
    }

    /**
     * The Jester (id 100) always has 777 HP; every other enemy has 200 per level, so level 3 gives
     * 600.
     */
    fun getMaxHp() = if (this.id != 100) HP_PER_LEVEL * this.lvl else JESTER_MAX_HP

    /**
     * Only the id is cleared; `lvl` and `hp` stay in memory, but `saveData` will then write just
     * 0.
     */
    fun invalidate() {
        this.id = 0
    }

    /**
     * HP is clamped at 0, so overkill damage never makes it negative.
     */
    fun registerHit(damagePoints: Int) {
        this.hp = Math.max(this.hp - damagePoints, 0)
    }

    /**
     * For id 37, `postfixId` is 3 and `prefixId` is 7. `trim` removes stray spaces around the
     * prefix and middle name before the postfix is added. Ids with no entry in a map fall back to
     * the literal defaults.
     */
    fun getName(): String {
        return if (!isBoss()) {
            val postfixId = this.id / 10
            val prefixId = this.id % 10
            val prefix = ENEMY_PREFIX_MAP.getOrDefault(prefixId, "Ace")
            val names = context.getString(R.string.enemy_middle_name)
            val postfix = ENEMY_POSTFIX_MAP.getOrDefault(postfixId, "Spades")
            "$prefix $names".trim() + " $postfix"
        } else {
            BOSSES_NAMES.getOrDefault(this.id / 10, "Ace of Spades")
        }
    }

    /**
     * An ordinary enemy gives the unhurt line only while `hp` still equals `getMaxHp()`, so any
     * hit switches it to the hurt line. Bosses always use their own line, keyed by `id / 10`.
     */
    fun getResponse(): String {
        val bossId = this.id / 10
        return if (!isBoss() && this.hp == getMaxHp()) {
            context.getString(R.string.enemy_unhurt)
        } else if (!isBoss()) {
            context.getString(R.string.enemy_hurt)
        } else {
            BOSSES_LINES.getOrDefault(bossId, "His snake eyes watching you")
        }
    }

    /**
     * The Jester (100) and the final boss (80) have their own message templates. Every other boss,
     * including the tutorial enemy (90), uses the generic boss template, and each template is
     * filled in with `getName()`.
     */
    fun getDefeatedMessage(): String {
        if (!isBoss()) {
            return String.format(context.getString(R.string.enemy_defeated), getName())
        }
        return if (this.id == 100) {
            String.format(context.getString(R.string.enemy_jester_defeated), getName())
        } else if (this.id == 80) {
            String.format(context.getString(R.string.enemy_final_boss_defeated), getName())
        } else {
            String.format(context.getString(R.string.enemy_boss_defeated), getName())
        }
    }

    fun isValid(): Boolean {
        return id > 0
    }

    /**
     * Both conditions are needed: id 0 is divisible by 10, but it is excluded because it is not
     * valid.
     */
    fun isBoss(): Boolean {
        return this.id % 10 == 0 && isValid()
    }

}
