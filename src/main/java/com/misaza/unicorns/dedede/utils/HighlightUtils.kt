/*
 * Applies theme-resolved colour resources to text: an orange span on part of a Spannable, a text
 * colour per card suit, and orange or violet text for pressed buttons.
 */
package com.misaza.unicorns.dedede.utils

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import com.misaza.unicorns.R
import com.misaza.unicorns.dedede.model.Card

fun highlightSpannable(spannable: Spannable, begin: Int, end: Int, context: Context) {
    // Colours characters from begin up to end, with end excluded; EXCLUSIVE_EXCLUSIVE keeps text
    // typed at either edge uncoloured.
    spannable.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.colorAccentOrange, context.theme)),
            begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

fun setTextViewColorWithCard(view: TextView, card: Card, context: Context) {
    // A suit outside these four leaves the current text colour unchanged.
    when {
        card.suit == Card.Companion.SUITS.HEARTS -> {
            view.setTextColor(context.resources.getColor(R.color.cardRed, context.theme))
        }
        card.suit == Card.Companion.SUITS.SPADES -> {
            view.setTextColor(context.resources.getColor(R.color.cardBlack, context.theme))
        }
        card.suit == Card.Companion.SUITS.DIAMONDS -> {
            view.setTextColor(context.resources.getColor(R.color.cardBlue, context.theme))
        }
        card.suit == Card.Companion.SUITS.CLUBS -> {
            view.setTextColor(context.resources.getColor(R.color.cardGreen, context.theme))
        }
    }
}

fun undoPressedButtonHighlight(view: Button, context: Context) {
    // Sets the violet text colour in place of the orange from highlightPressedButton.
    view.setTextColor(context.resources.getColor(R.color.colorAccentViolet, context.theme))
}

fun highlightPressedButton(view: Button, context: Context) {
    view.setTextColor(context.resources.getColor(R.color.colorAccentOrange, context.theme))
}
