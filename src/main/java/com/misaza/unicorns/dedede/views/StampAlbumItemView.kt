/*
 * A list cell that inflates a layout with two text views and fills them with a stamp id and its
 * formatted count, or blanks them.
 */
package com.misaza.unicorns.dedede.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.misaza.unicorns.R

class StampAlbumItemView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    val idView: TextView
    val amount: TextView

    init {
        // Attaching to this makes the layout root child 0; its first two children must be the id
        // and amount TextViews, or the casts throw.
        LayoutInflater.from(context).inflate(R.layout.stamp_album_item, this, true)
        val template = getChildAt(0) as RelativeLayout
        idView = template.getChildAt(0) as TextView
        amount = template.getChildAt(1) as TextView
    }

    fun setInfo(id: Int, amount: Int) {
        idView.text = id.toString()
        val text = context.getString(R.string.amount_text)
        this.amount.text = String.format(text, amount)
    }

    fun setNothing(){
        idView.text = ""
        amount.text = ""
    }
}
