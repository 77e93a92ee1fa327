/*
 * A fragment that only inflates the settings holder layout, with a setData that does nothing, so
 * anything it shows comes from that layout itself. newInstance returns a new instance with no
 * arguments.
 */
package com.games.retro.account.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.games.retro.account.databinding.FragmentMainSettingsHolderBinding

class FragmentSettingsHolder: BaseFragment() {

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentMainSettingsHolderBinding.inflate(inflater, container, false)
    }

    override fun setData(baseActivity: FragmentActivity) {
    }

    companion object {
        fun newInstance(): FragmentSettingsHolder {
            return FragmentSettingsHolder()
        }
    }
}
