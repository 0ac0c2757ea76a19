/*
 * Restores the search screen after a failed search request. The button is enabled and shown again,
 * and the animation is hidden, so the user can start a new search.
 */
package app.chat.main.core.messaging.data;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.OppoChatSearchActivity;

/**
 * A failed search request gives the search button back.
 */
public class ErrorListener implements Response.ErrorListener {
    public final OppoChatSearchActivity activity;

    public ErrorListener(OppoChatSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.callSearchButton.setEnabled(true);
        activity.callSearchButton.setVisibility(View.VISIBLE);
        activity.animationView.setVisibility(View.GONE);
    }
}
