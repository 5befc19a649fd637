/*
 * Tests which stamp StampAlbum.generateStamp drops for a given enemy, and how the album counts,
 * fills and persists its stamps. Ordinary drops come from today's topic range and respect the
 * enemy level as a nobility ceiling. Bosses instead return fixed ids.
 */
package com.misaza.unicorns.dedede.model

import com.misaza.unicorns.dedede.utils.getWeekDayNumber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StampAlbumTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = app.filesDir
    private val player = Player(dir)
    private fun enemy(id: Int, lvl: Int) = Enemy(dir, app).also { it.id = id; it.lvl = lvl }
    /**
     * The weekday number is 1-based, while the topic tables are indexed from 0.
     */
    private val topic = getWeekDayNumber() - 1
    /**
     * This is an inclusive range of ids from today's topic.
     */
    private val todaysStamps = Stamp.ALBUM_TOPIC_BEGINS[topic]..Stamp.ALBUM_TOPIC_ENDS[topic]

    @Test
    fun enemyDropsATodayStampOfItsNobilityOrLower() {
        val album = StampAlbum(dir)
        repeat(30) {
            // A level 2 enemy may drop only stamps with nobility 2 or lower.
            val id = album.generateStamp(player, enemy(23, 2), app)
            assertTrue(id in todaysStamps)
            assertTrue(Stamp(id, app).getNobility() <= 2)
        }
        // Each call adds one copy to the album, so 30 drops sum to 30.
        assertEquals(30, album.stampsAmounts.sum())
    }

    @Test
    fun missingStampsAreFavoured() {
        val allowed = todaysStamps.filter { Stamp(it, app).getNobility() <= 1 }
        val missing = allowed.last()
        val drops = (1..100).map {
            // A fresh album is used for every draw, so the single missing stamp is always the only
            // gap.
            val album = StampAlbum(dir)
            allowed.dropLast(1).forEach { album.stampsAmounts[it] = 1 }
            album.generateStamp(player, enemy(11, 1), app)
        }
        // Out of 100 draws, the missing stamp must appear at least 15 times, more often than it
        // would if drops ignored the gaps.
        assertTrue(drops.count { it == missing } >= 15)
        assertTrue(drops.all { it in allowed })
    }

    @Test
    fun bossesDropTheirGuardianAndTheJesterAnyCommonStamp() {
        val album = StampAlbum(dir)
        assertEquals(494, album.generateStamp(player, enemy(30, 3), app))
        assertEquals(499, album.generateStamp(player, enemy(80, 8), app))
        repeat(20) { assertTrue(album.generateStamp(player, enemy(100, 7), app) in 0..491) }
    }

    @Test
    fun allButOneFullAndSavedAlbum() {
        val album = StampAlbum(dir)
        // The album has 500 slots, 0 through 499. All but the last are filled here.
        for (i in 0 until 499) album.stampsAmounts[i] = 2
        assertTrue(album.hasAllButOne())
        assertFalse(album.isFull())
        album.stampsAmounts[499] = 1
        assertTrue(album.isFull())
        album.saveData()
        val loaded = StampAlbum(dir)
        assertEquals(album.stampsAmounts, loaded.stampsAmounts)
        // The album counts 500 collected stamps even though 999 copies are held, so duplicate
        // copies do not add to the collected total.
        assertEquals(500, loaded.getCollectedStampsAmount())
    }
}
