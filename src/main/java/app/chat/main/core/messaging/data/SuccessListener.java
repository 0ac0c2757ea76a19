package app.chat.main.core.messaging.data;

import com.android.volley.Response;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.OppoChatSearchActivity;

import org.json.JSONObject;

/**
 * Answer of the search request: a waiting user's uuid, whom this user asks with "new", or none,
 * and this user waits (leaving the screen then sends the leave request).
 */
public class SuccessListener implements Response.Listener<JSONObject> {
    public final OppoChatSearchActivity activity;

    public SuccessListener(OppoChatSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optBoolean("found")) {
            activity.sendNewMessage(response.optString("uuid"));
        } else {
            activity.pendingConnect = true;
        }
    }
}
