// Host side: Robolectric creates the Application anew for every test within one JVM, where a device starts a
// new process. After each test this clears the process-wide state (Picasso's singleton, the app's singletons,
// settings and paywall cache, and the stand-ins' RevenueCat and emulator core), so the next test starts as a
// fresh process does. Registered in
// src/test/resources/META-INF/services; it shadows nothing.
package com.dordazo.emulators.host;

import androidx.lifecycle.ViewModelProvider;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.business.billing.BillingClientLifecycle;
import com.dordazo.emulators.play.business.billing.RevenueCatPaywallResolver;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.repository.impl.LastGameDataRepositoryImpl;
import com.dordazo.emulators.play.data.repository.impl.RepositoryImpl;
import com.games.library.business.ads.impl.GoogleAdMobController;
import com.games.library.utils.java.Prefs;
import com.revenuecat.purchases.Purchases;
import com.squareup.picasso.Picasso;
import com.swordfish.libretrodroid.LibretroDroid;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class HostProcessReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        for (Class<?> owner : new Class<?>[]{Prefs.class, RepositoryImpl.class, LastGameDataRepositoryImpl.class,
                GamesDatabase.class, BusinessImpl.class, BillingClientLifecycle.class, GoogleAdMobController.class}) {
            ReflectionHelpers.setStaticField(owner, "instance", null);
        }
        BuildHelper.showRevenueCatPaywall = false;
        BuildHelper.showNewInAppPaywall = false;
        ReflectionHelpers.setStaticField(RevenueCatPaywallResolver.class, "cachedOfferings", null);
        ReflectionHelpers.setStaticField(RevenueCatPaywallResolver.class, "refreshInProgress", false);
        ReflectionHelpers.setStaticField(Purchases.class, "instance", null);
        LibretroDroid.INSTANCE.resetCheat();
        LibretroDroid.INSTANCE.setAudioEnabled(true);
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
