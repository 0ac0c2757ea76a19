/*
 * Click handler for the first reason button: it closes the open report dialog and reports reason 0
 * to the builder's listener through ReportDialog.pick.
 */
package com.livechat.app.core.dialog;

import android.view.View;

/** The report dialog's reason 0. */
public class FirstIssueClickListener implements View.OnClickListener {
    public final ReportDialog.Builder builder;

    public FirstIssueClickListener(ReportDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportDialog.pick(builder, 0);
    }
}
