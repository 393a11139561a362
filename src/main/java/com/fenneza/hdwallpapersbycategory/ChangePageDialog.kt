/*
 * Action that, each time it executes, inflates and shows a non-cancelable dialog asking for a page
 * number. OK parses the typed text and passes it to the parent fragment's changePage when that
 * parent is a WallpapersPreviewFragment, while Cancel only closes the dialog.
 */
package com.fenneza.hdwallpapersbycategory

import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.wppiotrek.operators.actions.Action

class ChangePageDialog(private val activity: FragmentActivity,
                       private val parentFragment: Fragment?
) : Action {
    override fun execute() {
        val inflater = activity.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.change_page_dialog, null)
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)

        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)
        val pageEditText = dialogView.findViewById<EditText>(R.id.etb_page)
        dialogBuilder.setPositiveButton(android.R.string.ok) { _, _ ->
            if (pageEditText != null) {
                // Empty or non-numeric input, such as "" or "abc", becomes null instead of
                // throwing, so changePage receives null in those cases.
                val pageNumber: Int? = pageEditText.text.toString().toIntOrNull()
                // Any other parent, including null, makes OK close the dialog without effect.
                if(parentFragment is WallpapersPreviewFragment) {
                    parentFragment.changePage(pageNumber)
                }
            }
        }
        dialogBuilder.setNegativeButton(R.string.dialog_btn_cancel) { _, _ -> }
        dialogBuilder.create().also { dialog ->
            val title: TextView? = dialogView.findViewById(R.id.title)
            title?.setText(R.string.przejdz_do_tapety)
            dialog.window?.setBackgroundDrawableResource(R.drawable.category_backgound)
            dialog.window?.setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            // Focus is requested only once the dialog is shown, so the forced-visible keyboard
            // opens on the page field.
            dialog.setOnShowListener {
                pageEditText.requestFocus()
            }
            dialog.show()
        }
    }

}
