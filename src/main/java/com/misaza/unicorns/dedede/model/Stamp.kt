/*
 * Shows one stamp, identified by its index into a tab-separated raw resource that gives a symbol,
 * a name and a nobility value. The stats are loaded lazily on first use, with nobility 0 meaning
 * "not loaded yet". `showWithDismissListener` fills a card layout, uses a special font for two
 * topic ranges, and shows it in a dimmed dialog that closes when tapped and then runs the caller's
 * callback.
 */
package com.misaza.unicorns.dedede.model

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.misaza.unicorns.R

class Stamp(val id: Int, private val context: Context) {

    private var symbol: String = ""
    private var name: String = ""
    private var nobility: Int = 0

    companion object {
        const val NUM_OF_TOPICS: Int = 8
        /**
         * These are parallel inclusive ranges indexed by topic number; for example, topic 2 covers
         * ids 172 to 249.
         */
        val ALBUM_TOPIC_BEGINS = arrayListOf(0, 74, 172, 250, 320, 383, 430, 492)
        val ALBUM_TOPIC_ENDS = arrayListOf(73, 171, 249, 319, 382, 429, 491, 499)
    }

    fun showWithDismissListener(onDismiss: () -> Unit) {
        val stampCard = LayoutInflater.from(context).inflate(R.layout.stamp, null)
        if (needsStats()) getStats()
        stampCard.findViewById<TextView>(R.id.symbol)
            .apply {
                text = symbol
                if (isInTopic(2) || isInTopic(7)) {
                    typeface = ResourcesCompat.getFont(context, R.font.unifont)
                }
            }
        stampCard.findViewById<TextView>(R.id.stampName).apply {
            text = name
        }
        stampCard.findViewById<TextView>(R.id.stampNobility).text = "$nobility"

        val dialog = AlertDialog.Builder(context)
            .setView(stampCard).create()
        stampCard.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        // The listener is attached after `show()` and fires on any dismissal, including a tap on
        // the card.
        dialog.setOnDismissListener {
            onDismiss()
        }
        // `window` is read after `show()`, when the dialog has a window to size and dim.
        dialog.window!!.apply {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(.5f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    fun show() {
        showWithDismissListener {}
    }

    fun getNobility(): Int {
        if (needsStats()) getStats()
        return nobility
    }

    /**
     * Because 0 is the "not loaded" marker, a stamp whose stored nobility is 0 is re-read from the
     * resource every time.
     */
    private fun needsStats(): Boolean {
        return nobility == 0
    }

    /**
     * The whole resource is read and the line at index `id + 1` is taken, so stamp 0 is the second
     * line. Its tab-separated columns are the symbol, the name and the nobility.
     */
    private fun getStats() {
        val entry = context.resources.openRawResource(R.raw.stamps).use { stream ->
            stream.bufferedReader().useLines { lines -> lines.toList()[id + 1] }
        }
        symbol = entry.split("\t")[0]
        name = entry.split("\t")[1]
        nobility = entry.split("\t")[2].toInt()
    }

    /**
     * Both bounds are inclusive.
     */
    private fun isInTopic(numOfTopic: Int): Boolean {
        return ((ALBUM_TOPIC_BEGINS[numOfTopic] <= id) && (id <= ALBUM_TOPIC_ENDS[numOfTopic]))
    }

}
