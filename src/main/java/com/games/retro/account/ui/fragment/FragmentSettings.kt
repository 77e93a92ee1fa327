/*
 * Shows the settings menu and wires each entry either to navigation or to an action of the view
 * model scoped to the activity. setData reads the subscription state once and hides the
 * subscription promo views for subscribers. Every navigation helper first checks that the current
 * destination is still this settings screen, because navigating with an action id that does not
 * belong to the current destination throws IllegalArgumentException. That check also makes a
 * repeated tap after leaving the screen do nothing.
 */
package com.games.retro.account.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.viewbinding.ViewBinding
import com.games.retro.account.R
import com.games.retro.account.databinding.FragmentMainSettingsBinding
import com.games.retro.account.ui.model.FragmentMainViewModel

class FragmentSettings: BaseFragment() {
    private val binding
        get() = viewBinding as? FragmentMainSettingsBinding

    private var viewModel: FragmentMainViewModel? = null

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentMainSettingsBinding.inflate(inflater, container, false)
    }

    override fun setData(baseActivity: FragmentActivity) {
        viewModel = ViewModelProvider(requireActivity())[FragmentMainViewModel::class.java]

        // The state is read only when setData runs, so a change while the view is showing is not
        // reflected. A null view model counts as not subscribed, which shows all three views.
        binding?.settingsImage?.visibility = if (viewModel?.isSubscribed() == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding?.openSubscriptions?.visibility = if (viewModel?.isSubscribed() == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding?.unlockText?.visibility = if (viewModel?.isSubscribed() == true) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding?.openSubscriptions?.setOnClickListener {
            showPremium()
        }

        binding?.gamepadSettings?.setOnClickListener {
            openGameControls()
        }

        binding?.gameSettings?.setOnClickListener {
            openGameSettings()
        }
        // Both this entry and openSubscriptions open the billing screen, but this one stays
        // visible for subscribers.
        binding?.premium?.setOnClickListener {
            showPremium()
        }
        // Rating and sharing get the activity passed into setData.
        binding?.rateUs?.setOnClickListener {
            viewModel?.rateApp(baseActivity)
        }
        binding?.share?.setOnClickListener {
            viewModel?.share(baseActivity)
        }
    }

    private fun showPremium() {
        // The controller is found through the activity's container view rather than this fragment,
        // so it is the host's main navigation graph.
        val navController = Navigation.findNavController(requireActivity(), R.id.fragmentContainerView)
        navController.currentDestination?.let { currentDest ->
            if (currentDest.id == R.id.fragmentSettings) {
                navController.navigate(R.id.action_fragmentSettings_to_fragmentBilling2)
            }
        }
    }

    private fun openGameSettings() {
        val navController = Navigation.findNavController(requireActivity(), R.id.fragmentContainerView)
        navController.currentDestination?.let { currentDest ->
            if (currentDest.id == R.id.fragmentSettings) {
                navController.navigate(R.id.action_fragmentSettings_to_fragmentSettingsGame)
            }
        }
    }

    private fun openGameControls() {
        val navController = Navigation.findNavController(requireActivity(), R.id.fragmentContainerView)
        navController.currentDestination?.let { currentDest ->
            if (currentDest.id == R.id.fragmentSettings) {
                navController.navigate(R.id.action_fragmentSettings_to_fragmentSettingsControl)
            }
        }
    }
}
