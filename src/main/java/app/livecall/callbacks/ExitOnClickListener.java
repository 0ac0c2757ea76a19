/*
 * OK-button handler for the "User not Found" dialog. It clears shouldRequest before finishing the
 * activity, so the search flag is already off when the activity closes.
 */
package app.livecall.callbacks;

import android.content.DialogInterface;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;

public class ExitOnClickListener implements DialogInterface.OnClickListener {
    public final OppoCallUserFindActivity activity;

    public ExitOnClickListener(OppoCallUserFindActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.shouldRequest = false;
        activity.finish();
    }
}
