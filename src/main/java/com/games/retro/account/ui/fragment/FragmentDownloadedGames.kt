/*
 * Lists downloaded games from an activity-scoped view model and registers itself as that model's
 * callback. The model reports whether the list is empty, file errors, copy success and delete
 * results; the fragment turns these into visibility changes and short toasts.
 */
package com.games.retro.account.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.games.retro.account.R
import com.games.retro.account.databinding.FragmentDownloadedGamesBinding
import com.games.retro.account.ui.model.FragmentDownloadedGamesViewModel

class FragmentDownloadedGames : BaseFragment(), FragmentDownloadedGamesViewModel.Callback {

    private val binding: FragmentDownloadedGamesBinding?
        get() = viewBinding as? FragmentDownloadedGamesBinding

    private var viewModel: FragmentDownloadedGamesViewModel? = null

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentDownloadedGamesBinding.inflate(inflater, container, false)
    }

    override fun setData(baseActivity: FragmentActivity) {
        viewModel = ViewModelProvider(baseActivity).get(FragmentDownloadedGamesViewModel::class.java)

        viewModel?.apply {
            // The callback is added on every setData call, that is, on each view creation.
            addCallback(this@FragmentDownloadedGames)
            val recyclerAdapter = getRecyclerAdapter(baseActivity, true)
            binding?.recyclerView?.layoutManager = LinearLayoutManager(baseActivity)
            binding?.recyclerView?.adapter = recyclerAdapter

            // The folder button passes the activity to the view model's addFileClicked.
            binding?.openDownloadsFolder?.setOnClickListener { addFileClicked(baseActivity) }
        }
    }

    /**
     * An empty list hides the list layout and shows the empty-list text; a non-empty list does the
     * opposite.
     */
    override fun onGamesListChanged(isEmpty: Boolean) {
        binding?.downloadListLayout?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding?.tvEmptyList?.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * requireActivity throws if this callback arrives while the fragment is detached.
     */
    override fun onFileError(errorMsg: String) = Toast.makeText(requireActivity(), errorMsg, Toast.LENGTH_SHORT).show()

    override fun onCopySuccessful() = Toast.makeText(requireActivity(), R.string.copy_successful, Toast.LENGTH_SHORT).show()

    /**
     * Success shows the fixed deleting_complete text; failure shows the view model's errorMsg.
     */
    override fun onDeletingComplete(isSuccessful: Boolean, errorMsg: String) {
        Toast.makeText(requireActivity(), if (isSuccessful) getString(R.string.deleting_complete) else errorMsg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun newInstance() = FragmentDownloadedGames()
    }
}
