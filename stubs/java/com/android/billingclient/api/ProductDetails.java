// Stand-in for Play Billing ProductDetails (not served): a plain holder; the stand-in store offers nothing to buy.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    private final String productId, productType, name;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * The library builds ProductDetails from the store's reply and offers no public constructor;
     * here every field is passed in, and each getter returns it as given, null included.
     */
    public ProductDetails(String productId, String productType, String name, List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public String getName() { return name; }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return subscriptionOfferDetails; }

    public static final class SubscriptionOfferDetails {
        private final String offerToken, basePlanId, offerId;
        private final PricingPhases pricingPhases;

        public SubscriptionOfferDetails(String offerToken, String basePlanId, String offerId, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.basePlanId = basePlanId;
            this.offerId = offerId;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() { return offerToken; }
        public String getBasePlanId() { return basePlanId; }
        public String getOfferId() { return offerId; }
        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        public PricingPhases(List<PricingPhase> pricingPhaseList) { this.pricingPhaseList = pricingPhaseList; }

        public List<PricingPhase> getPricingPhaseList() { return pricingPhaseList; }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String formattedPrice, priceCurrencyCode, billingPeriod;
        private final int recurrenceMode, billingCycleCount;

        public PricingPhase(long priceAmountMicros, String formattedPrice, String priceCurrencyCode, String billingPeriod, int recurrenceMode, int billingCycleCount) {
            this.priceAmountMicros = priceAmountMicros;
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
            this.recurrenceMode = recurrenceMode;
            this.billingCycleCount = billingCycleCount;
        }

        public long getPriceAmountMicros() { return priceAmountMicros; }
        public String getFormattedPrice() { return formattedPrice; }
        public String getPriceCurrencyCode() { return priceCurrencyCode; }
        public String getBillingPeriod() { return billingPeriod; }
        public int getRecurrenceMode() { return recurrenceMode; }
        public int getBillingCycleCount() { return billingCycleCount; }
    }
}
