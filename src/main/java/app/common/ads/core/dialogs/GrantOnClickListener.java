/*
 * Handles the grant button of the permissions dialog by closing the dialog and asking for the
 * permissions again through StartActivity, which gets this activity for both of its arguments.
 */
package app.common.ads.core.dialogs;

import android.content.DialogInterface;

import com.belsavik.random.livechat.AllActivities.StartActivity;

/** Grant button of the permissions dialog: asks for the permissions again. */
public class GrantOnClickListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public GrantOnClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StartActivity.checkAndRequestPermissions(activity, activity);
    }
}
