/*
 * Handles the second reason button: ReportDialog.pick dismisses the report dialog if one is shown,
 * then hands reason 1 to the listener.
 */
package com.livechat.app.core.dialog;

import android.view.View;

/** The report dialog's reason 1. */
public class SecondIssueClickListener implements View.OnClickListener {
    public final ReportDialog.Builder builder;

    public SecondIssueClickListener(ReportDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportDialog.pick(builder, 1);
    }
}
