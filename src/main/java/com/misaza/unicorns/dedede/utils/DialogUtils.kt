/*
 * Builds and shows a modal dialog from the shared dialog layout. showSingleDialog passes an empty
 * callback to showDialogWithDismissListener. That function fills the title and message, makes a
 * tap on the root view dismiss the dialog and wires the dismiss callback. It then shows the
 * dialog, and only after that sizes the window to its content and half-dims the screen behind it.
 */
package com.misaza.unicorns.dedede.utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.misaza.unicorns.databinding.DialogBinding

fun showSingleDialog(title: String, body: String, context: Context) {
    showDialogWithDismissListener(title, body, context) {}
}

/**
 * Shows the dialog layout with its title and body. A tap on it closes it, and onDismiss runs
 * however it closes.
 */
fun showDialogWithDismissListener(title: String, body: String, context: Context, onDismiss: () -> Unit) {
    val dialogBinding = DialogBinding.inflate(LayoutInflater.from(context))
    dialogBinding.title.text = title
    dialogBinding.message.text = body

    val dialog = AlertDialog.Builder(context).setView(dialogBinding.root).create()
    dialogBinding.root.setOnClickListener { dialog.dismiss() }
    dialog.setOnDismissListener { onDismiss() }
    dialog.show()
    // Size and dim are set after show(), on the window as it is shown; !! throws if the dialog has
    // no window.
    dialog.window!!.apply {
        setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setDimAmount(.5f)
        addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
