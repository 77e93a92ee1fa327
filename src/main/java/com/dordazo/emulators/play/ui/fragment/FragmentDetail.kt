/*
 * Shows one game's detail screen, built from a GamesListItem passed as JSON under the
 * "GamesListItem" argument: its name, cover, a favorite toggle and a download/play progress
 * button. setData gets the activity-scoped view models, adds a banner if one is wanted here, and
 * wires the listeners. When a download starts, an observer is registered forever on the
 * repository's downloads list. It feeds progress for this game into updateAction, which picks the
 * progress, Play or Download state and removes the observer once the game finishes or stops. Only
 * one observer is held at a time, and onDestroyView removes it.
 */
package com.dordazo.emulators.play.ui.fragment

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.games.library.business.admob.AdMobBannerHelper
import com.games.library.downloader.DownloadInfo
import com.games.library.utils.kotlin.toPx
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.business.BusinessController
import com.dordazo.emulators.play.databinding.FragmentDetailBinding
import com.dordazo.emulators.play.ui.model.FragmentAllGamesViewModel
import com.dordazo.emulators.play.ui.model.FragmentMainViewModel
import com.dordazo.emulators.play.ui.model.GamesListItem
import com.google.gson.Gson
import com.squareup.picasso.Picasso

class FragmentDetail : BaseDialogFragment() {

    /**
     * Casts the base's viewBinding on every access, so if viewBinding is null or holds another
     * binding type, the cast throws.
     */
    private val binding: FragmentDetailBinding
        get() = viewBinding as FragmentDetailBinding

    private var viewModel: FragmentAllGamesViewModel? = null
    private var mainViewModel: FragmentMainViewModel? = null

    /**
     * Kept in a field because observeForever observers are not tied to any lifecycle and must be
     * removed by hand.
     */
    private var downloadObserver: Observer<List<DownloadInfo>>? = null

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentDetailBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadObserver?.let {
            // Without this, a still-registered observer would keep calling updateAction after the
            // view is gone.
            viewModel?.repository?.downloadsList?.removeObserver(it)
        }
    }

    override fun destroyView() {}

    override fun setData(baseActivity: FragmentActivity) {
        viewModel = ViewModelProvider(baseActivity).get(FragmentAllGamesViewModel::class.java)
        mainViewModel = ViewModelProvider(baseActivity).get(FragmentMainViewModel::class.java)
        // The banner is added only when the main view model asks for one at DETAIL_CARD_BANNER;
        // bindToLifecycle ties the ad to the view's lifecycle.
        if (mainViewModel?.needBannerInPlace(BusinessController.AdPlace.DETAIL_CARD_BANNER) == true) {
            AdMobBannerHelper(baseActivity, "ca-app-pub-0000000000000000/0000000000").apply {
                bindToLifecycle(viewLifecycleOwner)
                attach(binding.adFrame)
            }
        }

        binding.back.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.progressButton.setBtnHeight(40.toPx)

        var gamesListItem: GamesListItem
        // With no argument, the whole block is skipped and the screen gets no data or listeners.
        arguments?.getString("GamesListItem")?.apply {
            gamesListItem = Gson().fromJson(this, GamesListItem::class.java)

            binding.gameName.text = gamesListItem.name
            // A game counts as a favorite when its romUrl is in the favorites; with no view model
            // it shows unchecked.
            binding.favorites.isChecked = viewModel?.favorites?.contains(gamesListItem.romUrl) ?: false

            binding.favorites.setOnCheckedChangeListener { _, isChecked ->
                viewModel?.manageFavorites(gamesListItem, isChecked)
            }

            binding.progressButton.setOnClickListener {
                viewModel?.onGameActionBtnClicked(gamesListItem)

                // A tap while downloading clears isDownloading; a tap on a game neither
                // downloading nor downloaded sets it and starts watching progress. A downloaded
                // game keeps its flags, and the button only changes when the observer fires.
                if (gamesListItem.isDownloading) {
                    gamesListItem.isDownloading = false
                } else if (!gamesListItem.isDownloaded) {
                    gamesListItem.isDownloading = true
                    createDownloadObserver(gamesListItem)
                    downloadObserver?.let {
                        viewModel?.repository?.downloadsList?.observeForever(it)
                    }
                }

                // Runs on every tap, whatever the download state.
                viewModel?.lastGameDataRepository?.updateInsideRatingAndSave(gamesListItem.name, baseActivity)
            }

            Picasso.get().setIndicatorsEnabled(false)
            Picasso.get().load(Uri.parse(gamesListItem.coverUrl)).placeholder(R.drawable.splash_icon)
                .error(R.drawable.splash_icon).fit().into(binding.gameImage)

            // -1 means there is no progress report yet: a game already downloading gets its
            // observer attached again, and any other game shows its Play or Download state.
            updateAction(gamesListItem, -1)
        }
    }

    private fun createDownloadObserver(gamesListItem: GamesListItem) {
        // The replaced observer stops first, so none is left past this view.
        downloadObserver?.let { viewModel?.repository?.downloadsList?.removeObserver(it) }
        // Each emission scans the whole list and passes on only the entries whose url equals this
        // game's romUrl.
        downloadObserver = Observer { list ->
            list.forEach { download ->
                if (download.url == gamesListItem.romUrl) {
                    handleProgress(download.progress, gamesListItem)
                }
            }
        }
    }

    private fun handleProgress(progress: Int, gameItem: GamesListItem) {
        updateAction(gameItem, progress)
    }

    /**
     * For example, progress 42 while downloading sets the bar to 42 and the text to "42%", while
     * progress 100 ends in the Play state. Any exception here is caught and dropped.
     */
    private fun updateAction(item: GamesListItem, progress: Int) {
        try {
            binding.progressButton.isFree(item.isFree)
            // Marking the game finished first lets this same call fall into the downloaded branch
            // below.
            if (progress >= 100) {
                item.isDownloaded = true
                item.isDownloading = false
            }

            if (item.isDownloading) {
                // The method returns before touching the bar, so the button keeps its current look
                // until the first emission.
                if (progress == -1) {
                    createDownloadObserver(item)
                    downloadObserver?.let {
                        viewModel?.repository?.downloadsList?.observeForever(it)
                    }
                    return
                } else {
                    binding.progressButton.setProgress(progress)
                    binding.progressButton.setText("$progress%")
                }
            } else if (item.isDownloaded) {
                downloadObserver?.let {
                    viewModel?.repository?.downloadsList?.removeObserver(it)
                }
                binding.progressButton.setProgress(100)
                binding.progressButton.setText(R.string.play, R.drawable.ic_play)
            } else {
                // A game neither downloading nor downloaded shows an empty bar with the Download
                // label.
                downloadObserver?.let {
                    viewModel?.repository?.downloadsList?.removeObserver(it)
                }
                binding.progressButton.setProgress(0)
                binding.progressButton.setText(R.string.download, R.drawable.ic_download)
            }
        } catch (ignored: Exception) {
        }
    }
}
