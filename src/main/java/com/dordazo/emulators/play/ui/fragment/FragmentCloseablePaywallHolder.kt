/*
 * Hosts the paywall in a child fragment container and adds a close button and back handling that
 * leave it. setData passes this fragment's arguments to the child, pads the close button for
 * system bars, and shows the button once the activity-scoped BillingViewModel emits a state.
 * Closing picks a route from the host views the activity has: a nav host with id
 * fragmentContainerView, one with main_host, or otherwise a RetroGameActivity overlay that is
 * closed after a dismissal broadcast. The return_to_main_on_close argument decides between going
 * to the main screen and popping the back stack.
 */
package com.dordazo.emulators.play.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.viewbinding.ViewBinding
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.databinding.CloseablePaywallBinding
import com.dordazo.emulators.play.ui.activity.RetroGameActivity
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel
import com.dordazo.emulators.play.ui.paywall.model.BillingViewModel

class FragmentCloseablePaywallHolder : BaseFragment() {

    private lateinit var billingViewModel: BillingViewModel

    /**
     * Null before the view exists or after the base class clears the binding, so every use goes
     * through safe calls.
     */
    private val binding: CloseablePaywallBinding?
        get() = viewBinding as? CloseablePaywallBinding

    private companion object {
        private const val ARG_RETURN_TO_MAIN_ON_CLOSE = "return_to_main_on_close"
    }

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val binding = CloseablePaywallBinding.inflate(inflater, container, false)
        return binding
    }

    override fun setData(baseActivity: FragmentActivity) {
        // The child fragment is given the same arguments object, so it sees whatever the caller
        // passed to this holder.
        val launchFragment =
            childFragmentManager.findFragmentById(R.id.fragmentContainerView3)
        if (launchFragment != null) {
            launchFragment.arguments = arguments
        }

        setupCloseButtonInsets()

        billingViewModel = ViewModelProvider(baseActivity).get(
            BillingViewModel::class.java
        )
        with(billingViewModel) {
            // setData runs on every view creation, so observers already tied to this fragment are
            // removed before one is added. The close button becomes visible on any emitted state,
            // whatever its value.
            liveState.removeObservers(this@FragmentCloseablePaywallHolder)
            liveState.observe(this@FragmentCloseablePaywallHolder) {
                binding?.ivClose?.isVisible = true
            }
        }

        binding?.ivClose?.setOnClickListener {
            if (canClosePaywall()) {
                navigateFromPaywall(baseActivity)
            }
        }

        // Registered with this fragment as lifecycle owner, so it stops intercepting back once the
        // fragment is destroyed; it is enabled from the start.
        baseActivity.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (canClosePaywall()) {
                        navigateFromPaywall(baseActivity)
                    }
                }
            }
        )
    }

    /**
     * Returns true in every case, so the close button and back always attempt to navigate.
     */
    private fun canClosePaywall(): Boolean {
        return true
    }

    private fun setupCloseButtonInsets() {
        val bindingLocal = binding ?: return
        val closeButton = bindingLocal.ivClose

        // The layout's own margins are captured once, so each insets pass adds bar sizes to them
        // and not to margins already grown by an earlier pass. For example, a start margin of 16
        // with a left bar of 24 gives 40 on every pass, not 64 on the second.
        val initialParams = closeButton.layoutParams as? ViewGroup.MarginLayoutParams
        val initialStartMargin = initialParams?.marginStart ?: 0
        val initialTopMargin = initialParams?.topMargin ?: 0

        ViewCompat.setOnApplyWindowInsetsListener(bindingLocal.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top margin uses only the status bar height, while the start margin uses the full
            // system-bars left inset, which also includes a navigation bar on that side.
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val lp = closeButton.layoutParams as? ViewGroup.MarginLayoutParams
            if (lp != null) {
                val desiredStart = initialStartMargin + systemBars.left
                val desiredTop = initialTopMargin + statusBarHeight
                // Layout params are reassigned only when they change, because setting them
                // requests a layout and insets can be dispatched many times.
                if (lp.marginStart != desiredStart || lp.topMargin != desiredTop) {
                    lp.marginStart = desiredStart
                    lp.topMargin = desiredTop
                    closeButton.layoutParams = lp
                }
            }
            // Insets are returned unconsumed so child views still receive them.
            insets
        }
        // Asks for a fresh insets dispatch so the listener runs even if insets were applied before
        // it was set.
        ViewCompat.requestApplyInsets(bindingLocal.root)
    }

    private fun navigateFromPaywall(baseActivity: FragmentActivity) {
        try {
            // The first matching branch wins: fragmentContainerView is checked before main_host,
            // and the RetroGameActivity case applies only when neither host view is found.
            when {
                baseActivity.findViewById<View?>(R.id.fragmentContainerView) != null -> {
                    val navController = Navigation.findNavController(baseActivity, R.id.fragmentContainerView)
                    if (arguments?.getBoolean(ARG_RETURN_TO_MAIN_ON_CLOSE) == true) {
                        navController.navigate(
                            R.id.action_fragmentBilling2_to_fragmentMain
                        )
                    } else {
                        // popBackStack returns false when nothing can be popped, for example when
                        // the paywall is the start destination; in that case it navigates to
                        // settings instead.
                        if (!navController.popBackStack()) {
                            navController.navigate(
                                R.id.action_fragmentBilling2_to_fragmentSettings
                            )
                        }
                    }
                }

                baseActivity.findViewById<View?>(R.id.main_host) != null -> {
                    val navController = Navigation.findNavController(baseActivity, R.id.main_host)
                    if (arguments?.getBoolean(ARG_RETURN_TO_MAIN_ON_CLOSE) == true) {
                        navController.navigate(
                            R.id.action_fragmentBilling2_to_fragmentMain
                        )
                    } else if (!navController.popBackStack()) {
                        // In this host, an empty back stack falls back to the main screen rather
                        // than to settings.
                        navController.navigate(R.id.action_fragmentBilling2_to_fragmentMain)
                    }
                }

                baseActivity is RetroGameActivity -> {
                    // Tell the game activity that the dialog was dismissed
                    notifyGameDialogDismissed(baseActivity)
                    baseActivity.closePaywallOverlay()
                }
            }
        } catch (_: Exception) {
            // Navigation failures are ignored
        }
    }

    private fun notifyGameDialogDismissed(baseActivity: FragmentActivity) {
        val intent = Intent(RetroGameActivityViewModel.ACTION_DIALOG_DISMISSED)
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(baseActivity.packageName)
        baseActivity.sendBroadcast(intent)
    }
}
