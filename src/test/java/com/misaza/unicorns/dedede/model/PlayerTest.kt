/*
 * Tests Player energy limits, xp-driven boss and level-up steps, the final-boss flag, persistence,
 * and the minute difference helper. Each test gets a fresh TemporaryFolder, so no saved player
 * carries over between tests.
 */
package com.misaza.unicorns.dedede.model

import com.misaza.unicorns.dedede.utils.getDiff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.util.Calendar

class PlayerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun energyIsCappedAtTenPerLevelAndNeverNegative() {
        val player = Player(folder.root)
        // A new level 1 player starts with 10 energy, so spending 7 leaves 3, and 3 is not enough
        // for an attack.
        player.spendEnergyOnAttack(7)
        assertEquals(3, player.energy)
        assertFalse(player.hasEnergyToAttack())
        // The default spend from 3 stops at 0.
        player.spendEnergyOnAttack()
        assertEquals(0, player.energy)
        player.increaseEnergy(3)
        // From 0, the call ends at 10, the level 1 cap.
        assertEquals(10, player.energy)
        player.lvl = 3
        player.getEnergyForDefeatingEnemy()
        // At level 3, the defeat reward lifts 10 to 20, which is below that level's cap of 30.
        assertEquals(20, player.energy)
    }

    @Test
    fun xpPastTheBossThresholdLevelsUpAndRefills() {
        val player = Player(folder.root)
        assertTrue(player.isOnTutorial())
        player.xp = 10
        player.energy = 0
        // The first increase only marks a boss as needed; the level change waits for the second
        // call.
        player.increaseXp()
        assertTrue(player.needsBossGenerated())
        assertEquals(1, player.lvl)
        player.increaseXp()
        assertFalse(player.needsBossGenerated())
        assertEquals(2, player.lvl)
        // The level-up refills energy to the level 2 cap of 20.
        assertEquals(20, player.energy)
        player.lvl = 7
        player.xp = 11 * 49
        player.increaseXp()
        // At level 7, this xp does not trigger another level-up.
        assertEquals(7, player.lvl)
    }

    @Test
    fun finalBossFollowsTheExchangeRestriction() {
        val player = Player(folder.root)
        assertFalse(player.needsFinalBoss())
        player.stampExchangeRestricted = true
        assertTrue(player.needsFinalBoss())
    }

    @Test
    fun savedPlayerLoadsBack() {
        Player(folder.root).apply {
            lvl = 4; xp = 200; energy = 17; stampExchangeRestricted = true
            // The energy timestamp is set to an exact millisecond value to check that it persists
            // unchanged.
            energyLastUpdated.timeInMillis = 123456789L
            saveData()
        }
        val loaded = Player(folder.root)
        assertEquals(listOf(4, 200, 17), listOf(loaded.lvl, loaded.xp, loaded.energy))
        assertEquals(123456789L, loaded.energyLastUpdated.timeInMillis)
        assertTrue(loaded.stampExchangeRestricted)
    }

    @Test
    fun getDiffCountsWholeMinutes() {
        val before = Calendar.getInstance()
        val after = before.clone() as Calendar
        // The gap is 25 minutes and 59 seconds; partial minutes are dropped, and reversing the
        // order only flips the sign.
        after.add(Calendar.SECOND, 25 * 60 + 59)
        assertEquals(25, getDiff(before, after))
        assertEquals(-25, getDiff(after, before))
    }
}
