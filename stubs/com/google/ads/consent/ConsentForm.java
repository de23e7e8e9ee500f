// Stand-in for the outside consent SDK (not served here). The form is a plain dialog that lists the
// ad options the app offers; a choice is stored in ConsentInformation and handed to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private final List<ConsentStatus> options;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    // Loads the form, then reports it loaded.
    public void m() {
        // Nothing is loaded in this stub, so the loaded callback always follows and no error
        // comes, unlike the consent SDK, whose form is a web page it fetches.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.c();
            }
        });
    }

    // Shows the form.
    public void n() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i) == ConsentStatus.PERSONALIZED ? "Personalised ads" : "Non-personalised ads";
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Ads in this app")
                .setCancelable(false)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ConsentStatus status = options.get(which);
                        ConsentInformation.getInstance(context).store(status);
                        listener.onConsentFormClosed(status, false);
                    }
                })
                .create();
        dialog.show();
        listener.d();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private final List<ConsentStatus> options = new ArrayList<>();

        /**
         * The privacy URL is ignored here, while the SDK's form links to it.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener formListener) {
            listener = formListener;
            return this;
        }

        // Offers personalised ads.
        public Builder j() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        // Offers non-personalised ads.
        public Builder i() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(this);
        }
    }
}
