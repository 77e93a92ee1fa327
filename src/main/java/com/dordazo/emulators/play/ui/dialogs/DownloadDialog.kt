/*
 * Full-screen dialog fragment offering two ways to add games: scanning the device, which is handed
 * to the activity-scoped FragmentDownloadedGamesViewModel, or opening a web page. Each choice logs
 * an event and then dismisses the dialog. The dialog registers itself as a callback on that view
 * model when its view is created and unregisters in onDestroyView, but both callback methods do
 * nothing. onCreateDialog supplies a transparent, untitled window sized to fill the screen.
 */
package com.dordazo.emulators.play.ui.dialogs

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
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.ui.model.FragmentDownloadedGamesViewModel
import com.dordazo.emulators.play.ui.model.GamesFragmentViewModel
import com.games.library.utils.EventLogger
import com.games.library.utils.kotlin.openLink

class DownloadDialog : DialogFragment(R.layout.download_dialog_layout),
    GamesFragmentViewModel.Callback {

    private var viewModel: FragmentDownloadedGamesViewModel? = null

    companion object {
        private fun newInstance(): DownloadDialog {
            return DownloadDialog()
        }

        /**
         * The try keeps a FragmentManager failure, such as showing after the activity has saved
         * its state, from crashing the caller; the stack trace is printed instead.
         */
        fun show(activity: FragmentActivity) {
            val dialog = newInstance()
            try {
                dialog.show(activity.supportFragmentManager, "DownloadDialog")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        initUI(rootView)
    }

    private fun initUI(rootView: View) {
        // Scoping the provider to the activity returns the instance the activity shares, so
        // addFileClicked acts on that shared state rather than on a dialog-local copy.
        viewModel = ViewModelProvider(requireActivity()).get(
            FragmentDownloadedGamesViewModel::class.java
        ).apply {
            addCallback(this@DownloadDialog)
        }
        // Logged on each view creation, including when the fragment is recreated.
        EventLogger.sendEvent("DOWNLOAD_BUTTON")
        rootView.findViewById<View>(R.id.dialog_free_space).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<View>(R.id.scan_device).setOnClickListener {
            EventLogger.sendEvent("DOWNLOAD_BUTTON_DEVICE")
            // addFileClicked receives the activity, not this fragment, and the dialog is dismissed
            // right after, so any result has to reach the view model or the activity rather than
            // this dialog.
            viewModel?.addFileClicked(requireActivity())
            dismiss()
        }
        rootView.findViewById<View>(R.id.from_internet).setOnClickListener {
            EventLogger.sendEvent("DOWNLOAD_BUTTON_INTERNET")
            it.context.openLink("https://emulator-host.example/roms/gba/")
            dismiss()
        }
    }

    override fun onDestroyView() {
        // The activity's view model outlives this dialog, so it keeps no callback into it.
        viewModel?.removeCallback(this)
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A bare full-size layout is the initial content; with a transparent window background and
        // MATCH_PARENT window size, the dialog covers the whole screen with no frame of its own.
        val layout = ConstraintLayout(requireActivity()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return Dialog(requireActivity()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Both view-model callbacks are ignored, so copy results and file errors show nothing in this
     * dialog.
     */
    override fun onCopySuccessful() = Unit

    override fun onFileError(errorMsg: String) = Unit
}
