// Stand-in for the ad consent SDK (not served here). The SDK's form is a web page that no host
// shows here: loading completes at once, and the shown form closes at once, reporting the status
// that ConsentInformation holds.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    /** Loads the form. */
    public void m() {
        listener.c();
    }

    /** Shows the form. */
    public void n() {
        listener.d();
        listener.onConsentFormClosed(ConsentInformation.getInstance(context).getConsentStatus(), false);
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        /** Sets the listener. */
        public Builder h(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalised ads. */
        public Builder j() {
            return this;
        }

        /** Offers non-personalised ads. */
        public Builder i() {
            return this;
        }

        /** Builds the form. */
        public ConsentForm g() {
            return new ConsentForm(this);
        }
    }
}
