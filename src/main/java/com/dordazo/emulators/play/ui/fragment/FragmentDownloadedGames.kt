/*
 * Shows the games already downloaded, plus a panel for importing files from the device and a guide
 * for getting games from a site, with a radio group choosing which of the two is visible. setData
 * does all the wiring once the binding exists. It takes the activity-scoped view model, registers
 * this fragment as its callback and attaches the view model's adapter. It then checks a radio
 * button, which runs onCheckedChanged to pick the panel. The view model reports list, copy, delete
 * and file events back through the callback overrides, and onDestroyView unregisters the fragment.
 */
package com.dordazo.emulators.play.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.dordazo.emulators.build.BuildHelper
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.databinding.FragmentDownloadedGamesBinding
import com.dordazo.emulators.play.ui.adapter.StepAdapter
import com.dordazo.emulators.play.ui.model.FragmentDownloadedGamesViewModel
import com.dordazo.emulators.play.ui.model.GamesFragmentViewModel
import com.games.library.utils.EventLogger
import com.games.library.utils.kotlin.openLink

class FragmentDownloadedGames : BaseFragment(),
    GamesFragmentViewModel.Callback,
    RadioGroup.OnCheckedChangeListener {

    /**
     * The as? cast yields null whenever viewBinding is null or of another type, so every view
     * access below tolerates a missing binding.
     */
    private val binding get() = viewBinding as? FragmentDownloadedGamesBinding

    private var viewModel: FragmentDownloadedGamesViewModel? = null

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentDownloadedGamesBinding.inflate(inflater, container, false)
    }

    override fun setData(baseActivity: FragmentActivity) {

        // Only an explicit true hides the back button; a missing argument or false leaves it as
        // laid out.
        arguments?.getBoolean(ARG_EMBEDDED_IN_PAGER, false)?.let {
            if (it) binding?.back?.isGone = true
        }

        // Scoped to the activity, so the same instance and its items outlive this view, which is
        // why onDestroyView must remove the callback.
        viewModel = ViewModelProvider(baseActivity).get(FragmentDownloadedGamesViewModel::class.java)
        viewModel?.let { model ->
            model.addCallback(this)
            val recyclerAdapter = model.getRecyclerAdapter(baseActivity, true)

            binding?.recyclerView?.let { recycler ->
                recycler.layoutManager = BuildHelper.getLayoutManager(baseActivity)
                recycler.adapter = recyclerAdapter
            }

            // addFilteredItems reports whether the list ended up empty, and that is pushed through
            // onGamesListChanged once so the first layout is right without waiting for a callback.
            val showEmptyState = model.addFilteredItems()
            onGamesListChanged(showEmptyState)

            binding?.openDownloadsFolder?.setOnClickListener {
                EventLogger.sendEvent("DOWNLOAD_BUTTON_DEVICE")
                model.addFileClicked(baseActivity)
            }
        }

        // Five entries, 0 through 4, one per item StepAdapter binds.
        val data = ArrayList<Int>().apply {
            add(0)
            add(1)
            add(2)
            add(3)
            add(4)
        }

        binding?.recyclerSteps?.adapter = StepAdapter(data)

        binding?.back?.setOnClickListener { findNavController().popBackStack() }
        binding?.downloadGames?.setOnClickListener {
            EventLogger.sendEvent("DOWNLOAD_BUTTON_INTERNET")
            baseActivity.openLink("https://roms-portal.example/roms/gba/")
        }
        // The listener is attached before the initial check below, so that check runs
        // onCheckedChanged and sets the panel visibility.
        binding?.selectFrom?.setOnCheckedChangeListener(this)

        // True under DATA_KEY selects the site guide; false or an absent key selects the device
        // panel.
        if (arguments?.getBoolean(DATA_KEY, false) == true) openFromSite()
        else openFromDevice()

    }


    override fun onDestroyView() {
        // The activity's view model outlives this view; setData registers the next one.
        viewModel?.removeCallback(this)
        super.onDestroyView()
    }

    private fun openFromDevice() {
        // If fromDevice is missing, -1 clears the group's selection, and onCheckedChanged then
        // shows the site guide.
        binding?.selectFrom?.check(binding?.fromDevice?.id ?: -1)
    }

    private fun openFromSite() {
        binding?.selectFrom?.check(binding?.fromSite?.id ?: -1)
    }

    /**
     * Exactly one of the list layout and the empty-list text is visible at a time.
     */
    override fun onGamesListChanged(isEmpty: Boolean) {
        binding?.downloadListLayout?.isVisible = !isEmpty
        binding?.tvEmptyList?.isVisible = isEmpty
    }

    override fun onFileError(errorMsg: String) {
        Toast.makeText(requireActivity(), errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onCopySuccessful() {
        Toast.makeText(requireActivity(), R.string.copy_successful, Toast.LENGTH_SHORT).show()
    }

    override fun onDeletingComplete(isSuccessful: Boolean, errorMsg: String) {
        val msg = if (isSuccessful) getString(R.string.deleting_complete)
        else errorMsg
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * This also fires for programmatic check calls. Any id other than fromDevice's, including -1
     * from a cleared group, hides downloadLayout and shows siteGuide.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val isFromDeviceSelected = binding?.fromDevice?.let { checkedId == it.id } ?: false
        binding?.downloadLayout?.isVisible = isFromDeviceSelected
        binding?.siteGuide?.isGone = isFromDeviceSelected
    }

    companion object {

        /**
         * Lets Java callers use newInstance() with no arguments, which gives embeddedInPager =
         * false.
         */
        @JvmOverloads
        fun newInstance(
            embeddedInPager: Boolean = false,
        ): FragmentDownloadedGames {
            return FragmentDownloadedGames().apply {
                arguments = bundleOf(
                    ARG_EMBEDDED_IN_PAGER to embeddedInPager,
                )
            }
        }

        private const val ARG_EMBEDDED_IN_PAGER = "embedded_in_pager"
    }
}
