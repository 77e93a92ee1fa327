/*
 * Inflates FragmentMainSettingsHolderBinding as its view and does no setup of its own, since
 * setData is empty, so everything it shows comes from that layout.
 */
package com.dordazo.emulators.play.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.dordazo.emulators.play.databinding.FragmentMainSettingsHolderBinding

class FragmentSettingsHolder : BaseFragment() {

    companion object {

        /**
         * Returns a new instance with no arguments.
         */
        fun newInstance() = FragmentSettingsHolder()
    }

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMainSettingsHolderBinding.inflate(inflater, container, false)

    override fun setData(baseActivity: FragmentActivity) {
    }
}
