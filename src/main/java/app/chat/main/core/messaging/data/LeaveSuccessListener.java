/*
 * Clears the screen's pendingConnect flag when the leave request succeeds, so the screen no longer
 * treats this user as waiting.
 */
package app.chat.main.core.messaging.data;

import com.android.volley.Response;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.OppoChatSearchActivity;

import org.json.JSONObject;

/**
 * Answer of the leave request: this user no longer waits.
 */
public class LeaveSuccessListener implements Response.Listener<JSONObject> {
    public final OppoChatSearchActivity activity;

    public LeaveSuccessListener(OppoChatSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.pendingConnect = false;
    }
}
