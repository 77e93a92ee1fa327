/*
 * Base for full-screen, frameless dialogs. It inflates a ViewBinding once through setViewBinding,
 * calls setData each time the view is created, and releases the binding on view destruction when
 * destroyView is true.
 */
package com.games.retro.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.games.retro.account.R

abstract class BaseDialogFragment : DialogFragment() {

    protected var viewBinding: ViewBinding? = null
    protected var destroyView = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
    }

    override fun onDestroyView() {
        if (destroyView) viewBinding = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new binding is inflated only when none exists; when a subclass sets destroyView to
        // false, the earlier binding and its root are returned again.
        if (viewBinding?.root == null) {
            setViewBinding(inflater, container).also {
                viewBinding = it
            }
        }
        // setData runs on every view creation, so listeners are bound again; it is skipped when
        // the fragment has no activity.
        activity?.let { setData(it) }

        return viewBinding?.root
    }

    protected abstract fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding
    protected abstract fun setData(baseActivity: FragmentActivity)
}
