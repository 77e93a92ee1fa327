/*
 * Feeds the games of a sorted list into a RecyclerView and, when ads are allowed, inserts one
 * native ad row after every eight games. Positions therefore come in two kinds: adapter positions,
 * which count ad rows, and indexes into the sorted list, which don't. getItemCount,
 * getItemViewType and onBindViewHolder convert between the two with the same ADS_AFTER arithmetic.
 * addItems merges a fresh list into the current one by hash, and the update methods patch single
 * items found by ROM URL or hash.
 */
package com.dordazo.emulators.play.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.business.BusinessController;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.data.repository.LastGameDataRepository;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.github.wrdlbrnft.modularadapter.ModularAdapter;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GamesListRecyclerAdapter extends SortedListAdapter<GamesListItem> {

    /**
     * The number of games between ads. getItemCount, getItemViewType and onBindViewHolder all
     * depend on it, so they must change together.
     */
    private static final int ADS_AFTER = 8;
    /**
     * The view type values are the layout ids themselves, so onCreateViewHolder inflates straight
     * from the type.
     */
    private static final int AD_VIEW = R.layout.games_list_ads_item;
    private static final int ITEM_VIEW = R.layout.games_list_item;

    private final GamesActionListener mListener;
    private final boolean isHorizontal;
    private final Repository repository;
    private final LastGameDataRepository lastGameDataRepository;
    private final boolean showFavorite;

    public GamesListRecyclerAdapter(Context context, Comparator<GamesListItem> comparator, GamesActionListener listener, Repository repository, LastGameDataRepository lastGameDataRepository, boolean isHorizontal, boolean showFavorite) {
        super(context, GamesListItem.class, comparator);
        mListener = listener;
        this.repository = repository;
        this.lastGameDataRepository = lastGameDataRepository;
        this.isHorizontal = isHorizontal;
        this.showFavorite = showFavorite;
        updateNativeAd(context);
        // Ad rows shift the positions of the games after them, so while ads are shown any change
        // reported at a list index refreshes the whole list.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int start, int count) { refreshWithAds(); }
            @Override public void onItemRangeInserted(int start, int count) { refreshWithAds(); }
            @Override public void onItemRangeRemoved(int start, int count) { refreshWithAds(); }
            @Override public void onItemRangeMoved(int from, int to, int count) { refreshWithAds(); }
        });
    }

    private void refreshWithAds() {
        // Only the range callbacks trigger this. notifyDataSetChanged reports through onChanged,
        // which this observer doesn't override, so the refresh does not loop back.
        if (showNativeAd) notifyDataSetChanged();
    }

    /**
     * One ad row follows every ADS_AFTER games.
     */
    @Override
    public int getItemCount() {
        // super.getItemCount() is the number of games. For example, 20 games with ads give 20 + 20
        // / 8 = 22 rows. 16 games give 18 rows, and the last of those is an ad.
        int count = super.getItemCount();
        return showNativeAd ? count + count / ADS_AFTER : count;
    }

    /**
     * Stays false until the constructor calls updateNativeAd, so any count taken during the super
     * constructor ignores ads.
     */
    private boolean showNativeAd;

    public void updateNativeAd(Context context) {
        boolean isAds = BusinessImpl.getInstance().getAdModeForPlace(context, BusinessController.AdPlace.ACTION_NATIVE_LIST) != BusinessController.AdMode.NONE;
        boolean isSubscription = BusinessImpl.getInstance().isSubscribed();

        // Horizontal lists and subscribed users never get ad rows, whatever the ad mode.
        this.showNativeAd = !isHorizontal && !isSubscription && isAds;

        // Adapter notifications have to run on the main thread, so a call from another thread
        // posts the refresh there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
        }
    }

    /**
     * The caller's list is changed: each game already shown is taken out of it, leaving only the
     * new games to add at the end.
     */
    public void addItems(List<GamesListItem> gamesList) {
        // An empty list clears the adapter through replaceAll.
        if (gamesList.isEmpty()) {
            edit().replaceAll(gamesList).commit();
        } else if (super.getItemCount() == 0) {
            addNewItems(gamesList);
        } else {
            List<GamesListItem> itemsToRemove = new ArrayList<>();
            int countToFor = super.getItemCount();
            for (int i = 0; i < countToFor; i++) {
                GamesListItem itemData = getItem(i);
                boolean found = false;
                for (GamesListItem item : gamesList) {
                    // Games are matched by hash. A matched game is updated in place, and redrawn
                    // only when alterEquals reports a difference.
                    if (item.getHashCrc().equals(itemData.getHashCrc())) {
                        if (!item.alterEquals(itemData)) {
                            itemData.update(item);
                            notifyItemChanged(i);
                        }
                        // Leaving the inner loop right after remove stops the for-each from
                        // continuing over the list it has just changed.
                        gamesList.remove(item);
                        found = true;
                        break;
                    }
                }
                // Items missing from the new list are removed
                if (!found) {
                    itemsToRemove.add(itemData);
                }
            }
            if (!itemsToRemove.isEmpty()) {
                removeItems(itemsToRemove);
            }
            if (!gamesList.isEmpty()) {
                addNewItems(gamesList);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With ADS_AFTER at 8, positions 8, 17, 26 and so on are ads, each after eight games.
        if (showNativeAd && (position + 1) % (ADS_AFTER + 1) == 0)
            return AD_VIEW;
        return ITEM_VIEW;
    }

    private void addNewItems(List<GamesListItem> itemsToAdd) {
        edit().add(itemsToAdd).commit();
    }

    private void removeItems(List<GamesListItem> itemsToRemove) {
        edit().remove(itemsToRemove).commit();
    }

    public void addItem(GamesListItem gamesListItem) {
        edit().add(gamesListItem).commit();
    }

    public void updateDownloaded(String romUrl) {
        // These lookups walk list indexes and stop at the first game whose ROM URL or hash
        // matches. notifyItemChanged gets that list index, and the data observer widens it to a
        // full refresh when ads are on.
        int countToFor = super.getItemCount();
        for (int i = 0; i < countToFor; i++) {
            GamesListItem itemData = getItem(i);
            if (romUrl.equals(itemData.getRomUrl())) {
                itemData.setDownloaded(true);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateDeleted(String hashCrc) {
        int countToFor = super.getItemCount();
        for (int i = 0; i < countToFor; i++) {
            GamesListItem itemData = getItem(i);
            if (hashCrc.equals(itemData.getHashCrc())) {
                itemData.setDownloaded(false);
                itemData.setDownloading(false);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateFavorite(String romUrl, boolean status) {
        int countToFor = super.getItemCount();
        for (int i = 0; i < countToFor; i++) {
            GamesListItem itemData = getItem(i);
            if (romUrl.equals(itemData.getRomUrl())) {
                itemData.setFavorite(status);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ModularAdapter.ViewHolder<? extends GamesListItem> holder, int position, List<Object> payloads) {
        if (getItemViewType(position) == AD_VIEW) {
            ((NativeAdViewHolder) holder).performBind(new GamesListItem());
        } else {
            // Subtracts the ads above this row. Position 10 gives 10 - 10 / 9 = 9, the first game
            // after the first ad, and position 18 gives 18 - 2 = 16.
            GamesListItem item = getItem(showNativeAd ? position - position / (ADS_AFTER + 1) : position);
            ((GameItemViewHolder) holder).performBind(item);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(ModularAdapter.ViewHolder<? extends GamesListItem> holder) {
        super.onViewRecycled(holder);
        if (holder instanceof NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).onRecycled();
        }
    }

    @Override
    protected SortedListAdapter.ViewHolder<? extends GamesListItem> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW) {
            return new NativeAdViewHolder(inflater.inflate(AD_VIEW, parent, false));
        } else {
            return new GameItemViewHolder(inflater.inflate(ITEM_VIEW, parent, false), mListener, repository, lastGameDataRepository, isHorizontal, showFavorite);
        }
    }

    /**
     * Callbacks from game rows: a row tap, an action button or cover tap, a confirmed removal, and
     * a change to the favorite box.
     */
    public interface GamesActionListener {
        void onDetailClicked(GamesListItem gamesListItem);

        void onGameActionClicked(GamesListItem item);

        void onRemoveGameClicked(GamesListItem item);

        void onFavoritesClicked(GamesListItem item, boolean checked);
    }
}
