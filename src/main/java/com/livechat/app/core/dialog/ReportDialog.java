package com.livechat.app.core.dialog;

import android.app.Dialog;
import android.content.Context;

import app.livechat.client.core.listeners.ReportReasonCallback;

/** The dialog where a user picks why the other one is reported; the call screen builds it. */
public class ReportDialog {
    /** The one report dialog on screen. */
    public static Dialog dialog;

    public ReportDialog(Builder builder, Object unused) {
    }

    public static class Builder {
        public final Context context;
        public boolean cancelable;
        public ReportReasonCallback listener;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /** Closes the dialog and passes the picked reason on. */
    static void pick(Builder builder, int reason) {
        if (dialog != null) {
            dialog.dismiss();
        }
        builder.listener.onReasonSelected(reason);
    }
}
