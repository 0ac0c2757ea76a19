/*
 * Volley response listener that casts the response to JSONObject and then does nothing with it. A
 * response of another type makes the cast throw ClassCastException.
 */
package app.livecall.callbacks;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class NoOpResponseListener implements Response.Listener {
    public final OppoCallUserFindActivity activity;

    public NoOpResponseListener(OppoCallUserFindActivity activity){
    this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
    }
}
