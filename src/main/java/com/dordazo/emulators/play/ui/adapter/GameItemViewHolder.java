/*
 * Binds one game to a list row and keeps its action button in step with that game's download.
 * performBind fills the texts, favorite box and cover, and routes row clicks to the
 * GamesActionListener. updateAction turns the item's downloaded and downloading flags, plus a
 * progress value, into the button's style and text and into whether the remove menu is visible.
 * While a download runs, an Observer registered forever on the repository's downloads list feeds
 * matching progress back into updateAction. The single downloadObserver field is shared state: it
 * is replaced each time a download is followed and detached once the item is downloaded or idle.
 */
package com.dordazo.emulators.play.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.data.repository.LastGameDataRepository;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.dordazo.emulators.play.ui.view.ProgressButtonView;
import com.games.library.downloader.DownloadInfo;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GameItemViewHolder extends SortedListAdapter.ViewHolder<GamesListItem> {

    private final TextView title, company;
    private final ImageView ivCover;
    private final ProgressButtonView buttonView;
    private final GamesListRecyclerAdapter.GamesActionListener gameItemListener;
    private final Repository repository;
    private final LastGameDataRepository lastGameDataRepository;
    private final View moreView;
    private final View moreBack;
    private final CheckBox favorites;
    private final boolean showFavorite;
    /**
     * Null until a download is first followed. It is registered with observeForever, so it keeps
     * firing after the row scrolls away, until updateAction removes it.
     */
    private Observer<List<DownloadInfo>> downloadObserver;

    public GameItemViewHolder(View itemView, GamesListRecyclerAdapter.GamesActionListener listener, Repository repository, LastGameDataRepository lastGameDataRepository, boolean isHorizontal, boolean showFavorite) {
        super(itemView);
        this.gameItemListener = listener;
        this.showFavorite = showFavorite;
        // Horizontal lists give each row a fixed pixel width instead of the width the layout gives
        // it.
        if (isHorizontal) {
            itemView.getLayoutParams().width = itemView.getResources().getDimensionPixelOffset(R.dimen.horizontal_game_width);
        }
        title = itemView.findViewById(R.id.tv_title);
        favorites = itemView.findViewById(R.id.favorites);
        company = itemView.findViewById(R.id.tv_company);
        buttonView = itemView.findViewById(R.id.progress_button);
        ivCover = itemView.findViewById(R.id.iv_cover);
        this.repository = repository;
        this.moreView = itemView.findViewById(R.id.iv_more);
        this.moreBack = itemView.findViewById(R.id.iv_circle);
        this.lastGameDataRepository = lastGameDataRepository;
    }

    @Override
    protected void performBind(GamesListItem gamesListItem) {
        title.setText(gamesListItem.getName());
        company.setText(gamesListItem.getCompany());

        favorites.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
        // The old listener is cleared before setChecked; otherwise restoring the state on a
        // recycled row would report a favorite change for the game that row showed before.
        favorites.setOnCheckedChangeListener(null);
        if (showFavorite) {
            favorites.setChecked(gamesListItem.isFavorite());

            favorites.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (gameItemListener != null) {
                    gameItemListener.onFavoritesClicked(gamesListItem, isChecked);
                }
            });
        }

        // A click while downloading only clears the flag. A click on an item that is neither
        // downloading nor downloaded marks it downloading and starts following its progress. A
        // downloaded item only notifies the listener. The rating update runs in all three cases.
        buttonView.setOnClickListener(view -> {
            if (gameItemListener != null) {
                gameItemListener.onGameActionClicked(gamesListItem);
            }
            if (gamesListItem.isDownloading()) {
                gamesListItem.setDownloading(false);
            } else if (!gamesListItem.isDownloaded()) {
                gamesListItem.setDownloading(true);
                createDownloadObserver(gamesListItem);
                repository.getDownloadsList().observeForever(downloadObserver);
            }
            lastGameDataRepository.updateInsideRatingAndSave(gamesListItem.getName(), repository.getContext());
        });

        String url = gamesListItem.getCoverUrl();
        if (url != null) {
            Picasso.get().setIndicatorsEnabled(false);
            Picasso.get().load(Uri.parse(url))
                    .placeholder(R.drawable.splash_icon)
                    .error(R.drawable.splash_icon)
                    .fit()
                    .into(ivCover);
        }
        // A value of -1 means no progress is known yet, so a row bound while its item is still
        // downloading restarts at 0% and attaches an observer again.
        updateAction(gamesListItem, -1);
        // A tap on the cover acts as a tap on the action button, with the same listener call and
        // download toggling.
        ivCover.setOnClickListener(v -> buttonView.performClick());
        itemView.setOnClickListener(v -> {
            if (gameItemListener != null) {
                gameItemListener.onDetailClicked(gamesListItem);
            }
        });

        // The remove option can only be reached once the item is downloaded, because updateAction
        // hides this view otherwise.
        moreView.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            menu.getMenu().add(moreView.getContext().getString(R.string.menu_remove_game));
            menu.setOnMenuItemClickListener(menuItem -> {
                showAlert(v.getContext(), gamesListItem);
                return true;
            });
            menu.show();
        });
    }

    private void showAlert(Context context, GamesListItem gamesListItem) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_remove)
                .setTitle(R.string.remove_game_title)
                .setMessage(R.string.remove_game_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The local downloaded mark is cleared before the listener hears about the
                    // removal. Because setCancelable(false) is set, the dialog stays open until
                    // one of its two buttons is pressed.
                    lastGameDataRepository.unSetDownloaded(gamesListItem, repository.getContext());
                    gameItemListener.onRemoveGameClicked(gamesListItem);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }

    private void createDownloadObserver(GamesListItem gamesListItem) {
        // The observer it replaces stops first, so a rebound row follows only its new game.
        repository.getDownloadsList().removeObserver(downloadObserver);
        downloadObserver = downloadInfos -> {
            for (DownloadInfo downloadInfo : downloadInfos) {
                // Only entries whose URL matches this game's ROM URL count. Each match calls
                // updateAction, so when several entries match, the last one decides what is shown.
                if (downloadInfo.getUrl().equals(gamesListItem.getRomUrl())) {
                    handleProgress(downloadInfo.getProgress(), gamesListItem);
                }
            }
        };
    }

    private void handleProgress(Integer progress, GamesListItem gameItem) {
        updateAction(gameItem, progress);
    }

    /**
     * progress is -1 for a plain bind, or 0 to 100 from the downloads list. At 100 or more the
     * item becomes downloaded and stops downloading, so the same call falls into the play branch
     * and detaches the observer. A value of 42 on a downloading item only shows 42%.
     */
    private void updateAction(GamesListItem item, int progress) {
        buttonView.isFree(item.isFree());
        if (progress >= 100) {
            item.setDownloaded(true);
            item.setDownloading(false);
        }
        moreView.setVisibility(item.isDownloaded() ? View.VISIBLE : View.GONE);
        moreBack.setVisibility(item.isDownloaded() ? View.VISIBLE : View.GONE);

        if (item.isDownloading()) {
            buttonView.setPrimaryStyle();
            if (progress == -1) {
                buttonView.setProgress(0);
                buttonView.setText("0%");
                createDownloadObserver(item);
                repository.getDownloadsList().observeForever(downloadObserver);
            } else {
                buttonView.setProgress(progress);
                buttonView.setText(progress + "%");
            }
        } else if (item.isDownloaded()) {
            repository.getDownloadsList().removeObserver(downloadObserver);
            buttonView.setPlayStyle();
            buttonView.setProgress(100);
            buttonView.setText(R.string.btn_action_play, R.drawable.ic_play);
        } else {
            repository.getDownloadsList().removeObserver(downloadObserver);
            buttonView.setPrimaryStyle();
            buttonView.setProgress(100);
            buttonView.setText(R.string.btn_action_download, R.drawable.ic_download);
        }
    }
}
