/*
 * Click handler for the third reason button, passing reason 2 to the builder's listener via
 * ReportDialog.pick after that closes any shown dialog.
 */
package com.livechat.app.core.dialog;

import android.view.View;

/** The report dialog's reason 2. */
public class ThirdIssueClickListener implements View.OnClickListener {
    public final ReportDialog.Builder builder;

    public ThirdIssueClickListener(ReportDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportDialog.pick(builder, 2);
    }
}
