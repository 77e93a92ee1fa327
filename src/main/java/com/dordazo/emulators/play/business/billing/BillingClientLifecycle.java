package com.dordazo.emulators.play.business.billing;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.business.impl.BusinessImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing client that follows the lifecycle of the activity observing it: it connects on
 * create and ends the connection on destroy. Subscription status is not read from the store: the
 * purchase token that RevenueCat's customer info stores decides it, as everywhere else.
 */
public class BillingClientLifecycle implements DefaultLifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener {

    private static volatile BillingClientLifecycle instance;

    private final Application app;
    private BillingClient billingClient;
    /**
     * Purchases reported by a finished billing flow.
     */
    private final MutableLiveData<List<Purchase>> purchaseUpdateEvent = new MutableLiveData<>();
    /**
     * Store details of the premium subscription by product id; empty when the store offers none
     * or cannot be reached.
     */
    private final MutableLiveData<Map<String, ProductDetails>> productsWithProductDetails = new MutableLiveData<>();

    private BillingClientLifecycle(Application app) {
        this.app = app;
    }

    public static BillingClientLifecycle getInstance(Application app) {
        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null) instance = new BillingClientLifecycle(app);
            }
        }
        return instance;
    }

    public boolean isSubscribed() {
        return BusinessImpl.getInstance().isSubscribed();
    }

    public LiveData<List<Purchase>> getPurchaseUpdateEvent() {
        return purchaseUpdateEvent;
    }

    public LiveData<Map<String, ProductDetails>> getProductsWithProductDetails() {
        return productsWithProductDetails;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        connect();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // A client that ended cannot connect again, so the next connect builds a new one.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Connects if needed; the product details are queried once the connection is ready.
     */
    public void connect() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(app)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (billingClient.isReady()) {
            queryProductDetails();
        } else {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryProductDetails();
        } else {
            productsWithProductDetails.postValue(Collections.emptyMap());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The next connect starts the connection again.
    }

    private void queryProductDetails() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(BuildHelper.PREMIUM_SUBS)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            Map<String, ProductDetails> details = new HashMap<>();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (ProductDetails productDetails : productDetailsList) {
                    details.put(productDetails.getProductId(), productDetails);
                }
            }
            productsWithProductDetails.postValue(details);
        });
    }

    /**
     * Opens the store's purchase sheet; a purchase comes back through onPurchasesUpdated.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.launchBillingFlow(activity, params);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchaseUpdateEvent.postValue(purchases);
        }
    }
}
