package app.chat.main.core.messaging.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.OppoChatSearchActivity;

/**
 * A failed leave request keeps this user waiting, so the next pause sends it again.
 */
public class LeaveErrorListener implements Response.ErrorListener {
    public LeaveErrorListener(OppoChatSearchActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
