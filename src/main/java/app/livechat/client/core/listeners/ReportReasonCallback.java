package app.livechat.client.core.listeners;

/** Hears the reason picked in the report dialog (0 to 3, in the dialog's order). */
public interface ReportReasonCallback {
    void onReasonSelected(int reason);
}
