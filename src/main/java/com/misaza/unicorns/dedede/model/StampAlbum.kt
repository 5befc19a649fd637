/*
 * Keeps a count for each of 500 stamp ids, reads it from a file in the given directory when
 * constructed and writes it back in saveData. generateStamp picks an id from the enemy and today's
 * weekday, adds one to its count in memory and returns it, so saveData must follow for the drop to
 * last.
 */
package com.misaza.unicorns.dedede.model

import android.content.Context
import com.misaza.unicorns.dedede.utils.getWeekDayNumber
import java.io.File
import java.io.PrintWriter
import java.io.Serializable
import kotlin.math.max
import kotlin.random.Random

class StampAlbum(private val filesDir: File) : Serializable {

    companion object {
        const val MIN_MISSING_STAMP_DROP_CHANCE = 0.33
        const val MAX_STAMPS = 500
        /**
         * Ids 0..491 form the pool for enemy id 100; the eight ids from 492 up are left for the
         * id-derived boss drops.
         */
        const val MAX_DROP_AVAILABLE_STAMPS = MAX_STAMPS - 8
        const val STAMPS_STORAGE_FILE_NAME = "stamps_data"
    }

    /**
     * Index is the stamp id and value the number of copies; it is filled with zeros first so saved
     * lines can be written in by index.
     */
    val stampsAmounts = ArrayList<Int>()

    init {
        val statsFile = File(filesDir, STAMPS_STORAGE_FILE_NAME)
        for (i in 0 until MAX_STAMPS) {
            stampsAmounts.add(0)
        }
        if (statsFile.exists()) {
            statsFile.readLines().mapIndexed { i: Int, s: String -> stampsAmounts[i] = s.toInt() }
        }
    }

    fun generateStamp(player: Player, enemy: Enemy, context: Context): Int {
        // Boss example: enemy id 30 gives 30 / 10 + 492 - 1 = 494.
        val stampId: Int
        //if boss, drop one of bosses stamps
        if (enemy.isBoss()) {
            //if we fought the jester, drop anything from pool of 492 common stamps
            if (enemy.id == 100) {
                stampId = (0 until MAX_DROP_AVAILABLE_STAMPS).random()
            } else {
                //drop one of stamps guardians
                stampId = enemy.id / 10 + MAX_DROP_AVAILABLE_STAMPS - 1
            }
        } else {
            //if normal enemy, drop one of the current day topic stamps of appropriate lvl
            val today = getWeekDayNumber() - 1
            // getWeekDayNumber gives Monday 1 to Sunday 7, so today is 0..6 and picks that day's
            // inclusive id range.
            val topicStartPos = Stamp.ALBUM_TOPIC_BEGINS[today]
            val topicEndPos = Stamp.ALBUM_TOPIC_ENDS[today]
            // Candidates are the day's stamps whose nobility is at most the enemy level, split
            // into unowned and owned.
            val missingAppropriateStamps = (topicStartPos..topicEndPos).map { Stamp(it, context) }
                    .filter { stamp: Stamp -> stamp.getNobility() <= enemy.lvl && stampsAmounts[stamp.id] == 0 }
            val notMissingAppropriateStamps = (topicStartPos..topicEndPos).map { Stamp(it, context) }
                    .filter { stamp: Stamp -> stamp.getNobility() <= enemy.lvl && stampsAmounts[stamp.id] > 0 }
            val appropriateAmount = (missingAppropriateStamps.size + notMissingAppropriateStamps.size)
            stampId = when {
                missingAppropriateStamps.isEmpty() -> notMissingAppropriateStamps.random().id
                notMissingAppropriateStamps.isEmpty() -> missingAppropriateStamps.random().id
                else -> {
                    // Example: 2 unowned and 8 owned give 2 / 10 = 0.2, raised to 0.33; 6 unowned
                    // and 4 owned keep 0.6.
                    val dropChance = max(missingAppropriateStamps.size.toDouble() / appropriateAmount,
                            MIN_MISSING_STAMP_DROP_CHANCE)
                    if (Random.nextDouble() < dropChance) {
                        missingAppropriateStamps.random().id
                    } else {
                        notMissingAppropriateStamps.random().id
                    }
                }
            }
        }
        // Only the in-memory count changes here; saveData writes it to the file.
        stampsAmounts[stampId] = stampsAmounts[stampId] + 1
        return stampId
    }

    fun saveData() {
        val statsFile = File(filesDir, STAMPS_STORAGE_FILE_NAME)
        if (!statsFile.exists()) {
            statsFile.createNewFile()
        }
        val fileWriter = PrintWriter(statsFile)
        stampsAmounts.forEach { integer: Int -> fileWriter.println(integer) }
        fileWriter.close()
    }

    fun hasAllButOne(): Boolean {
        return getCollectedStampsAmount() == MAX_STAMPS - 1
    }

    fun isFull(): Boolean {
        return getCollectedStampsAmount() == MAX_STAMPS
    }

    fun getCollectedStampsAmount(): Int {
        return stampsAmounts.count { it > 0 }
    }
}
