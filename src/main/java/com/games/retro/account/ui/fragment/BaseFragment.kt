/*
 * Base for plain fragments with the same pattern: it inflates the binding once, calls setData on
 * each onCreateView and clears the binding in onDestroyView. Here destroyView is private and never
 * changed, so the binding is always cleared.
 */
package com.games.retro.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseFragment : Fragment() {

    protected var viewBinding: ViewBinding? = null
    private var destroyView = true

    override fun onDestroyView() {
        if (destroyView) viewBinding = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (viewBinding?.root == null) {
            setViewBinding(inflater, container).also {
                viewBinding = it
            }
        }
        // setData is skipped when the fragment is not attached to an activity.
        activity?.let {
            setData(it)
        }

        return viewBinding?.root
    }

    protected abstract fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding
    protected abstract fun setData(baseActivity: FragmentActivity)
}
