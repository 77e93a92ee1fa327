/*
 * Turns Play Billing ProductDetails into plain objects: a Product owns a list of Offer, each Offer
 * owns its PricingPhase list, and each phase carries a BillingPeriod parsed from the ISO 8601
 * period string. Conversion runs top-down, from fromProductDetails through Offer.fromOfferDetails
 * to PricingPhase.fromPP. Offer.costForPeriod then estimates, in micros, what a chosen period
 * would cost under an offer. It starts from the base phase's daily rate and swaps in cheaper
 * introductory phases. Period lengths use fixed day counts, so all figures are approximations.
 */
package com.dordazo.emulators.play.ui.model;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class Product {

    private final String productId;
    private final ProductType productType;
    private final String name;
    private final List<Offer> offers;

    public Product(String productId, ProductType productType, String name, List<Offer> offers) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.offers = offers;
    }

    /**
     * Returns null when the details carry no subscription offers, which is the case for one-time
     * in-app products, so callers must handle null.
     */
    public static Product fromProductDetails(ProductDetails productDetails) {
        if (productDetails.getSubscriptionOfferDetails() == null) {
            return null;
        }

        return new Product(productDetails.getProductId(),
                ProductType.fromString(productDetails.getProductType()),
                productDetails.getName(),
                getOffersFromOfferDetails(productDetails.getProductId(), productDetails.getSubscriptionOfferDetails())
        );
    }

    /**
     * Builds one Offer per subscription offer, in the same order; an empty input gives an empty
     * list.
     */
    public static List<Offer> getOffersFromOfferDetails(String productId, List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails) {
        List<Offer> offers = new ArrayList<>();
        if (!subscriptionOfferDetails.isEmpty()) {

            for (ProductDetails.SubscriptionOfferDetails offer : subscriptionOfferDetails)
                offers.add(Offer.fromOfferDetails(productId, offer));

        }
        return offers;
    }

    public String getName() {
        return name;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public String getProductId() {
        return productId;
    }

    public ProductType getProductType() {
        return productType;
    }

    public enum ProductType {
        SUBS("subs"),
        INAPP_PURCHASE("inapp");

        public final String label;

        ProductType(String label) {
            this.label = label;
        }

        /**
         * Any value other than "subs" or "inapp", including null, maps to SUBS.
         */
        public static ProductType fromString(String value) {
            if (SUBS.label.equals(value)) {
                return SUBS;
            } else if (INAPP_PURCHASE.label.equals(value)) {
                return INAPP_PURCHASE;
            }
            return SUBS;
        }
    }

    public static class Offer {
        final String productId;
        /**
         * productName starts empty and is not set by any factory here; it is public for callers to
         * fill.
         */
        public String productName = "";
        final String offerIdToken;
        final String basePlanId;
        final String offerId;
        final List<PricingPhase> pricingPhases;

        public Offer(String productId, String offerIdToken, String basePlanId, String offerId, List<PricingPhase> pricingPhases) {
            this.productId = productId;
            this.offerIdToken = offerIdToken;
            this.basePlanId = basePlanId;
            this.offerId = offerId;
            this.pricingPhases = pricingPhases;
        }

        public static Offer fromOfferDetails(String productId, ProductDetails.SubscriptionOfferDetails offerDetails) {
            return new Offer(productId, offerDetails.getOfferToken(), offerDetails.getBasePlanId(), offerDetails.getOfferId(), getPricingPhasesFromOfferDetails(offerDetails.getPricingPhases().getPricingPhaseList()));
        }

        private static List<PricingPhase> getPricingPhasesFromOfferDetails(List<ProductDetails.PricingPhase> pricingPhases) {
            List<PricingPhase> mPricingPhases = new ArrayList<>();
            for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                mPricingPhases.add(PricingPhase.fromPP(pricingPhase));
            }
            return mPricingPhases;
        }

        /**
         * Returns the estimated price in micros for the given period, or 0 when the offer has no
         * infinitely recurring phase.
         */
        public long costForPeriod(BillingPeriod period) {
            long result;
            PricingPhase base = getBasePhase();
            if (base == null) return 0;
            // Base price per day
            long dailyPrice = base.priceAmountMicros / ((long) base.billingPeriod.count * base.billingPeriod.period.days);
            // At that rate, a P1M target period costs 30 * 32,876 = 986,280 micros before
            // discounts.
            result = period.getDayQuantity() * dailyPrice;

            for (PricingPhase pricingPhase : getPricingPhases()) {

                // Only finite and non-recurring phases count as discounts. For each one priced
                // below the base rate over its own length, the base cost for that span is replaced
                // with the phase price. Example: a P1M phase at 500,000 micros against 986,280
                // gives 986,280 - 986,280 + 500,000 = 500,000. A free trial (price 0) subtracts
                // its whole span. billingCycleCount is not applied, so each phase counts for one
                // cycle.
                if (pricingPhase.getRecurrenceMode() != PricingPhase.INFINITE_RECURRING) {

                    long phasePrice = pricingPhase.priceAmountMicros;
                    long measurePrice = pricingPhase.billingPeriod.getDayQuantity() * dailyPrice;

                    if (phasePrice < measurePrice) {
                        result -= measurePrice;
                        result += phasePrice;
                    }
                }
            }

            Log.d("ProductTAG", "Final price for period:" + period.period + " offerID: " + offerId + " is: " + result);

            return result;
        }

        /**
         * The infinitely recurring phase is the regular price that repeats after any introductory
         * phases; the first match is returned, or null if there is none.
         */
        public PricingPhase getBasePhase() {
            for (PricingPhase pricingPhase : getPricingPhases()) {
                if (pricingPhase.getRecurrenceMode() == PricingPhase.INFINITE_RECURRING) {
                    return pricingPhase;
                }
            }
            return null;
        }

        /**
         * A trial is a finitely recurring phase priced at zero.
         */
        public PricingPhase getTrialPhase() {
            for (PricingPhase pricingPhase : getPricingPhases()) {
                // Free trial phase
                if (pricingPhase.getRecurrenceMode() == PricingPhase.FINITE_RECURRING &&
                        pricingPhase.getPriceAmountMicros() == 0L) {
                    return pricingPhase;
                }
            }
            return null;
        }

        /**
         * Returns the first paid introductory phase, skipping zero-priced trials.
         */
        public PricingPhase getFirstPhase() {
            for (PricingPhase pricingPhase : getPricingPhases()) {
                // Filter out free trial
                if (pricingPhase.getRecurrenceMode() == PricingPhase.FINITE_RECURRING &&
                        pricingPhase.getPriceAmountMicros() > 0L) {
                    return pricingPhase;
                }
            }
            return null;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferIdToken() {
            return offerIdToken;
        }

        public List<PricingPhase> getPricingPhases() {
            return pricingPhases;
        }

        public String getProductId() {
            return productId;
        }
    }

    public static final class BillingPeriod {
        final int count;
        final Period period;

        public BillingPeriod(int count, Period period) {
            this.count = count;
            this.period = period;
        }

        public int getDayQuantity() {
            return count * period.days;
        }

        /**
         * Parses only three-character strings that contain 'P', such as "P1M" or "P3D"; anything
         * else, such as "P12W", is logged and yields null.
         */
        @Nullable
        public static BillingPeriod fromString(String BillingPeriodString) {
            if (BillingPeriodString.toCharArray().length == 3 && BillingPeriodString.lastIndexOf('P') >= 0) {
                Period period = Period.DAY;
                int count = 1;

                try {
                    // Reads the single character after 'P'; a non-digit is logged and the count
                    // stays 1.
                    String countString = String.valueOf(BillingPeriodString.toCharArray()[1]);
                    count = Integer.parseInt(countString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // An unrecognized unit letter leaves the period at DAY, as does 'D'.
                switch (BillingPeriodString.toCharArray()[2]) {
                    case 'Y':
                        period = Period.YEAR;
                        break;

                    case 'M':
                        period = Period.MONTH;
                        break;

                    case 'W':
                        period = Period.WEEK;
                        break;

                    case 'D':
                        break;

                }

                return new BillingPeriod(count, period);
            } else {
                Log.e("Billing Product", "Wrong billing period string format");
            }
            return null;
        }

        public int getCount() {
            return count;
        }

        public Period getPeriod() {
            return period;
        }

        /**
         * costForPeriod relies on these fixed day counts: a month is always 30 days and a year
         * 365.
         */
        public enum Period {
            YEAR(365), MONTH(30), WEEK(7), DAY(1);
            public final int days;

            Period(int days) {
                this.days = days;
            }
        }
    }

    public static class PricingPhase {
        /**
         * fromPP copies the library's recurrence mode unchanged, so these constants must keep the
         * values of ProductDetails.RecurrenceMode for the comparisons in Offer to work.
         */
        public static final int FINITE_RECURRING = 2;
        public static final int INFINITE_RECURRING = 1;
        public static final int NON_RECURRING = 3;
        long priceAmountMicros;
        String formattedPrice;
        String priceCurrencyCode;
        BillingPeriod billingPeriod;
        int recurrenceMode;
        int billingCycleCount;

        public PricingPhase(long priceAmountMicros, String formattedPrice, String priceCurrencyCode, BillingPeriod billingPeriod, int recurrenceMode, int billingCycleCount) {
            this.priceAmountMicros = priceAmountMicros;
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
            this.recurrenceMode = recurrenceMode;
            this.billingCycleCount = billingCycleCount;
        }

        /**
         * billingPeriod is null when the period string does not parse.
         */
        public static PricingPhase fromPP(ProductDetails.PricingPhase pp) {
            return new PricingPhase(pp.getPriceAmountMicros(), pp.getFormattedPrice(), pp.getPriceCurrencyCode(), BillingPeriod.fromString(pp.getBillingPeriod()), pp.getRecurrenceMode(), pp.getBillingCycleCount());
        }

        public int getBillingCycleCount() {
            return billingCycleCount;
        }

        public BillingPeriod getBillingPeriod() {
            return billingPeriod;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }


}
