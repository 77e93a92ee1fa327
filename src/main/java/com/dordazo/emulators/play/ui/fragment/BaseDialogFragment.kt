/*
 * Base for full-screen dialog fragments whose views live in a ViewBinding that the subclass
 * creates. onCreateView builds the binding only when none is held, then calls setData with the
 * host activity on every view creation. onDestroyView drops the binding unless destroyView is
 * false, and it always calls the subclass hook.
 */
package com.dordazo.emulators.play.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.dordazo.emulators.play.R

abstract class BaseDialogFragment : DialogFragment() {

    protected var viewBinding: ViewBinding? = null
    /**
     * A subclass sets this false to keep the binding and its views across view destruction, so
     * onCreateView reuses them.
     */
    protected var destroyView = true

    protected abstract fun setData(baseActivity: FragmentActivity)
    protected abstract fun setViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding

    protected abstract fun destroyView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
    }


    override fun onDestroyView() {
        if (destroyView) {
            viewBinding = null
        }
        destroyView()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (viewBinding?.root == null)
            viewBinding = setViewBinding(inflater, container)
        // setData runs on each onCreateView, even when the binding is reused, so it must tolerate
        // repeated calls.
        activity?.let { setData(it) }
        return viewBinding?.root
    }
}
