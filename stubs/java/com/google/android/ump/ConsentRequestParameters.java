// Stand-in for UMP ConsentRequestParameters (not served).
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static final class Builder {
        /**
         * The flag is dropped here, while the real builder sends it with the consent request.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
