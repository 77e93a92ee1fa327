/*
 * Keeps the main screen's games list in step with the local database and the purchase state, and
 * drives ads, rate and share prompts, search and app sharing. The constructor injects the
 * repositories, starts observing stored game files and registers a receiver for purchase updates.
 * Each change to those files is merged on an io thread with the linked-games table, turned into
 * list items carrying a free flag, and pushed into the repository's live list. A purchase
 * broadcast restarts that observation so the free flags are worked out again. The owner's onResume
 * and onPause attach and detach the ad-place listener and compare played-game counts, and
 * onCleared removes the receiver and the observer.
 */
package com.dordazo.emulators.play.ui.model;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dordazo.emulators.platform.PlatformConstants;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.business.BusinessController;
import com.dordazo.emulators.play.business.billing.BillingClientLifecycle;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.data.database.entity.GameFile;
import com.dordazo.emulators.play.data.database.entry.LinkedGamesEntry;
import com.dordazo.emulators.play.data.repository.LastGameDataRepository;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.ui.dialogs.DownloadDialog;
import com.dordazo.emulators.play.ui.dialogs.RateDialog;
import com.dordazo.emulators.play.ui.dialogs.ShareDialog;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.EventLogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Interaction: Repository <=> AdsManager, BillingManager. For example: the games list is rebuilt
 * when the purchase status changes <p> Interaction: View <=> Repository. For example: letters typed to
 * filter to find the game.
 */
public class FragmentMainViewModel extends AndroidViewModel implements DefaultLifecycleObserver {

  /**
   * Shared business singleton that every ad and subscription check below goes through.
   */
  private final BusinessController business = BusinessImpl.getInstance();
  /**
   * Played-game count seen at construction and at each pause; checkIfReturnFromGame compares
   * against it so an after-game ad runs once per increase.
   */
  private int playedGamesCount;
  /**
   * Kept so the next subscription or onCleared can detach from the same LiveData that
   * observeForever attached to.
   */
  private LiveData<List<GameFile>> liveGameFiles;
  /**
   * The exact observer instance passed to observeForever; removeObserver needs that same
   * reference.
   */
  private Observer<List<GameFile>> gameFilesObserver;
  /**
   * Registered as not exported, so it hears only broadcasts from within the app; free flags depend
   * on the subscription, so a purchase update rebuilds the whole list.
   */
  private final BroadcastReceiver billingReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("purchase_status_updated".equals(intent.getAction())) {
        subscribeToLinkedGames();
      }
    }
  };

  /**
   * Filled by the model component during the constructor, before any method here reads it.
   */
  @Inject
  LastGameDataRepository lastGameDataRepository;
  @Inject
  public Repository repository;

  public FragmentMainViewModel(@NonNull Application application) {
    super(application);
    // Injection must come first: subscribeToLinkedGames and the played-count read use repository,
    // which is null until this call returns.
    EmulatorApp.Companion.getModelComponent().inject(this);
    subscribeToLinkedGames();
    registerBillingReceiver();
    playedGamesCount = repository.getPlayedGameCount();
  }

  /**
   * Runs on a new thread because the MediaStore insert and the network fallback block. It tries
   * the bundled drawable first, then a downloaded image, and if both throw it shares text alone.
   */
  public void share(Context context) {
    new Thread(() -> {
      try {
        Bitmap b = ((BitmapDrawable) context.getResources()
            .getDrawable(R.drawable.motivation_image)).getBitmap();
        // insertImage returns a content URI string, or null if the insert fails; shareImg treats
        // null as a text-only share.
        String img = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "title", null);
        shareImg(context, img);
      } catch (Exception e) {
        try {
          // Fallback used when the drawable path throws, for example if the resource is not a
          // BitmapDrawable.
          URL url = new URL("https://m.media-amazon.com/images/W/IMAGERENDERING_521856-T1/images/I/81s7B+Als-L.jpg");
          try (InputStream in = url.openConnection().getInputStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            String img = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "title", null);
            shareImg(context, img);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          // Both image routes failed, so only the text and link are sent.
          shareImg(context, null);
        }
      }
    }).start();
  }

  /**
   * Builds a SEND intent whose text embeds a store link with the #0# placeholder swapped for this
   * app's package name, and logs the share event first.
   */
  private void shareImg(Context context, String img) {
    EventLogger.INSTANCE.sendEvent("MAIN_SCREEN_SHARE");
    Intent share = new Intent();
    share.setAction("android.intent.action.SEND");
    share.putExtra(
            "android.intent.extra.TEXT",
            ("Share the retro gaming love with your friends!"
                    + " Spread joy and memories with just a tap of a button\n"
                    + "https://play.google.com/store/apps/details?id=#0#&referrer=utm_source%3Dappshare%26utm_medium%3Dbanner%26utm_content%3Dslide%26utm_campaign%3DShare")
                    .replace("#0#", context.getPackageName()));
    // A null img, from either a failed insert or the last fallback, gives a plain text share with
    // no stream extra.
    if (img != null) {
      share.putExtra("android.intent.extra.STREAM", Uri.parse(img));
      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      share.setType("image/png");
    } else {
      share.setType("text/plain");
    }

    Intent chooser = Intent.createChooser(share, null);
    // Starting an activity from a non-activity context, such as the application, needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // share calls this from a worker thread, so the chooser is started through the main looper.
    new Handler(Looper.getMainLooper()).post(() -> context.startActivity(chooser));
  }

  private void maybeRateApp(FragmentActivity fragmentActivity) {
    if (isTimeToRate()) {
      rateApp(fragmentActivity);
    }
  }

  /**
   * The dialog's callback stores its repeat answer, which is what isTimeToRate reads before
   * prompting again.
   */
  public void rateApp(FragmentActivity fragmentActivity) {
    RateDialog.maybeShow(
        fragmentActivity,
        repeat -> repository.setRateRepeat(repeat)
    );
  }

  private void maybeShareApp(FragmentActivity fragmentActivity) {
    if (isTimeToShare()) {
      ShareDialog.maybeShow(fragmentActivity);
      // The share flag is cleared right after the dialog is offered, so the prompt comes up at
      // most once while the flag stays false.
      repository.setShareRepeat(false);
    }
  }

  public void showDownload(FragmentActivity fragmentActivity) {
    DownloadDialog.Companion.show(fragmentActivity);
  }

  /**
   * Uses the application context so the receiver is not tied to any fragment; onCleared
   * unregisters it.
   */
  private void registerBillingReceiver() {
    ContextCompat.registerReceiver(
        getApplication(),
        billingReceiver,
        new IntentFilter("purchase_status_updated"),
        ContextCompat.RECEIVER_NOT_EXPORTED
    );
  }

  private void unregisterBillingReceiver() {
    // unregisterReceiver throws if the receiver is not registered; the exception is printed and
    // otherwise ignored.
    try {
      getApplication().unregisterReceiver(billingReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True only while the rate flag is set and exactly two games have been played; a count of 1 or 3
   * gives false.
   */
  private boolean isTimeToRate() {
    boolean isTimeToRate = repository.getRateRepeat();
    int playedCount = repository.getPlayedGameCount();
    return isTimeToRate && playedCount == 2;
  }

  /**
   * True only while the share flag is set and exactly one game has been played, so it never fires
   * in the same resume as the rate prompt.
   */
  private boolean isTimeToShare() {
    boolean isTimeToShare = repository.getShareRepeat();
    int playedCount = repository.getPlayedGameCount();
    return isTimeToShare && playedCount == 1;
  }

  private void subscribeToLinkedGames() {
    // Each call observes anew, so the files it watched before are let go first.
    if (liveGameFiles != null) liveGameFiles.removeObserver(gameFilesObserver);
    liveGameFiles = repository.getNewGamesDatabase()
        .gameFileDao()
        .getLiveGameFiles();
    // Each emission is mapped on an io thread by getModifiedLinkedGames and delivered on the main
    // thread; the disposable from onSubscribe is not kept.
    liveGameFiles.observeForever(gameFilesObserver = gameFiles -> Single.just(gameFiles)
            .map(this::getModifiedLinkedGames)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<List<LinkedGamesEntry>>() {
              @Override
              public void onSubscribe(Disposable d) {
              }

              @Override
              public void onSuccess(List<LinkedGamesEntry> linkedGamesEntries) {
                handleLinkedGames(linkedGamesEntries);
              }

              @Override
              public void onError(Throwable e) {
                e.printStackTrace();
                // Database failures are not rethrown; they are turned into an app broadcast for
                // whatever screen shows errors.
                handleError(e);
              }
            }));
  }

  /**
   * Sends action_show_error with the message under key_message, prefixed by "Database ERROR: ".
   */
  private void handleError(Throwable e) {
    String message = "Database ERROR: " + e.getLocalizedMessage();
    Intent intent = new Intent("action_show_error");
    intent.putExtra("key_message", message);
    getApplication().sendBroadcast(intent);
  }

  private void handleLinkedGames(List<LinkedGamesEntry> linkedGamesList) {
    // onSuccess arrives on the main thread, so myLooper is the main looper and post only defers
    // the conversion to a later message.
    new Handler(Looper.myLooper()).post(() -> {
      List<GamesListItem> gamesList = new ArrayList<>();
      for (LinkedGamesEntry game : linkedGamesList) {
        gamesList.add(convertGameToItem(game));
      }
      // The whole list is replaced each time; the repository's live list is what the screen
      // observes.
      repository.updateLiveGamesList(gamesList);
    });
  }

  private GamesListItem convertGameToItem(LinkedGamesEntry game) {
    // A game counts as downloaded when getModifiedLinkedGames gave it a local path; the CRC is
    // lowercased to match the comparisons there.
    boolean isDownloaded = game.getPath() != null;
    GamesListItem item = new GamesListItem(
        game.getRomLinkId(),
        game.getHashCrc().toLowerCase(),
        game.getCoverUrl(),
        game.getRomLinkUrl(),
        isDownloaded,
        isFree(game.getRomLinkId(), isDownloaded),
        game.getName(),
        game.getDeveloper(),
        0
    );
    if (isDownloaded) {
      // Downloaded items are also recorded through lastGameDataRepository with the repository's
      // context.
      lastGameDataRepository.setDownloaded(item, repository.getContext());
    }
    return item;
  }

  /**
   * Free when downloaded, subscribed, without a rom id, or when FREE_GAMES is empty; otherwise
   * only listed ids are free. With FREE_GAMES {5, 9}, a non-downloaded rom 9 is free and rom 7 is
   * not.
   */
  private boolean isFree(Integer romId, boolean isDownloaded) {
    boolean noSponsoredGames = PlatformConstants.FREE_GAMES.length == 0;

    // isSubscribed asks the billing lifecycle on every item; a downloaded game skips it through
    // short-circuit evaluation.
    if (isDownloaded || isSubscribed() || romId == null || noSponsoredGames) {
      return true;
    }
    for (int id : PlatformConstants.FREE_GAMES) {
      if (id == romId) {
        return true;
      }
    }

    return false;
  }

  /**
   * Runs on the io thread. Each stored file fills the path and name of the first linked game whose
   * lowercased CRC contains the file's CRC; files left over are looked up by CRC in the rom info
   * table, or built from the file itself, and then appended.
   */
  private List<LinkedGamesEntry> getModifiedLinkedGames(List<GameFile> gameFiles) {
    // получаю все связанные игры из базы данных для обработки
    List<LinkedGamesEntry> linkedGames = repository.getNewGamesDatabase()
        .romLinkDao()
        .getLinkedGames();
    // With no stored files the linked games come back untouched, all without a path and so not
    // downloaded.
    if (!gameFiles.isEmpty()) {
      // проверка скачанных игр и установка новых данных если они изменились
      List<GameFile> gameFilesForRemove = new ArrayList<>();
      for (GameFile gameFile : gameFiles) {
        for (LinkedGamesEntry linkedGame : linkedGames) {
          // A substring test rather than equality, in lowercase on both sides, so "AB12" in the
          // table matches a file CRC of "ab12".
          if (linkedGame.getHashCrc().toLowerCase().contains(gameFile.getHashCRC().toLowerCase())) {
            linkedGame.setPath(gameFile.getFilePath());
            linkedGame.setFileName(gameFile.getName());
            gameFilesForRemove.add(gameFile);
            // Stops at the first match, so one file fills at most one linked game.
            break;
          }
        }
      }
      // удаляю все скачанные игры, которые уже отработаны, чтобы потом
      // добавить оставшиеся
      gameFiles.removeAll(gameFilesForRemove);

      // Files here matched no linked game; for example a file with CRC "ffff0000" absent from the
      // linked table is added as an extra entry.
      for (GameFile gameFile : gameFiles) {
        LinkedGamesEntry game = repository.getNewGamesDatabase()
            .romInfoDao()
            .getIndexedGameFromCrc(gameFile.getHashCRC());
        // Not in the rom info index either, so the entry is made from the file's own data.
        if (game == null) {
          game = LinkedGamesEntry.fromGameFile(gameFile);
        } else {
          game.setFileName(gameFile.getName());
          game.setPath(gameFile.getFilePath());
        }

        linkedGames.add(game);
      }
    }

    return linkedGames;
  }

  /**
   * Both need explicit removal: the receiver is registered on the application, and observeForever
   * keeps the observer until it is removed.
   */
  @Override
  protected void onCleared() {
    unregisterBillingReceiver();
    if (liveGameFiles != null) liveGameFiles.removeObserver(gameFilesObserver);
    super.onCleared();
  }

  public boolean isSubscribed() {
    return BillingClientLifecycle.getInstance(getApplication()).isSubscribed();
  }

  /**
   * An activity owner only gets ads preloaded. A fragment owner also gets the ad-place listener,
   * the rate prompt, the after-game ad and the share prompt, in that order; a detached fragment
   * gets nothing.
   */
  @Override
  public void onResume(@NonNull LifecycleOwner owner) {
    if (owner instanceof Activity) {
      maybeReloadAds(((Activity) owner));

      return;
    }

    if (!(owner instanceof Fragment)) {
      return;
    }
    Fragment fragment = ((Fragment) owner);
    if (fragment.getActivity() == null) {
      return;
    }

    maybeReloadAds(fragment.getActivity());
    // Removed again in onPause; requireActivity is evaluated when an ad place fires, not now.
    business.addAdPlaceListener(
        getApplication(),
        (place) -> handleAdPlace(place, fragment.requireActivity())
    );
    maybeRateApp(fragment.getActivity());
    checkIfReturnFromGame(fragment.getActivity());
    maybeShareApp(fragment.getActivity());
  }

  /**
   * If the count went from 3 at pause to 4 now, the after-game ad runs once and the stored count
   * becomes 4, so the next resume does not repeat it.
   */
  private void checkIfReturnFromGame(Activity act) {
    // обрабатываем возврат назад после окончания игры - рост счетчика
    int curPlayedGamesCount = repository.getPlayedGameCount();
    if (curPlayedGamesCount > playedGamesCount) {
      playedGamesCount = curPlayedGamesCount;
      business.executeAdForPlace(
          BusinessController.AdPlace.AFTER_PLAY_GAME, act
      );
    }
  }

  /**
   * Resetting the count here means only games finished between this pause and the next resume
   * count as a return from a game.
   */
  @Override
  public void onPause(@NonNull LifecycleOwner owner) {
    business.removeAdPlaceListener(getApplication());
    playedGamesCount = repository.getPlayedGameCount();
  }

  /**
   * Preloads interstitial and video ads for non-subscribers so later ad places have something to
   * show.
   */
  private void maybeReloadAds(Activity activity) {
    if (business.isSubscribed()) {
      return;
    }

    business.loadInterstitialAd(activity);
    business.loadVideoAd(activity);
  }

  /**
   * Helper method for manual ad showing
   */
  public void maybeShowAds(BusinessController.AdPlace adPlace, Activity activity) {
    // Does nothing for subscribers or when there is no activity to show the ad on.
    if (business.isSubscribed() || activity == null) {
      return;
    }
    business.executeAdForPlace(adPlace, activity);
  }

  /**
   * Methods for the case of standard ad showing
   */
  public void handleAdPlace(BusinessController.AdPlace adPlace, Activity activity) {
    // Only AFTER_DOWNLOAD_GAME is acted on; any other place the listener reports is ignored.
    if (adPlace == BusinessController.AdPlace.AFTER_DOWNLOAD_GAME) {
      business.executeAdForPlace(adPlace, activity);
    }
  }

  public void executeAdForPlace(BusinessController.AdPlace place, Activity activity, OnCompleteListener listener) {
    business.executeAdForPlace(place, activity, listener);
  }

  /**
   * Runs the before-start ad, then launches the game
   */
  public void maybeStartGame(Activity activity, String hash) {
    // The game is launched from the completion callback, so it starts only once the ad flow
    // reports completion.
    business.executeAdForPlace(
        BusinessController.AdPlace.BEFORE_START_GAME,
        activity,
        () -> RetroGameActivity.loadGameFile(activity, hash)
    );
  }

  public SearchView.OnQueryTextListener getOnQueryTextListener() {
    // One-element array so the anonymous listener can keep the previous query text between calls.
    final String[] text = {""};

    return new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Logs only when the query goes from blank to non-blank: "" to "m" logs, "m" to "ma" does
        // not, and clearing then typing again logs again.
        if (!newText.isBlank() && text[0].isBlank()) {
          EventLogger.INSTANCE.sendEvent("MAIN_SCREEN_START_SEARCH");
        }
        text[0] = newText;
        // Every change goes to the repository, including an empty query that clears the filter.
        repository.updateSearchQuery(newText);
        return true;
      }
    };
  }

  public boolean needBannerInPlace(BusinessController.AdPlace adPlace) {
    // Subscribers never get banners; otherwise a banner is needed unless the ad mode for the place
    // is NONE.
    if (isSubscribed()) return false;
    return business.getAdModeForPlace(getApplication(), adPlace)
        != BusinessController.AdMode.NONE;
  }
}
