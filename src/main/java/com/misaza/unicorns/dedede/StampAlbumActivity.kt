/*
 * Shows a player's stamp album as one scrolling list per topic tab, using the player and album
 * passed in the launching intent. The list opens on the tab whose number comes from
 * getWeekDayNumber. Each tab button swaps in a fresh adapter for its topic, scrolls back to the
 * top and moves the highlight from the previous button. The header with the collected count is set
 * once at creation, and the adapter calls updateCollectedStamps again after every sale.
 */
package com.misaza.unicorns.dedede

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.misaza.unicorns.R
import com.misaza.unicorns.databinding.ActivityStampAlbumBinding
import com.misaza.unicorns.dedede.adapters.StampAlbumItemAdapter
import com.misaza.unicorns.dedede.model.Player
import com.misaza.unicorns.dedede.model.Stamp
import com.misaza.unicorns.dedede.model.StampAlbum
import com.misaza.unicorns.dedede.utils.getWeekDayNumber
import com.misaza.unicorns.dedede.utils.highlightPressedButton
import com.misaza.unicorns.dedede.utils.undoPressedButtonHighlight

class StampAlbumActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStampAlbumBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStampAlbumBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val player = intent.getSerializableExtra("player") as Player
        val album = intent.getSerializableExtra("album") as StampAlbum

        val weekDayNumber = getWeekDayNumber()

        // The tab listeners capture and change this value, so each click knows which button to
        // un-highlight.
        var pressedButtonIndex = weekDayNumber

        val stampItemAdapter = StampAlbumItemAdapter(this, album, player, weekDayNumber)
        binding.stampList.layoutManager = LinearLayoutManager(this)
        binding.stampList.adapter = stampItemAdapter

        highlightPressedButton(getButtonByIndex(pressedButtonIndex), this)

        // Tabs are numbered from 1, matching the layout ids button1, button2 and so on, and the
        // adapter's tabIndex - 1 lookups.
        for (tabIndex in 1..Stamp.NUM_OF_TOPICS)
            getButtonByIndex(tabIndex).setOnClickListener {
                binding.stampList.adapter = StampAlbumItemAdapter(this, album, player, tabIndex)
                binding.scrollList.fullScroll(View.FOCUS_UP)
                // The old highlight must be removed before the index is reassigned, or the
                // previous button would stay highlighted.
                undoPressedButtonHighlight(getButtonByIndex(pressedButtonIndex), this)
                pressedButtonIndex = tabIndex
                highlightPressedButton(getButtonByIndex(pressedButtonIndex), this)
            }

        updateCollectedStamps(album)
    }

    @SuppressLint("DiscouragedApi")
    private fun getButtonByIndex(index: Int): Button = findViewById(resources.getIdentifier("button$index", "id", packageName))

    /**
     * This is public because the adapter calls it after selling a stamp, so the header count drops
     * along with the row.
     */
    fun updateCollectedStamps(album: StampAlbum) {
        binding.collectedStamps.text = String.format(getString(R.string.stamps_storage_header),
            album.getCollectedStampsAmount(), StampAlbum.MAX_STAMPS)
    }

}
