/*
 * Holds one game row for a list backed by SortedListAdapter, carrying cover and ROM URLs, name,
 * company, checksum, a server ROM link id and download, free and favorite flags. The adapter calls
 * isSameModelAs to match an old row to a new one, then isContentTheSameAs to decide whether the
 * matched row needs redrawing. update lets an existing instance take a newer item's data in place,
 * while copy builds a fresh instance. The getters for company, cover URL and ROM URL turn null
 * into an empty string, so comparisons on them never see null.
 */
package com.dordazo.emulators.play.ui.model;

import androidx.annotation.NonNull;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Objects;

public class GamesListItem implements SortedListAdapter.ViewModel {

    /**
     * hashCrc is set only by the constructors and read by isSameModelAs and copy; update leaves it
     * unchanged.
     */
    private String coverUrl, romUrl, name, company, hashCrc;
    /**
     * isFavorite and isDownloading are never set by any constructor, so they start false and
     * change only through their setters.
     */
    private boolean isDownloaded = false, isFree = false, isFavorite, isDownloading = false;
    private int gameId;
    private int insideRating;
    private Integer romLinkId;

    public GamesListItem() {
    }

    public GamesListItem(int gameId, String name, String company) {
        this.gameId = gameId;
        this.name = name;
        this.company = company;
    }

    public GamesListItem(String hashCrc, String coverUrl, String romUrl, boolean isDownloaded, boolean isFree, String name, String company, int insideRating) {
        // Passes a null romLinkId, so isSameModelAs skips the link-id tier for items built this
        // way.
        this(null, hashCrc, coverUrl, romUrl, isDownloaded, isFree, name, company, insideRating);
    }

    public GamesListItem(Integer romLinkId, String hashCrc, String coverUrl, String romUrl, boolean isDownloaded, boolean isFree, String name, String company, int insideRating) {
        this.romLinkId = romLinkId;
        this.hashCrc = hashCrc;
        this.coverUrl = coverUrl;
        this.romUrl = romUrl;
        this.isDownloaded = isDownloaded;
        this.isFree = isFree;
        this.name = name;
        this.company = company;
        this.insideRating = insideRating;
    }

    @Override
    public <T> boolean isSameModelAs(@NonNull T model) {

        if ((model instanceof GamesListItem)) {
            GamesListItem other = (GamesListItem) model;

            // Identity is decided by the first tier where both items carry a value: link id, then
            // checksum, then ROM URL, then name. Once a tier applies, no later tier is consulted,
            // so two items with different link ids but the same checksum are not the same model.
            if (romLinkId != null && other.romLinkId != null) {
                return Objects.equals(other.romLinkId, romLinkId);
            } else if (getHashCrc() != null && !getHashCrc().isBlank()
                    && other.getHashCrc() != null && !other.getHashCrc().isBlank()) {
                return other.getHashCrc().equalsIgnoreCase(getHashCrc());
            } else if (!getRomUrl().isBlank() && !other.getRomUrl().isBlank()) {
                return other.getRomUrl().equalsIgnoreCase(getRomUrl());
            } else {
                // If either name is null, control falls to return false.
                if (getName() != null && other.getName() != null) {
                    return other.getName().equals(getName());
                }


            }
        }
        return false;
    }

    @Override
    public <T> boolean isContentTheSameAs(@NonNull T model) {
        if ((model instanceof GamesListItem)) {
            GamesListItem other = (GamesListItem) model;

            // hashCrc, insideRating and gameId are not compared, so a change only in those does
            // not redraw the row. name and romLinkId use Objects.equals because their getters can
            // return null.
            return Objects.equals(romLinkId, other.romLinkId)
                    && Objects.equals(name, other.name)
                    && getCompany().equals(other.getCompany())
                    && getCoverUrl().equals(other.getCoverUrl())
                    && getRomUrl().equals(other.getRomUrl())
                    && isDownloaded == other.isDownloaded
                    && isDownloading == other.isDownloading
                    && isFree == other.isFree
                    && isFavorite == other.isFavorite;
        }

        return false;
    }

    /**
     * Compares displayed data case-insensitively; unlike isContentTheSameAs it ignores the
     * downloading and favorite flags.
     */
    public boolean alterEquals(GamesListItem other) {

        return other.getName().equalsIgnoreCase(getName())
                && other.getCoverUrl().equalsIgnoreCase(getCoverUrl())
                && other.getCompany().equalsIgnoreCase(getCompany())
                && other.getRomUrl().equalsIgnoreCase(getRomUrl())
                && (other.isFree() == isFree())
                && (other.isDownloaded() == isDownloaded())
                && (Objects.equals(other.getRomLinkId(), getRomLinkId()));
    }

    /**
     * Copies identity and display fields in place; hashCrc, insideRating, isDownloading and
     * isFavorite keep this item's current values.
     */
    public void update(GamesListItem newItem) {
        this.gameId = newItem.gameId;
        this.romLinkId = newItem.romLinkId;
        this.coverUrl = newItem.coverUrl;
        this.romUrl = newItem.romUrl;
        this.isDownloaded = newItem.isDownloaded;
        this.name = newItem.name;
        this.company = newItem.company;
        this.isFree = newItem.isFree;
    }

    public String getCompany() {
        return company == null ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getHashCrc() {
        return hashCrc;
    }

    public int getInsideRating() {
        return insideRating;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRomLinkId() {
        return romLinkId;
    }

    public void setRomLinkId(Integer romLinkId) {
        this.romLinkId = romLinkId;
    }

    public String getRomUrl() {
        return romUrl == null ? "" : romUrl;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setInsideRating(int insideRating) {
        this.insideRating = insideRating;
    }

    /**
     * Goes through the full constructor, so the copy's gameId resets to 0 and its isDownloading
     * and isFavorite to false.
     */
    public static GamesListItem copy(GamesListItem in) {
        return new GamesListItem(in.romLinkId, in.hashCrc, in.coverUrl, in.romUrl, in.isDownloaded, in.isFree, in.name, in.company, in.insideRating);
    }
}
