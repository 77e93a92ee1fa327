/*
 * Runs startup data work for the splash screen and reports its outcome as LiveData. The
 * constructor injects dependencies, then fillDB updates game data; on success checkStorage checks
 * local storage and posts COMPLETE, and a failure at either step posts ERROR with its message kept
 * for getMsg. The other methods answer the splash screen's questions about subscription,
 * onboarding and the app-open ad.
 */
package com.dordazo.emulators.play.ui.model;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.business.BusinessController;
import com.dordazo.emulators.play.business.billing.BillingClientLifecycle;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.data.GamesDataManager;
import com.dordazo.emulators.play.data.repository.Repository;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.EventLogger;
import com.games.library.utils.java.Prefs;

import javax.inject.Inject;

public class FragmentSplashViewModel extends AndroidViewModel {

  public enum State {
    ERROR, COMPLETE
  }

  /**
   * Written with postValue because the completion callbacks may arrive off the main thread.
   */
  private final MutableLiveData<State> liveState = new MutableLiveData<>();
  private final BusinessController business = BusinessImpl.getInstance();
  private final Prefs prefs = Prefs.getInstance();

  /**
   * Set before ERROR is posted, so an observer reacting to ERROR can read it through getMsg.
   */
  private String msg;

  @Inject
  public GamesDataManager gamesDataManager;

  @Inject
  public Repository repository;

  public FragmentSplashViewModel(@NonNull Application application) {
    super(application);
    // Injection must precede fillDB and the first-start check, which use gamesDataManager and
    // repository.
    EmulatorApp.Companion.getModelComponent().inject(this);

    fillDB();
    EventLogger.INSTANCE.sendEvent(
            repository.getIsFirstStartFlag() ? "OPENAPP_FIRST" : "OPENAPP_NOT_FIRST");
  }

  private void fillDB() {
    gamesDataManager.maybeUpdateGameData(new OnCompleteListener() {
      @Override
      public void onComplete() {
        // Storage is checked only after the game data update succeeds, so COMPLETE implies both
        // steps passed.
        checkStorage();
      }

      @Override
      public void onError(Throwable t) {
        liveState.postValue(error(t.getLocalizedMessage()));
      }
    });
  }

  /**
   * Stores the message and returns ERROR, so one expression both records the cause and picks the
   * state.
   */
  private State error(String s) {
    msg = s;
    return State.ERROR;
  }

  private void checkStorage() {
    gamesDataManager.checkLocalStorage(getApplication(), new OnCompleteListener() {
      @Override
      public void onComplete() {
        liveState.postValue(State.COMPLETE);
      }

      @Override
      public void onError(Throwable t) {
        liveState.postValue(error(t.getLocalizedMessage()));
      }
    });
  }

  public void tryToShowAppOpenAd(Activity activity) {
    if (business.isSubscribed()) {
      return;
    }

    business.executeAdForPlace(BusinessController.AdPlace.AFTER_START_APP, activity);
  }

  public void setAppOpenDisplayEnabled(boolean canDisplay) {
    business.setAppOpenDisplayEnabled(canDisplay);
  }

  public boolean shouldPauseForAppOpen() {
    // Pauses only for non-subscribers who skip onboarding and whose ad mode for AFTER_START_APP is
    // APP_START.
    return !business.isSubscribed() && !needOnboarding() &&
            business.getAdModeForPlace(getApplication(), BusinessController.AdPlace.AFTER_START_APP) == BusinessController.AdMode.APP_START;
  }

  public boolean needOnboarding() {
    // Onboarding is skipped when the paywall counter is exactly 1; with 0 or 2 the decision falls
    // to the first-start and subscription checks.
    boolean paywallShown = prefs.getInt("paywall_counter_tag", 0) == 1;
    if (paywallShown) {
      return false;
    }
    boolean isFirstStart = repository.getIsFirstStartFlag();
    return !BillingClientLifecycle.getInstance(getApplication()).isSubscribed()
            && isFirstStart;
  }

  public boolean needRetargeting() {
    return business.needToRetarget();
  }

  public boolean isSubscribed() {
    return business.isSubscribed();
  }

  public LiveData<State> getLiveState() {
    return liveState;
  }

  public String getMsg() {
    return msg;
  }
}
