/*
 * Handler for the fourth reason button; through ReportDialog.pick it dismisses any shown report
 * dialog and passes reason 3 to the builder's listener.
 */
package com.livechat.app.core.dialog;

import android.view.View;

/** The report dialog's reason 3. */
public class FourthIssueClickListener implements View.OnClickListener {
    public final ReportDialog.Builder builder;

    public FourthIssueClickListener(ReportDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportDialog.pick(builder, 3);
    }
}
