/*
 * Builds and immediately shows a full-screen dialog on a black background, with a visible close
 * control and two actions, backup and restore, each sent to a caller-supplied listener. The caller
 * keeps the instance only to dismiss it.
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

class GoogleDriveSelectView(
    activity: Activity,
    backupListener: View.OnClickListener,
    restoreListener: View.OnClickListener
) {

    private val dialog = Dialog(activity, android.R.style.Theme_NoTitleBar).apply {
        setContentView(R.layout.view_settings_save)
        window?.setBackgroundDrawable(
            ColorDrawable(
                ActivityCompat.getColor(
                    activity,
                    R.color.black
                )
            )
        )
        with(findViewById<View>(R.id.close)) {
            // Inside with, the receiver is the close view, so this@apply is needed to cancel the
            // dialog.
            isVisible = true
            setOnClickListener { this@apply.cancel() }
        }
        findViewById<TextView>(R.id.settings_backup_google_drive).setOnClickListener(backupListener)
        findViewById<TextView>(R.id.settings_restore_data).setOnClickListener(restoreListener)

        // The back key and outside touches cannot cancel it, which leaves the close view or
        // dismiss() as the ways to end it.
        setCancelable(false)
        show()
    }


    fun dismiss() = dialog.dismiss()
}
