/*
 * Hosts a billing child fragment and passes this fragment's arguments on to it. The close button
 * appears after BusinessImpl's CLOSE_BTN_TIMEOUT in milliseconds. Both the close button and the
 * system back button leave by the same rule. If the activity has fragmentContainerView, they go to
 * settings; if it has main_host instead, they go to main. If it has neither, nothing happens.
 * Navigation errors are caught and dropped, so the screen stays as it is.
 */
package com.games.retro.account.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.viewbinding.ViewBinding
import com.games.retro.account.R
import com.games.retro.account.business.impl.BusinessImpl
import com.games.retro.account.databinding.CloseablePaywallBinding

class FragmentCloseablePaywallHolder : BaseFragment() {

    private val binding: CloseablePaywallBinding?
        get() = viewBinding as? CloseablePaywallBinding

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return CloseablePaywallBinding.inflate(inflater, container, false)
    }

    override fun setData(baseActivity: FragmentActivity) {
        // If the child is not in fragmentContainerView3 yet, this gives null and no arguments are
        // passed on.
        val fragmentBilling1: Fragment? =
            childFragmentManager.findFragmentById(R.id.fragmentContainerView3)
        fragmentBilling1?.arguments = arguments

        binding?.ivClose?.apply {
            // The binding is read again when the delay ends; if the view was destroyed by then, it
            // is null and nothing happens.
            postDelayed({
                binding?.ivClose?.visibility = View.VISIBLE
            }, BusinessImpl.getInstance().CLOSE_BTN_TIMEOUT)
        }

        binding?.ivClose?.setOnClickListener {
            try {
                // The host view that exists decides the destination, and fragmentContainerView is
                // checked first.
                if (baseActivity.findViewById<View?>(R.id.fragmentContainerView) != null) {
                    Navigation.findNavController(baseActivity, R.id.fragmentContainerView)
                        .navigate(R.id.action_fragmentBilling2_to_fragmentSettings)
                } else if (baseActivity.findViewById<View?>(R.id.main_host) != null) {
                    Navigation.findNavController(baseActivity, R.id.main_host)
                        .navigate(R.id.action_fragmentBilling2_to_fragmentMain)
                }
            } catch (ignored: Exception) {
            }
        }

        // The callback is enabled at once and tied to this fragment's lifecycle, so it only
        // catches back presses while the fragment is at least started; it is added again each time
        // setData runs.
        baseActivity.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (baseActivity.findViewById<View?>(R.id.fragmentContainerView) != null) {
                            Navigation.findNavController(baseActivity, R.id.fragmentContainerView)
                                .navigate(R.id.action_fragmentBilling2_to_fragmentSettings)
                        } else if (baseActivity.findViewById<View?>(R.id.main_host) != null) {
                            Navigation.findNavController(baseActivity, R.id.main_host)
                                .navigate(R.id.action_fragmentBilling2_to_fragmentMain)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        )

    }
}
