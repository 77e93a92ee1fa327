/*
 * Shows the home screen's three game lists, favorites, latest and all games, whose adapters come
 * from a view model scoped to the activity, so the same adapters outlive this fragment's views.
 * setData registers the fragment as a callback on the view model and on each adapter, then
 * attaches the adapters to the views. Edit events from the adapters fade a progress bar in and out
 * and dim the main list. View-model callbacks turn download and delete results into toasts, show
 * the demo warning dialog and hide empty sections. Every view access goes through the nullable
 * binding.
 */
package com.games.retro.account.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.games.retro.account.R
import com.games.retro.account.databinding.FragmentHomeBinding
import com.games.retro.account.ui.activity.MainActivity
import com.games.retro.account.ui.dialogs.DemoWarningDialog
import com.games.retro.account.ui.model.FragmentAllGamesViewModel
import com.games.retro.account.ui.model.GamesFragmentViewModel
import com.games.retro.build.BuildHelper
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter

class FragmentHome: BaseFragment(), SortedListAdapter.Callback, GamesFragmentViewModel.Callback {
    companion object {
        fun newInstance(): FragmentHome {
            return FragmentHome()
        }
    }

    /**
     * This is a safe cast of the base class binding, so it is null when no view exists, and the
     * calls that use it then do nothing.
     */
    private val binding
        get() = viewBinding as? FragmentHomeBinding

    private var viewModel: FragmentAllGamesViewModel? = null

    /**
     * This holds the one running progress-bar fade, so the next edit event can cancel it before
     * starting the opposite fade.
     */
    private var mAnimator: Animator? = null

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun setData(baseActivity: FragmentActivity) {
        viewModel = ViewModelProvider(requireActivity())[FragmentAllGamesViewModel::class.java]

        viewModel?.let { viewModel ->

            viewModel.addCallback(this)

            val adapterFavorites = viewModel.getRecyclerFavoritesAdapter(activity)
            adapterFavorites.addCallback(this)
            binding?.favorites?.adapter = adapterFavorites

            val adapterLatest = viewModel.getRecyclerLatestAdapter(activity)
            adapterLatest.addCallback(this)
            binding?.latest?.adapter = adapterLatest

            val adapter = viewModel.getRecyclerAdapter(activity, false)
            adapter.addCallback(this)
            binding?.recyclerView?.layoutManager = BuildHelper.getLayoutManager(baseActivity)
            binding?.recyclerView?.adapter = adapter
        }

        // Handle a VIEW intent that opened the activity, then consume its data
        val intent = requireActivity().intent
        if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.let { data ->
                viewModel?.handleUri(requireActivity() as? MainActivity, data, false)
            }
            // The action is left as it is, but the data is cleared, so a later setData on the same
            // activity intent finds null data and skips handleUri.
            intent.data = null
        }
    }

    override fun onDestroyView() {
        // The adapters belong to the activity-scoped view model, so this fragment leaves them with
        // its view; setData adds it again to the next view.
        for (list in listOf(binding?.favorites, binding?.latest, binding?.recyclerView)) {
            (list?.adapter as? SortedListAdapter<*>)?.removeCallback(this)
        }
        super.onDestroyView()
    }

    override fun onEditStarted() {
        // The bar starts from alpha 0 only when it was GONE. If it is still visible, for example
        // halfway through a fade-out, the new fade-in starts from its current alpha.
        if (binding?.progressBar?.visibility == View.GONE) {
            binding?.progressBar?.visibility = View.VISIBLE
            binding?.progressBar?.alpha = 0f
        }
        try {
            mAnimator?.cancel()
            mAnimator = ObjectAnimator.ofFloat(binding?.progressBar, View.ALPHA, 1f)
            mAnimator?.interpolator = AccelerateDecelerateInterpolator()
            mAnimator?.start()
        } catch (_: Exception) { }
        // The list stays at half opacity until onEditFinished restores it.
        binding?.recyclerView?.animate()?.alpha(0.5f)
    }

    override fun onEditFinished() {
        // After the list is sorted again, it jumps back to the first item.
        binding?.recyclerView?.scrollToPosition(0)
        binding?.recyclerView?.animate()?.alpha(1f)
        try {
            mAnimator?.cancel()
            mAnimator = ObjectAnimator.ofFloat(binding?.progressBar, View.ALPHA, 0f)
            mAnimator?.interpolator = AccelerateDecelerateInterpolator()
            mAnimator?.addListener(object : AnimatorListenerAdapter() {
                // Cancelling an Animator calls onAnimationCancel and then onAnimationEnd. This
                // flag stops a fade-out that onEditStarted cancelled from hiding the bar that is
                // now fading back in.
                private var mCanceled = false
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!mCanceled) {
                        binding?.progressBar?.visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    mCanceled = true
                }
            })
            mAnimator?.start()
        } catch (_: Exception) { }
    }

    /**
     * The user sees only a generic message, while the file name and the error text go to the log.
     */
    override fun onDownloadError(fileName: String, message: String) {
        activity?.let {
            Toast.makeText(it, R.string.cannot_download_rom, Toast.LENGTH_LONG).show()
        }
        Log.e("Download error", "Cannot download $fileName\n$message")
    }

    override fun onDownloadComplete(fileName: String) {
        activity?.let {
            Toast.makeText(it, R.string.file_downloaded, Toast.LENGTH_SHORT).show()
        }
        viewModel?.onDownloadComplete()
    }

    /**
     * On failure, the caller's errorMsg is shown as it is, and an empty string gives an empty
     * toast.
     */
    override fun onDeletingComplete(isSuccessful: Boolean, errorMsg: String) {
        activity?.let {
            val msg = if (isSuccessful) {
                getString(R.string.deleting_complete)
            } else {
                errorMsg
            }
            Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only one dialog with this tag is shown at a time. If one already exists, the new dialog is
     * dropped and only its click listener, if it has one, is handed to the existing dialog. If the
     * existing fragment is not a DemoWarningDialog, nothing happens.
     */
    override fun showDemoWarningDialog(dialogFragment: DemoWarningDialog) {
        val fm = parentFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("Demo warning dialog")
        if (prev == null) {
            dialogFragment.show(ft, "Demo warning dialog")
        } else if (prev is DemoWarningDialog && dialogFragment.dialogClickListener != null) {
            prev.addDialogClickListener(dialogFragment.dialogClickListener)
        }
    }

    /**
     * The title and the list are hidden or shown together, so an empty section leaves no heading
     * behind.
     */
    override fun onGamesFavoritesChanged(isEmpty: Boolean) {
        super.onGamesFavoritesChanged(isEmpty)
        binding?.favoritesTitle?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding?.favorites?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onGamesLatestChanged(isEmpty: Boolean) {
        super.onGamesLatestChanged(isEmpty)
        binding?.latestTitle?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding?.latest?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
