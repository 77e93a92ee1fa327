/*
 * Checks a remote JSON index of resources and refreshes each one whose version is newer than the
 * locally recorded one, storing its raw JSON text in the shared Prefs singleton. checkUpdatesAsync
 * runs checkUpdates on the RxJava computation scheduler and reports the outcome to the caller's
 * listener, or to a no-op listener when none is given. A changed resource is kept only if Gson can
 * parse it into the class tied to its Res entry, and is then saved under that entry's tag. The new
 * version number is recorded under "res_<id>" only for ADS and RETARGETING.
 */
package com.dordazo.emulators.play.data.remote.impl;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordazo.emulators.play.data.metadata.ResInfoObject;
import com.dordazo.emulators.play.data.remote.Remote;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.java.Prefs;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RemoteImpl implements Remote {
    private final String TAG = "Remote_tag";

    /**
     * No-op listener used in place of a null argument, so the observer can call back without null
     * checks.
     */
    private final OnCompleteListener EMPTY = new OnCompleteListener() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(@NonNull Throwable e) {
        }
    };

    private final Prefs prefs;

    public RemoteImpl() {
        prefs = Prefs.getInstance();
    }

    @Override
    public void checkUpdatesAsync(@NonNull String resInfoUrl, @Nullable OnCompleteListener listener) {
        Log.d(TAG, "Start checking resource updates...");

        final OnCompleteListener finalListener = listener == null ? EMPTY : listener;
        // No observeOn follows, so the listener is called on a computation thread. The Disposable
        // is dropped in onSubscribe, so nothing here can cancel a running check.
        Completable
                .fromAction(() -> checkUpdates(resInfoUrl))
                .subscribeOn(Schedulers.computation())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Update complete without errors");
                        finalListener.onComplete();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "Update complete with error: " + e.getLocalizedMessage());
                        finalListener.onError(e);
                    }
                });
    }

    /**
     * Any exception ends the loop early and reaches the listener's onError, whether it comes from
     * a download, from parsing or from the empty-list check. Resources saved before the failure
     * stay saved.
     */
    private void checkUpdates(@NonNull String resInfoUrl) throws Exception {
        String resInfoObjectString = Remote.tryToGetStringWithUrl(resInfoUrl);
        ResInfoObject[] resInfoObjectsList = new Gson().fromJson(resInfoObjectString, ResInfoObject[].class);
        if (resInfoObjectsList == null || resInfoObjectsList.length <= 0) {
            throw new Exception("Json object " + ResInfoObject.class + " is null");
        }
        Log.d(TAG, "Found list with " + resInfoObjectsList.length + " resources");
        for (ResInfoObject resInfoObject : resInfoObjectsList) {
            int resId = resInfoObject.getId();
            int currentResVer = getResVerFromPrefs(resId);
            int remoteResVer = resInfoObject.getVer();
            // Stored versions default to 0, so with stored 0 and remote 3 the resource is fetched.
            // Equal or lower remote versions are skipped.
            if (remoteResVer > currentResVer) {
                Res res = Res.getById(resId);
                Log.d(TAG, "Found new version of res: " + res + " ver." + remoteResVer);
                String resString = Remote.tryToGetStringWithUrl(resInfoObject.getUrl());
                boolean isSaved = saveStringToPrefs(resId, resString);
                // Other resources keep their old stored version, so they are downloaded and saved
                // again on every check while the remote version stays higher.
                if (isSaved && (res == Res.ADS || res == Res.RETARGETING)) {
                    confirmRemoteVer(resId, remoteResVer);
                }
            }
        }
    }

    private void confirmRemoteVer(int res, int remoteVer) {
        prefs.saveInt(remoteVer, "res_" + res);
    }

    /**
     * Returns false for an unknown id, for text Gson fails to parse into the resource's class, or
     * when parsing yields null. In those cases prefs is left unchanged.
     */
    private boolean saveStringToPrefs(int res, String resString) {
        Res resItem = Res.getById(res);
        if (resItem == null) {
            Log.e("Error!", "Resource with id: " + res + " not found");
            return false;
        }
        try {
            Object object = new Gson().fromJson(resString, resItem.resClass);
            if (object != null) {
                prefs.saveString(resString, resItem.tag);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private int getResVerFromPrefs(int res) {
        return prefs.getInt("res_" + res, 0);
    }
}
