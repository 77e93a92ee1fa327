/*
 * Narrows the full game list to downloaded games and lets the user add a file through
 * MainActivity's permission and file chooser helpers. getFilteredGames asks lastGameDataRepository
 * for a download list first and scans each item's isDownloaded flag only when that list is empty.
 * addFileClicked checks or requests write-storage permission, then runFileChooser hands the chosen
 * Uri to handleUri, while copy streams a content Uri into a file. The callback saved by
 * addCallback reports file errors, so it should be set before those paths run.
 */
package com.dordazo.emulators.play.ui.model;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FragmentDownloadedGamesViewModel extends GamesFragmentViewModel {

    /**
     * Set by addCallback and read by runFileChooser and copy to report file errors.
     */
    private Callback callback;

    /**
     * Request code given to ActivityCompat.requestPermissions so the result can be matched to this
     * request.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 47;

    /**
     * Called when the ViewModel is first created.
     *
     * @param application Application that created the instance
     */
    public FragmentDownloadedGamesViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected List<GamesListItem> getFilteredGames(List<GamesListItem> allGames) {
        // The repository's list wins whenever it has any entries.
        List<GamesListItem> downloaded = lastGameDataRepository.getDownloadList(allGames, repository.getContext());

        // Fallback: with 10 games of which 3 are flagged downloaded, an empty repository list
        // yields those 3.
        if (downloaded.isEmpty()) {
            downloaded = getDownloadedGames(allGames);
        }

        return downloaded;
    }

    @Override
    protected List<GamesListItem> getFilteredLatestGames(List<GamesListItem> allGames, List<GamesListItem> games) {
        // This view model has no latest subset and gives null.
        return null;
    }

    @Override
    protected List<GamesListItem> getFilteredFavoritesGames(List<GamesListItem> allGames, List<GamesListItem> games) {
        return null;
    }

    /**
     * Adds a {@link Callback} to notify
     *
     * @param callback {@link Callback} to add
     */
    @Override
    public void addCallback(Callback callback) {

        // Stored before the parent call so this class's file error paths use the same callback.
        this.callback = callback;

        super.addCallback(callback);

    }

    /**
     * @param games List of {@link GamesListItem} to filter
     * @return A list filtered with all the game downloaded
     */
    public List<GamesListItem> getDownloadedGames(List<GamesListItem> games) {

        // Input order is kept, and an empty input gives an empty list.
        List<GamesListItem> filteredList = new ArrayList<>();

        for (GamesListItem gamesListItem : games) {

            if (gamesListItem.isDownloaded()) {
                filteredList.add(gamesListItem);
            }

        }

        return filteredList;
    }

    public void addFileClicked(@Nullable FragmentActivity fragmentActivity) {
        // Only a MainActivity offers the permission and chooser helpers, so any other activity or
        // null does nothing.
        if (fragmentActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) fragmentActivity;
            final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Without permission, the chooser opens only once the request result reports it
            // granted; with permission, it opens at once.
            if (!mainActivity.checkPermissions(permissions)) {
                mainActivity.requestPermissions(permissions, granted -> {
                    if (granted) {
                        runFileChooser(mainActivity);
                    }
                });
            } else {
                runFileChooser(mainActivity);
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(mainActivity,
                        permissions,
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

            } else {
                ActivityCompat.requestPermissions(mainActivity,
                        permissions,
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }


        }


    }

    private void runFileChooser(MainActivity mainActivity) {

        if(mainActivity == null) return;

        // A null Uri means no file path was obtained and is reported through the callback;
        // otherwise handleUri takes it with false as its last argument.
        mainActivity.startFileChooser(uri -> {

            if (uri != null) {
                handleUri(mainActivity, uri, false);
            } else {
                callback.onFileError(getApplication().getString(R.string.cannot_get_filepath));
            }

        });
    }

    private boolean copy(@NonNull Uri fileURI, @NonNull File outputFile) {

        InputStream in;

        try {

            in = getApplication().getContentResolver().openInputStream(fileURI);

            // openInputStream may return null, which counts as a failed copy.
            if (in == null) {
                return false;
            }

            OutputStream out = new FileOutputStream(outputFile);
            byte[] buf = new byte[1024];
            int len;

            // Reads 1024-byte chunks until read returns 0 or -1 at end of stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            out.close();
            in.close();

            return true;

        } catch (Exception exception) {

            // Any exception reports the copy error with the Uri path and message, then the method
            // returns false.
            if (callback != null) {
                callback.onFileError(getApplication().getString(R.string.cannot_copy_file) + " " + fileURI.getPath() + "\n" + exception.getLocalizedMessage());
            }

            Log.d("Copy", exception.getLocalizedMessage());
        }

        return false;

    }

}
