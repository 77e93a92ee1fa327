/*
 * Home screen with the full games list and its popularity or alphabetical sort switch, a favorites
 * strip, and a card for the game with the newest save state. setData binds the activity-scoped
 * view model and its adapters to this fragment as callback, after which list, favorites, download
 * and edit events arrive through the overrides. updateLatestSavedGameCard rebuilds the card on
 * setup, on resume and on list changes. While the chosen save is under an hour old, a main-thread
 * runnable reposts every five minutes to refresh its "saved ago" label. onPause and onDestroyView
 * cancel that runnable, and onDestroyView also unregisters every callback.
 */
package com.dordazo.emulators.play.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.dordazo.emulators.build.BuildHelper
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.databinding.FragmentHomeBinding
import com.dordazo.emulators.play.ui.activity.MainActivity
import com.dordazo.emulators.play.ui.adapter.GamesListRecyclerAdapter
import com.dordazo.emulators.play.ui.dialogs.DemoWarningDialog
import com.dordazo.emulators.play.ui.model.FragmentAllGamesViewModel
import com.dordazo.emulators.play.ui.model.GamesFragmentViewModel
import com.dordazo.emulators.play.ui.model.GamesListItem
import com.dordazo.emulators.play.ui.transformation.BlurredCoverTransformation
import com.dordazo.emulators.play.ui.view.ProgressButtonView
import com.dordazo.emulators.play.utils.multi_core.RetroGameView
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter
import com.squareup.picasso.Picasso

import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * The same string is used as the request key and bundle key in the addGame and useGuide fragment
 * results, and FragmentDownloadedGames reads a boolean under it from its arguments.
 */
const val DATA_KEY = "data_value"

class FragmentHome : BaseFragment(),
    SortedListAdapter.Callback,
    GamesFragmentViewModel.Callback {
    /**
     * Holds the running progress-bar fade so the next start or finish can cancel it before
     * starting the opposite fade.
     */
    private var mAnimator: Animator? = null

    private val binding get() = viewBinding as? FragmentHomeBinding
    private var viewModel: FragmentAllGamesViewModel? = null
    /**
     * Mirrors savedProgress?.game; the card click listeners read it at click time, so they always
     * act on the game the card currently shows.
     */
    private var savedProgressGame: GamesListItem? = null
    private var savedProgress: SavedProgress? = null
    /**
     * Bound to the main looper so the runnable updates views on the UI thread.
     */
    private val savedProgressTimeHandler = Handler(Looper.getMainLooper())
    /**
     * Reads lastModified on every run, so a newer write to the same file is reflected; it stops
     * silently once savedProgress is cleared, and it reposts itself only while the save is under
     * an hour old.
     */
    private val savedProgressTimeRunnable = object : Runnable {
        override fun run() {
            val progress = savedProgress ?: return
            updateLatestSavedTime(progress.saveFile.lastModified())
            scheduleSavedProgressTimeUpdate(progress.saveFile.lastModified())
        }
    }

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentHomeBinding.inflate(inflater, container, false)


    override fun setData(baseActivity: FragmentActivity) {
        viewModel = ViewModelProvider(baseActivity)[FragmentAllGamesViewModel::class.java]

        viewModel?.apply {
            addCallback(this@FragmentHome)
            val favoritesAdapter = getRecyclerFavoritesAdapter(activity)
            favoritesAdapter.addCallback(this@FragmentHome)
            binding?.favorites?.adapter = favoritesAdapter

            binding?.recyclerView?.layoutManager =
                BuildHelper.getLayoutManager(baseActivity)
            // Restores the stored sort mode without scrolling; this is also what attaches the main
            // list adapter.
            applyAllGamesSortMode(allGamesSortMode, scrollToTop = false)
        }

        // The card and its continue button start the same action for the same game.
        binding?.root?.findViewById<View>(R.id.latest_saved_game)?.setOnClickListener {
            savedProgressGame?.let { game -> viewModel?.onGameActionBtnClicked(game) }
        }
        binding?.root?.findViewById<ProgressButtonView>(R.id.latest_saved_game_continue)?.setOnClickListener {
            savedProgressGame?.let { game -> viewModel?.onGameActionBtnClicked(game) }
        }

        binding?.sortByPopularity?.setOnClickListener {
            applyAllGamesSortMode(GamesFragmentViewModel.GamesSortMode.POPULARITY, scrollToTop = true)
        }
        binding?.sortByAlphabet?.setOnClickListener {
            applyAllGamesSortMode(GamesFragmentViewModel.GamesSortMode.ALPHABETICAL, scrollToTop = true)
        }

        binding?.addGame?.setOnClickListener {
            // The parent's listener receives false from addGame and true from useGuide under this
            // key.
            parentFragmentManager.setFragmentResult(
                "data_value",
                bundleOf("data_value" to false))
        }
        binding?.useGuide?.setOnClickListener {
            parentFragmentManager.setFragmentResult(
                "data_value",
                bundleOf("data_value" to true))
        }

        // Open a game passed in through a VIEW intent
        val incomingIntent = requireActivity().intent
        // The intent belongs to the activity and survives view recreation, so its data is nulled
        // after handling to stop a later setData from opening the same game again.
        if (Intent.ACTION_VIEW == incomingIntent?.action) {
            incomingIntent.data?.let { uri ->
                viewModel?.handleUri(requireActivity() as? MainActivity, uri, false)
            }
            // Clear the handled intent data.
            incomingIntent.data = null
        }

        updateLatestSavedGameCard()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the card so that save files written while this fragment was paused are picked
        // up, and restarts the label refresh stopped in onPause.
        updateLatestSavedGameCard()
    }

    override fun onPause() {
        stopSavedProgressTimeUpdates()
        super.onPause()
    }

    override fun onDestroyView() {
        stopSavedProgressTimeUpdates()
        // The activity's view model and its adapters outlive this view; setData registers the
        // next one.
        viewModel?.removeCallback(this)
        (binding?.favorites?.adapter as? GamesListRecyclerAdapter)?.removeCallback(this)
        (binding?.recyclerView?.adapter as? GamesListRecyclerAdapter)?.removeCallback(this)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): FragmentHome {
            return FragmentHome()
        }
    }

    private data class SavedProgress(val game: GamesListItem, val saveFile: File)

    private fun applyAllGamesSortMode(
        sortMode: GamesFragmentViewModel.GamesSortMode,
        scrollToTop: Boolean
    ) {
        /**
         * Local shadow of the property, so the rest of the method works on a non-null view model.
         */
        val viewModel = viewModel ?: return
        viewModel.allGamesSortMode = sortMode

        /**
         * The mode is stored on the view model first; then the adapter is fetched, attached and
         * refilled, and addFilteredItems' emptiness result drives the empty-state views.
         */
        val allAdapter: GamesListRecyclerAdapter = viewModel.getRecyclerAdapter(activity, false)
        allAdapter.addCallback(this)
        binding?.recyclerView?.adapter = allAdapter
        onGamesListChanged(viewModel.addFilteredItems())
        if (scrollToTop) {
            // Only user taps scroll to the top; the initial restore keeps the list where it is.
            binding?.recyclerView?.scrollToPosition(0)
        }
        updateSortModeControls(sortMode)
    }

    /**
     * Returns without styling when the fragment is no longer attached to a context.
     */
    private fun updateSortModeControls(sortMode: GamesFragmentViewModel.GamesSortMode) {
        val ctx: Context = context ?: return
        val selectedTextColor = ContextCompat.getColor(ctx, R.color.colorWhite)
        val unselectedTextColor = ContextCompat.getColor(ctx, R.color.colorPrimary)
        // Exactly one segment looks selected: popularity when the mode is POPULARITY, and the
        // alphabet segment for any other mode.
        val popularitySelected = sortMode == GamesFragmentViewModel.GamesSortMode.POPULARITY

        binding?.sortByPopularity?.setBackgroundResource(
            if (popularitySelected) R.drawable.bg_sort_segment_selected
            else R.drawable.bg_sort_segment_unselected
        )
        binding?.sortByPopularity?.setTextColor(
            if (popularitySelected) selectedTextColor else unselectedTextColor
        )

        binding?.sortByAlphabet?.setBackgroundResource(
            if (popularitySelected) R.drawable.bg_sort_segment_unselected
            else R.drawable.bg_sort_segment_selected
        )
        binding?.sortByAlphabet?.setTextColor(
            if (popularitySelected) unselectedTextColor else selectedTextColor
        )
    }

    override fun onEditStarted() {
        if (binding?.progressBar == null) {
            return
        }
        binding?.progressBar?.apply {
            // A hidden bar is shown at alpha 0 so the fade-in starts from transparent; a bar that
            // is already visible fades from its current alpha.
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
                alpha = 0f
            }
        }

        try {
            // Cancelling first stops a still-running fade-out from competing with this fade-in
            // over alpha.
            mAnimator?.cancel()
            mAnimator = ObjectAnimator.ofFloat(binding?.progressBar, View.ALPHA, 1f).apply {
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }
        } catch (ex: java.lang.Exception) {
        }
        // Dims the list to half opacity while the edit runs; onEditFinished restores it.
        binding?.recyclerView?.animate()?.alpha(0.5f)
    }

    override fun onEditFinished() {
        if (binding?.progressBar == null) {
            return
        }

        binding?.recyclerView?.animate()?.alpha(1f)

        try {
            mAnimator?.cancel()
            mAnimator = ObjectAnimator.ofFloat(binding?.progressBar, View.ALPHA, 0f).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    // Android animators call onAnimationEnd after onAnimationCancel too, so this
                    // flag keeps a fade-out cut short by onEditStarted from hiding the bar.
                    private var mCanceled = false

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        mCanceled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!mCanceled) {
                            binding?.progressBar?.visibility = View.GONE
                        }
                    }
                })
                start()
            }
        } catch (ex: java.lang.Exception) {
        }
    }

    override fun onDownloadError(fileName: String, message: String) {
        activity?.let {
            Toast.makeText(it, R.string.cannot_download_rom, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDownloadComplete(fileName: String) {
        activity?.let {
            Toast.makeText(it, R.string.file_downloaded, Toast.LENGTH_SHORT).show()
        }
        // The view model is told about the finished download after the toast is shown.
        viewModel?.onDownloadComplete()
    }

    override fun onDeletingComplete(isSuccessful: Boolean, errorMsg: String) {
        activity?.let {
            Toast.makeText(
                it,
                if (isSuccessful) getString(R.string.deleting_complete)
                else errorMsg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun showDemoWarningDialog(dialogFragment: DemoWarningDialog) {
        val fragmentManager = parentFragmentManager
        val tag = "Demo warning dialog"
        val transaction = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag(tag)

        // If a dialog with this tag is already present, the new one is not shown; its click
        // listener is added to the existing dialog instead.
        if (prev == null) {
            dialogFragment.show(transaction, tag)
        } else {
            if (prev is DemoWarningDialog) {
                dialogFragment.dialogClickListener?.let { listener ->
                    prev.addDialogClickListener(listener)
                }
            }
        }
    }

    override fun onGamesFavoritesChanged(isEmpty: Boolean) {
        super.onGamesFavoritesChanged(isEmpty)
        // The title and the strip hide and show together.
        binding?.favoritesTitle?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding?.favorites?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onGamesLatestChanged(isEmpty: Boolean) {
        super.onGamesLatestChanged(isEmpty)
        updateLatestSavedGameCard()
    }

    override fun onGamesListChanged(isEmpty: Boolean) {
        super.onGamesListChanged(isEmpty)
        binding?.allGamesContent?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding?.noGamesLayout?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // The card is derived from the view model's allGames, so any list change rebuilds it.
        updateLatestSavedGameCard()
    }

    /**
     * Recomputes the newest save, stores it for the runnable and click listeners, and shows or
     * hides the card; it returns without touching any state once the binding is gone.
     */
    private fun updateLatestSavedGameCard() {
        val root = binding?.root ?: return
        val progress = findLatestSavedProgress()
        savedProgress = progress
        savedProgressGame = progress?.game

        val hasProgress = progress != null
        binding?.latestTitle?.visibility = if (hasProgress) View.VISIBLE else View.GONE
        root.findViewById<View?>(R.id.latest_saved_game)?.visibility =
            if (hasProgress) View.VISIBLE else View.GONE

        // Cancelling before the possible reschedule leaves at most one pending refresh, and none
        // when there is no save.
        stopSavedProgressTimeUpdates()
        if (progress == null) {
            return
        }

        root.findViewById<TextView>(R.id.latest_saved_game_title)?.text = progress.game.name
        updateLatestSavedTime(progress.saveFile.lastModified())
        scheduleSavedProgressTimeUpdate(progress.saveFile.lastModified())
        root.findViewById<ProgressButtonView>(R.id.latest_saved_game_continue)?.apply {
            setPlayStyle()
            // Shows the button as a fully loaded, free play button labelled with the continue
            // text.
            setProgress(100)
            isFree(true)
            setText(getString(R.string.continue_saved_game))
        }

        val cover = root.findViewById<ImageView>(R.id.latest_saved_game_cover)
        val background = root.findViewById<ImageView>(R.id.latest_saved_game_background)
        val coverUri = progress.game.coverUrl!!
        // A blank URL shows the splash icon as the cover and a blurred splash as the background;
        // otherwise both images load from the URL, with the splash icon as placeholder and error
        // image.
        if (coverUri.isBlank()) {
            cover.setImageResource(R.drawable.splash_icon)
            Picasso.get()
                .load(R.drawable.splash_icon)
                .fit()
                .centerCrop()
                .transform(
                    BlurredCoverTransformation(
                        LATEST_SAVED_BG_ZOOM,
                        LATEST_SAVED_BG_BLUR_RADIUS
                    )
                )
                .into(background)
        } else {
            Picasso.get()
                .load(coverUri.toUri())
                .placeholder(R.drawable.splash_icon)
                .error(R.drawable.splash_icon)
                .fit()
                .into(cover)
            Picasso.get()
                .load(coverUri.toUri())
                .placeholder(R.drawable.splash_icon)
                .error(R.drawable.splash_icon)
                .fit()
                .centerCrop()
                .transform(
                    BlurredCoverTransformation(
                        LATEST_SAVED_BG_ZOOM,
                        LATEST_SAVED_BG_BLUR_RADIUS
                    )
                )
                .into(background)
        }
    }

    /**
     * For each downloaded game, it lists save states through RetroGameView.Storage under the ROM's
     * file name and keeps the newest usable one. It then returns the game whose newest save is
     * latest overall, for example a save at 10:05 over one at 10:00. Games without usable saves or
     * without a last path segment drop out, and the result is null when none remain or there is no
     * context.
     */
    private fun findLatestSavedProgress(): SavedProgress? {
        val ctx = context ?: return null
        return viewModel?.allGames
            ?.asSequence()
            ?.filter { it.isDownloaded }
            ?.mapNotNull { game ->
                val romName = Uri.parse(game.romUrl).lastPathSegment ?: return@mapNotNull null
                RetroGameView.Storage(ctx, romName).state
                    .filter { isUsableSaveState(it) }
                    .maxByOrNull { it.lastModified() }
                    ?.let { lastSave -> SavedProgress(game, lastSave) }
            }
            ?.maxByOrNull { it.saveFile.lastModified() }
    }

    private fun updateLatestSavedTime(lastModified: Long) {
        val root = binding?.root ?: return
        root.findViewById<TextView>(R.id.latest_saved_game_saved_at)?.text =
            getString(R.string.latest_saved_time_template, formatSavedAgo(lastModified))
    }

    // The "saved ago" label is refreshed only while the save is less than an hour old.
    private fun scheduleSavedProgressTimeUpdate(lastModified: Long) {
        // After cancelling any pending refresh, a save 59 minutes old still posts one; five
        // minutes later it reads 64 minutes, the label switches to hours and no further refresh is
        // posted.
        stopSavedProgressTimeUpdates()
        val ageMinutes = getAgeMinutes(lastModified)
        if (ageMinutes < 60L) {
            savedProgressTimeHandler.postDelayed(
                savedProgressTimeRunnable,
                SAVED_PROGRESS_TIME_UPDATE_INTERVAL_MS
            )
        }
    }

    private fun stopSavedProgressTimeUpdates() {
        savedProgressTimeHandler.removeCallbacks(savedProgressTimeRunnable)
    }

    /**
     * Counts only existing, non-empty regular files, and skips names ending in .png in any letter
     * case.
     */
    private fun isUsableSaveState(file: File): Boolean =
        file.isFile && file.exists() && file.length() > 0L && !file.name.endsWith(".png", ignoreCase = true)

    /**
     * For 45 minutes the minutes plural is used with 45; for 150 minutes toHours gives 2, so the
     * text shows 2 hours; from 1440 minutes the text shows calendar days, at least 1.
     */
    private fun formatSavedAgo(lastModified: Long): String {
        val ageMinutes = getAgeMinutes(lastModified)
        return when {
            ageMinutes < 60L -> resources.getQuantityString(
                R.plurals.latest_saved_minutes,
                ageMinutes.toInt(),
                ageMinutes.toInt()
            )
            ageMinutes < 1440L -> {
                val hours = TimeUnit.MINUTES.toHours(ageMinutes).toInt()
                resources.getQuantityString(R.plurals.latest_saved_hours, hours, hours)
            }
            else -> {
                val days = max(1, getCalendarDayDifference(lastModified))
                resources.getQuantityString(R.plurals.latest_saved_days, days, days)
            }
        }
    }

    /**
     * A timestamp in the future clamps to age 0, and any age under a minute becomes 1, so a save
     * made 30 seconds ago reads as 1 minute.
     */
    private fun getAgeMinutes(lastModified: Long): Long {
        val ageMillis = max(0L, System.currentTimeMillis() - lastModified)
        return max(1L, TimeUnit.MILLISECONDS.toMinutes(ageMillis))
    }

    /**
     * Both values are truncated to midnight, so this counts calendar-day boundaries rather than
     * 24-hour spans; a save at 23:00 two days ago gives 2 even when fewer than 48 hours have
     * passed.
     */
    private fun getCalendarDayDifference(lastModified: Long): Int {
        val savedDay = Calendar.getInstance().apply {
            timeInMillis = lastModified
            clearTime()
        }
        val today = Calendar.getInstance().apply { clearTime() }
        val diffMillis = max(0L, today.timeInMillis - savedDay.timeInMillis)
        return TimeUnit.MILLISECONDS.toDays(diffMillis).toInt()
    }

    private fun Calendar.clearTime() {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

}

/**
 * Passed to BlurredCoverTransformation for the blurred background of the saved-game card.
 */
private const val LATEST_SAVED_BG_ZOOM = 4f
private const val LATEST_SAVED_BG_BLUR_RADIUS = 16
/**
 * 5 × 60,000 ms = 300,000 ms, five minutes between label refreshes.
 */
private const val SAVED_PROGRESS_TIME_UPDATE_INTERVAL_MS = 5 * 60_000L
