/*
 * Runs the settings screen: it reads and writes the vibration, extra-button, hidden-controls and
 * auto-save preferences in the default SharedPreferences, and sends premium features to a paywall.
 * setData gets the activity-scoped view models, loads the two mode-name arrays and the prefs, then
 * wires up every button. onResume refreshes premium visibility, mode labels and switches each time
 * the screen comes back. Each preference change is saved with apply() and then reported to
 * SettingsViewModel.onControlSettingsChanged with its key. Paywall requests go through the hosting
 * BaseActivity's offering lookup for a named placement, and then openPremiumPaywall decides how to
 * show the paywall.
 */
package com.dordazo.emulators.play.ui.fragment

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation

import com.dordazo.emulators.build.BuildHelper
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.databinding.FragmentMainSettingsBinding
import com.dordazo.emulators.play.ui.activity.BaseActivity
import com.dordazo.emulators.play.ui.activity.MainActivity
import com.dordazo.emulators.play.ui.activity.RetroGameActivity
import com.dordazo.emulators.play.ui.dialogs.GoogleDriveSelectView
import com.dordazo.emulators.play.ui.model.FragmentMainViewModel
import com.dordazo.emulators.play.ui.model.SettingsViewModel
import com.games.library.utils.EventLogger

class FragmentSettings : BaseFragment() {

    /**
     * Both view models come from requireActivity(), so they are shared with the activity's other
     * fragments; they stay null until setData runs.
     */
    private var viewModel: FragmentMainViewModel? = null
    private var settingsViewModel: SettingsViewModel? = null
    /**
     * These are lateinit because fillModeNames and the arrow buttons read them, so setData must
     * load them before either can run.
     */
    private lateinit var extraButtonsModeSet: Array<String>
    private lateinit var vibroModeSet: Array<String>
    /**
     * Kept so that a repeated tap on the backup button dismisses the earlier dialog before a new
     * one is created.
     */
    private var alertView: GoogleDriveSelectView? = null
    private var prefs: SharedPreferences? = null

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMainSettingsBinding.inflate(inflater, container, false)

    /**
     * The arrays and prefs are assigned before any listener is set, so no click can reach
     * changeModeNameFor before they exist.
     */
    override fun setData(baseActivity: FragmentActivity) {
        viewModel = ViewModelProvider(requireActivity())[FragmentMainViewModel::class.java]
        settingsViewModel = ViewModelProvider(requireActivity())[SettingsViewModel::class.java]
        extraButtonsModeSet = resources.getStringArray(R.array.extra_buttons_mode)
        vibroModeSet = resources.getStringArray(R.array.vibro_mode)
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        updatePremiumUi()

        binding?.openSubscriptions?.setOnClickListener { showPremium() }
        binding?.gamepadSettings?.setOnClickListener { openGameControls() }
        binding?.previousExtraBtn?.setOnClickListener { changeExtraButtonMode(-1) }
        binding?.nextExtraBtn?.setOnClickListener { changeExtraButtonMode(1) }
        binding?.previousVibro?.setOnClickListener { changeVibroMode(-1) }
        binding?.nextVibro?.setOnClickListener { changeVibroMode(1) }
        binding?.premium?.setOnClickListener { showPremium() }
        binding?.rateUs?.setOnClickListener { viewModel?.rateApp(baseActivity) }
        binding?.share?.setOnClickListener { viewModel?.share(baseActivity) }
        binding?.backupGoogleDrive?.setOnClickListener { openCloud() }
    }

    private fun openCloud() {
        // Subscribers get the save/load chooser, whose callbacks call requestSignIn with true for
        // save and false for load. Everyone else is sent to the paywall under the autosave
        // placement.
        if (settingsViewModel?.isSubscribed() == true) {
            EventLogger.sendEvent("GOOGLE_DRIVE_MENU")
            alertView?.dismiss()
            alertView = GoogleDriveSelectView(requireActivity(), {
                EventLogger.sendEvent("GOOGLE_DRIVE_SAVE")
                (activity as? BaseActivity)?.requestSignIn(true, null, null)
                alertView?.dismiss()
            }, {
                EventLogger.sendEvent("GOOGLE_DRIVE_LOAD")
                (activity as? BaseActivity)?.requestSignIn(false, null, null)
                alertView?.dismiss()
            })
        } else {
            (requireActivity() as? BaseActivity)?.getCurrentOfferingForPlacement("game_autosave_switch") {
                this@FragmentSettings.openPremiumPaywall()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updatePremiumUi()
        fillModeNames()
        checkSwitch()
    }

    private fun updatePremiumUi() {
        // Premium views are hidden if either view model reports a subscription, but the auto-save
        // switch below checks only viewModel.
        val isSub =
            settingsViewModel?.isSubscribed() == true || viewModel?.isSubscribed() == true
        binding?.settingsImage?.visibility = if (isSub) View.GONE else View.VISIBLE
        binding?.openSubscriptions?.visibility = if (isSub) View.GONE else View.VISIBLE
        binding?.unlockText?.visibility = if (isSub) View.GONE else View.VISIBLE
        binding?.autoPremView?.visibility = if (isSub) View.GONE else View.VISIBLE
        binding?.cloudSavePremView?.visibility = if (isSub) View.GONE else View.VISIBLE
    }

    private fun showPremium() {
        (requireActivity() as? BaseActivity)?.getCurrentOfferingForPlacement("premium_page_in_bar") {
            this@FragmentSettings.openPremiumPaywall()
        }
    }

    private fun openPremiumPaywall() {
        // There are three outcomes. The flag launches the activity's own paywall activity.
        // Otherwise a RetroGameActivity shows its paywall, and a MainActivity navigates only while
        // the current destination is fragmentMain. From any other destination or activity type,
        // the tap does nothing.
        if (BuildHelper.showRevenueCatPaywall) {
            (activity as? BaseActivity)?.launchPaywallActivity()
        } else {
            if (activity is RetroGameActivity) {
                (activity as? RetroGameActivity)?.showPaywall()
            } else if (activity is MainActivity) {
                val navController = Navigation.findNavController(requireActivity(), R.id.main_host)
                if (navController.currentDestination != null
                    && navController.currentDestination?.id == R.id.fragmentMain
                ) {
                    navController.navigate(R.id.action_fragmentMain_to_fragmentBilling2)
                }
            }
        }
    }

    private fun openGameControls() {
        RetroGameActivity.openControls(requireActivity())
    }

    private fun checkSwitch() {
        // On the first call no listener is attached yet, so restoring the state saves nothing. On
        // later calls the earlier listener fires only if the stored value differs from the switch.
        binding?.hideControls?.setChecked(prefs?.getBoolean("hidden_controls_mode_tag", false) == true)
        binding?.hideControls?.setOnCheckedChangeListener { _, isChecked ->
            prefs?.edit()?.putBoolean("hidden_controls_mode_tag", isChecked)?.apply()
            settingsViewModel?.onControlSettingsChanged("hidden_controls_mode_tag")
        }

        binding?.autoSave?.setChecked(prefs?.getBoolean("auto_save_mode_tag", false) == true)
        binding?.autoSave?.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Example: an unsubscribed user turns the switch on. The listener is detached, the
                // switch is forced back to false, the listener is reattached and the paywall
                // opens, and the stored value is left unchanged.
                if (viewModel?.isSubscribed() == true) {
                    prefs?.edit()?.putBoolean("auto_save_mode_tag", isChecked)?.apply()
                    settingsViewModel?.onControlSettingsChanged("auto_save_mode_tag")
                } else {
                    // Not subscribed: reset the switch without triggering this listener again
                    binding?.autoSave?.setOnCheckedChangeListener(null)
                    binding?.autoSave?.isChecked = false
                    binding?.autoSave?.setOnCheckedChangeListener(this)
                    showPremium()
                }
            }
        })
    }

    private fun fillModeNames() {
        // Stored positions are used directly as array indexes. The defaults, 0 for vibration and
        // BuildHelper.DEFAULT_EXTRA_BUTTON_MODE for extra buttons, match the ones
        // changeModeNameFor uses.
        val vibroModePos = prefs?.getInt("vibration_mode_tag", 0) ?: 0
        val extraBtnModePos = prefs?.getInt("gen_settings_extrabutton_mode", BuildHelper.DEFAULT_EXTRA_BUTTON_MODE) ?: BuildHelper.DEFAULT_EXTRA_BUTTON_MODE

        binding?.extraBtnName?.text = extraButtonsModeSet[extraBtnModePos]
        binding?.vibroModeName?.text = vibroModeSet[vibroModePos]
    }

    private fun changeExtraButtonMode(dir: Int) {
        changeModeNameFor(
            binding?.extraBtnName, extraButtonsModeSet,
            "gen_settings_extrabutton_mode", dir
        )
    }

    private fun changeVibroMode(dir: Int) {
        changeModeNameFor(
            binding?.vibroModeName, vibroModeSet,
            "vibration_mode_tag", dir
        )
    }

    /**
     * Both pairs of mode arrows use this step. It reads the stored position and shifts it by dir.
     * If the result is still in range, it updates the label, saves the position and notifies the
     * view model. If the result is out of range, nothing changes and nothing is saved.
     */
    private fun changeModeNameFor(view: TextView?, modeSet: Array<String>, tag: String, dir: Int) {
        // Example with a 3-entry set: stored 2 plus dir 1 gives 3, and stored 0 minus 1 gives -1.
        // Both are ignored, so the modes never wrap around.
        // The default matches the one fillModeNames shows: the extra button mode starts at 2.
        val defaultPos = if (tag == "gen_settings_extrabutton_mode") BuildHelper.DEFAULT_EXTRA_BUTTON_MODE else 0
        var pos = prefs?.getInt(tag, defaultPos) ?: defaultPos
        pos += dir

        if (pos < 0 || pos >= modeSet.size) {
            return
        }
        view?.text = modeSet[pos]
        prefs?.edit()?.putInt(tag, pos)?.apply()
        // The key tells the view model which of the settings changed.
        settingsViewModel?.onControlSettingsChanged(tag)
    }

    /**
     * Recomputed on every access from BaseFragment's viewBinding. It is null when there is no
     * binding or it has another type, which is why every use is null-safe.
     */
    private val binding: FragmentMainSettingsBinding?
        get() = viewBinding as? FragmentMainSettingsBinding
}
