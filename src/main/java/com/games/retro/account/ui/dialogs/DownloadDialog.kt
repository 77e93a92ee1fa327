/*
 * Full-screen dialog offering two ways to add games: pick a file on the device or open a web page
 * of game files. onCreateDialog builds a titleless, transparent window that ignores outside
 * touches. onViewCreated then fetches the activity-scoped FragmentDownloadedGamesViewModel,
 * registers this dialog as its callback and wires the buttons, each of which logs an event, acts
 * and dismisses.
 */
package com.games.retro.account.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.games.library.utils.EventLogger
import com.games.library.utils.kotlin.openLink
import com.games.retro.account.R
import com.games.retro.account.ui.model.FragmentDownloadedGamesViewModel

class DownloadDialog : DialogFragment(R.layout.download_dialog_layout),
    FragmentDownloadedGamesViewModel.Callback {

    private var viewModel: FragmentDownloadedGamesViewModel? = null

    companion object {
        private fun newInstance(): DownloadDialog {
            return DownloadDialog()
        }

        /**
         * Exceptions from show, such as when the fragment manager has already saved its state, are
         * caught and printed so the caller does not crash.
         */
        fun show(activity: FragmentActivity) {
            val myDialogFragment = newInstance()
            try {
                myDialogFragment.show(activity.supportFragmentManager, "DownloadDialog")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        initUI(rootView)
    }

    private fun initUI(rootView: View) {
        // Scoped to the activity, so this dialog shares the view model instance with other screens
        // of the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(FragmentDownloadedGamesViewModel::class.java)
        viewModel?.addCallback(this)
        EventLogger.sendEvent("DOWNLOAD_BUTTON")

        // Because outside touches are ignored, a click on this view closes the dialog without
        // choosing either option.
        rootView.findViewById<View>(R.id.dialog_free_space).setOnClickListener { dismiss() }

        rootView.findViewById<View>(R.id.scan_device).setOnClickListener {
            EventLogger.sendEvent("DOWNLOAD_BUTTON_DEVICE")
            viewModel?.addFileClicked(requireActivity())
            dismiss()
        }

        rootView.findViewById<View>(R.id.from_internet).setOnClickListener {
            EventLogger.sendEvent("DOWNLOAD_BUTTON_INTERNET")
            openLink(it.context, "https://game-library.example/roms/gba/")
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = ConstraintLayout(requireActivity())
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    /**
     * Callbacks from the view model are accepted but do nothing here.
     */
    override fun onCopySuccessful() {}
    override fun onFileError(errorMsg: String) {}
}
