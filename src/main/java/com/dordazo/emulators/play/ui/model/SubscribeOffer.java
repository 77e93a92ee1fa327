/*
 * Immutable holder for one subscription offer shown to the user: displayed price, title, trial
 * text, the product id in sku, and a Period.
 */
package com.dordazo.emulators.play.ui.model;

public class SubscribeOffer {
    /**
     * Period adds multi-unit lengths (three and six months, three days) that PeriodType lacks.
     */
    public enum Period {
        YEAR, MONTH, MONTH3, WEEK, MONTH6, DAY3;
    }

    public enum PeriodType {
        YEAR, MONTH, WEEK, DAY;
    }

    private final String price, title, trial, sku;
    private final Period period;

    public SubscribeOffer(String price, String title, Period period, String trial, String sku) {
        this.price = price;
        this.title = title;
        this.period = period;
        this.trial = trial;
        this.sku = sku;
    }

    public Period getPeriod() {
        return period;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getTrial() {
        return trial;
    }
}
