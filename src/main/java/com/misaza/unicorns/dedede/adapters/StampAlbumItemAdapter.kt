/*
 * Lists the stamps of one topic tab, mapping each row position to a stamp id by offsetting it from
 * the topic's first id. A stamp the album holds none of gets an empty row. A stamp the album holds
 * can be shown by tapping its id. An exchangeable stamp gets a bold orange amount, and tapping
 * that amount sells one copy. A sale adds energy to the player, saves the player and the album,
 * refreshes the activity header and rebinds the row.
 */
package com.misaza.unicorns.dedede.adapters

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.misaza.unicorns.R
import com.misaza.unicorns.dedede.StampAlbumActivity
import com.misaza.unicorns.dedede.model.Player
import com.misaza.unicorns.dedede.model.Stamp
import com.misaza.unicorns.dedede.model.StampAlbum
import com.misaza.unicorns.dedede.views.StampAlbumItemView

class StampAlbumItemAdapter(
    private val context: StampAlbumActivity,
    private val stampAlbum: StampAlbum,
    private val player: Player,
    private val tabIndex: Int) :
    RecyclerView.Adapter<StampAlbumItemAdapter.StampAlbumItemHolder>() {

    @SuppressLint("ViewHolder")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampAlbumItemHolder {
        val view = StampAlbumItemView(context)
        return StampAlbumItemHolder(view)
    }

    override fun getItemCount(): Int {
        // Both bounds are inclusive, so a topic from id 10 to id 14 gives 14 - 10 + 1 = 5 rows.
        val end = Stamp.ALBUM_TOPIC_ENDS[tabIndex - 1]
        val begin = Stamp.ALBUM_TOPIC_BEGINS[tabIndex - 1]
        return end - begin + 1
    }

    override fun onBindViewHolder(holder: StampAlbumItemHolder, position: Int) {
        holder.bind(stampAlbum, position)
    }

    inner class StampAlbumItemHolder(private val stampAlbumItemView: StampAlbumItemView) : RecyclerView.ViewHolder(stampAlbumItemView) {

        fun bind(album: StampAlbum, position: Int) {
            // In that example, positions 0 to 4 map to stamp ids 10 to 14.
            val id = position + Stamp.ALBUM_TOPIC_BEGINS[tabIndex - 1]
            // A recycled row still holds the listeners of the stamp it showed before.
            stampAlbumItemView.idView.setOnClickListener(null)
            stampAlbumItemView.amount.setOnClickListener(null)
            if (!ALL_STAMPS_CAN_BE_SHOWN && stampAlbum.stampsAmounts[id] == 0) {
                stampAlbumItemView.setNothing()
            } else {
                stampAlbumItemView.setInfo(id, album.stampsAmounts[id])
                val stamp = Stamp(id, context)
                stampAlbumItemView.idView.setOnClickListener {
                    // The amount is checked again at tap time because a sale may have left zero
                    // copies since the row was bound.
                    if (album.stampsAmounts[id] > 0)
                    stamp.show()
                }
                if (canExchangeStamp(album, id)) {
                    stampAlbumItemView.amount.typeface = Typeface.DEFAULT_BOLD
                    stampAlbumItemView.amount.setTextColor(ContextCompat.getColor(context, R.color.colorAccentOrange))
                    stampAlbumItemView.amount.setOnClickListener {
                        sellStamp(album, stamp, id)
                        // This rebinds the row so it shows the new amount (for example 2 becomes
                        // 1) and the exchange styling is chosen again.
                        notifyItemChanged(position)
                    }
                } else {
                    val tf = ResourcesCompat.getFont(context, R.font.raleway_regular)
                    val color = ContextCompat.getColor(context, R.color.colorAccentViolet)
                    stampAlbumItemView.amount.typeface = tf
                    stampAlbumItemView.amount.setTextColor(color)
                }
            }
        }
    }

    private fun sellStamp(album: StampAlbum, stamp: Stamp, stampPosition: Int) {
        // The check is repeated because the tapped row may be showing state from before an earlier
        // sale.
        if (canExchangeStamp(album, stampPosition)) {
            player.increaseEnergy(stamp.getNobility())
            player.saveData()
            stampAlbum.stampsAmounts[stampPosition]--
            stampAlbum.saveData()
            context.updateCollectedStamps(stampAlbum)
        }
    }

    private fun canExchangeStamp(album: StampAlbum, stampPosition: Int): Boolean {
        val stampAmount = album.stampsAmounts[stampPosition]
        val isStampExist = stampAmount > 0
        // A restricted player cannot sell the last copy: an amount of 1 gives false and an amount
        // of 2 gives true. Without the restriction, a single copy can be sold.
        val isStampExchangeAllowed = !(player.stampExchangeRestricted && stampAmount <= 1)
        val isAlbumNotFull = !album.isFull()
        // Only ids below MAX_DROP_AVAILABLE_STAMPS can be exchanged, and only while the album is
        // not full. The non-short-circuit and evaluates every operand.
        return isStampExist and isStampExchangeAllowed and (stampPosition < StampAlbum.MAX_DROP_AVAILABLE_STAMPS) and isAlbumNotFull
    }

    companion object {
        /**
         * While this is false, rows for stamps the album holds none of stay blank.
         */
        const val ALL_STAMPS_CAN_BE_SHOWN = false
    }

}
