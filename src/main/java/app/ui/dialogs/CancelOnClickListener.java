/*
 * Dialog button handler for StartActivity's dialog. A click calls cancel on the dialog, which
 * dismisses it and triggers any cancel listener the dialog has.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

import com.belsavik.random.livechat.AllActivities.StartActivity;

public class CancelOnClickListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public CancelOnClickListener(StartActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
