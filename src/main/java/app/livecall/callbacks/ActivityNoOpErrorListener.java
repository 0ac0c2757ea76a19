/*
 * Volley error listener holding an OppoCallUserFindActivity reference; onErrorResponse has an
 * empty body, so any request error is silently dropped.
 */
package app.livecall.callbacks;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ActivityNoOpErrorListener implements Response.ErrorListener {
    public final OppoCallUserFindActivity activity;

    public ActivityNoOpErrorListener(OppoCallUserFindActivity activity){
        this.activity=activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
