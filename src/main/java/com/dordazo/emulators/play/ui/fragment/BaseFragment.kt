/*
 * Gives ordinary fragments the same binding lifecycle as the dialog base. The subclass inflates a
 * ViewBinding when none is held, setData runs with the host activity on each view creation, and
 * the binding is cleared when the view is destroyed.
 */
package com.dordazo.emulators.play.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseFragment : Fragment() {

    protected var viewBinding: ViewBinding? = null

    protected abstract fun setData(baseActivity: FragmentActivity)
    protected abstract fun setViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding

    /**
     * Private and never reassigned in this class, so onDestroyView always clears the binding.
     */
    private var destroyView: Boolean = true

    override fun onDestroyView() {
        if (destroyView) viewBinding = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null binding means first creation or a cleared view; otherwise the views already held
        // are returned again.
        if (viewBinding?.root == null)
            viewBinding = setViewBinding(inflater, container)
        activity?.let { setData(it) }
        return viewBinding?.root
    }
}
