/*
 * Builds and immediately shows a full-screen dialog from the constructor arguments: a title, body
 * text, and two buttons whose labels come from string resource ids and whose clicks go to the
 * supplied listeners. The caller keeps the instance to dismiss it or to toggle the legal view
 * later.
 */
package com.dordazo.emulators.play.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.dordazo.emulators.play.R

class AlertView(
    activity: Activity,
    title: String,
    text: String,
    posRes: Int,
    negRes: Int,
    posListener: View.OnClickListener,
    negListener: View.OnClickListener
) {

    private val dialog = Dialog(activity, android.R.style.Theme_NoTitleBar).apply {
        setContentView(R.layout.dialog_layout)
        window?.setBackgroundDrawable(
            ColorDrawable(
                ActivityCompat.getColor(
                    activity,
                    R.color.colorBlackSemitransparent80
                )
            )
        )
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.text).text = text
        // The close view calls cancel(), which still works after setCancelable(false) below,
        // because that setting only blocks cancelling by the back key and outside touches.
        findViewById<View>(R.id.close).setOnClickListener { this.cancel() }
        with(findViewById<TextView>(R.id.positive)) {
            // posRes and negRes must be string resource ids, since setText(Int) resolves them as
            // resources.
            setText(posRes)
            setOnClickListener(posListener)
        }
        with(findViewById<TextView>(R.id.negative)) {
            setText(negRes)
            setOnClickListener(negListener)
        }
        setCancelable(false)
        show()
    }


    fun dismiss() = dialog.dismiss()

    fun showLegal(show: Boolean) {
        dialog.findViewById<View>(R.id.legal).isVisible = show
    }

}
