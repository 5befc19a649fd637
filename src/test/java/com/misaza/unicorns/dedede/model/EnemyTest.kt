/*
 * Checks how an Enemy is picked from a Player's level, xp and restriction flag, how hits wear down
 * its hp, and how it saves to and loads back from the app's files directory. Enemy(player, dir,
 * app) generates a new enemy, while Enemy(dir, app) reads the saved one. Robolectric supplies a
 * real Application, so names and responses are compared against the app's string resources.
 */
package com.misaza.unicorns.dedede.model

import com.misaza.unicorns.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EnemyTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = app.filesDir
    /**
     * Builds a Player in filesDir and then overrides its level, xp and restriction flag, so each
     * test chooses which enemy branch it reaches.
     */
    private fun player(lvl: Int, xp: Int, restricted: Boolean = false) = Player(dir).also {
        it.lvl = lvl; it.xp = xp; it.stampExchangeRestricted = restricted
    }
    private fun enemyFor(player: Player) = Enemy(player, dir, app)

    @Test
    fun tutorialPlayerMeetsTheFather() {
        val enemy = enemyFor(player(1, 0))
        // Level 1 with 0 xp is the tutorial case: enemy id 90 at level 1 with 200 hp.
        assertEquals(listOf(90, 1, 200), listOf(enemy.id, enemy.lvl, enemy.hp))
        assertEquals(app.getString(R.string.boss_father_name), enemy.getName())
    }

    @Test
    fun bossAtTheThresholdAndFinalBossWhenRestricted() {
        // At level 3, an xp of 99 is enough to produce the level's boss, which has 2400 hp instead
        // of the ordinary 200 × 3 = 600.
        val boss = enemyFor(player(3, 99))
        assertEquals(listOf(30, 3, 2400), listOf(boss.id, boss.lvl, boss.hp))
        assertTrue(boss.isBoss())
        assertEquals(app.getString(R.string.boss3_name), boss.getName())
        assertEquals(app.getString(R.string.boss3_response), boss.getResponse())
        assertEquals(app.getString(R.string.enemy_boss_defeated).format(boss.getName()), boss.getDefeatedMessage())

        // With the same level and xp, the restriction flag replaces that boss with the final one.
        val last = enemyFor(player(3, 99, restricted = true))
        assertEquals(listOf(80, 8, 8888), listOf(last.id, last.lvl, last.hp))
        assertEquals(app.getString(R.string.boss_final_name), last.getName())
    }

    @Test
    fun ordinaryEnemyIsUpToTwoLevelsBelowThePlayer() {
        // Ordinary names pair a rank from Two to Ten with one of the listed suits.
        val names = Regex("(Two|Three|Four|Five|Six|Seven|Eight|Nine|Ten) of (Cups|Coins|Swords|Roses|Bells|Acorns|Leaves|Tiles|Blue Diamonds|Green Clubs|Myriads)")
        // Across 200 random draws at player level 3, each of levels 1, 2 and 3 should appear, so
        // the enemy is never above the player and never more than two levels below.
        val levels = (1..200).map { enemyFor(player(3, 50)) }.onEach {
            assertFalse(it.isBoss())
            assertEquals(200 * it.lvl, it.hp)
            assertTrue(it.getName(), names.matches(it.getName()))
            assertEquals(app.getString(R.string.enemy_unhurt), it.getResponse())
        }.map { it.lvl }.toSet()
        assertEquals(setOf(1, 2, 3), levels)
        // A level 1 player still gets a level 1 enemy, so the lower bound is clamped at 1.
        assertEquals(1, enemyFor(player(1, 3)).lvl)
    }

    @Test
    fun hitsHurtAndStopAtZero() {
        val enemy = enemyFor(player(1, 3))
        enemy.registerHit(50)
        // The fresh 200 hp tutorial enemy drops to 150 after a 50-point hit.
        assertEquals(150, enemy.hp)
        assertEquals(app.getString(R.string.enemy_hurt), enemy.getResponse())
        enemy.registerHit(1000)
        // A hit larger than the remaining hp leaves exactly 0, never a negative value.
        assertEquals(0, enemy.hp)
        assertEquals(app.getString(R.string.enemy_defeated).format(enemy.getName()), enemy.getDefeatedMessage())
    }

    @Test
    fun savedEnemyOrNoEnemyLoadsBack() {
        val enemy = enemyFor(player(4, 20))
        enemy.registerHit(10)
        enemy.saveData()
        // Loading reads back the id, level and reduced hp that saveData wrote.
        val loaded = Enemy(dir, app)
        assertEquals(listOf(enemy.id, enemy.lvl, enemy.hp), listOf(loaded.id, loaded.lvl, loaded.hp))
        loaded.invalidate()
        loaded.saveData()
        // After invalidate and save, the next load reports no valid enemy and no boss.
        assertFalse(Enemy(dir, app).isValid())
        assertFalse(Enemy(dir, app).isBoss())
    }

    @Test
    fun jesterHasItsOwnHpNameAndDefeat() {
        // Id 100 is set by hand because the Jester is only reached by loading saved data here.
        val jester = Enemy(dir, app).apply { id = 100; lvl = 7; hp = 777 }
        jester.saveData()
        val loaded = Enemy(dir, app)
        // The max hp is the saved 777, not 200 × 7 = 1400, so the Jester does not follow the
        // ordinary hp formula.
        assertEquals(777, loaded.getMaxHp())
        assertTrue(loaded.isBoss())
        assertEquals(app.getString(R.string.boss_jester_name), loaded.getName())
        assertEquals(app.getString(R.string.enemy_jester_defeated).format(loaded.getName()), loaded.getDefeatedMessage())
    }
}
