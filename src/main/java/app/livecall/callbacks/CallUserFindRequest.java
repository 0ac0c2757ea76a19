/*
 * Volley JSON request used by the user search screen whose only customisation is its headers. Each
 * time Volley asks for headers, it reads the current user id from default shared preferences and
 * adds the activity's selfUsername.
 */
package app.livecall.callbacks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.toolbox.JsonObjectRequest;

public class CallUserFindRequest extends JsonObjectRequest {
    public final OppoCallUserFindActivity activity;

    public CallUserFindRequest(OppoCallUserFindActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity=activity;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences pref_user = PreferenceManager.getDefaultSharedPreferences(activity);
        // The id defaults to 0 when none is stored, so the header then reads "0".
        params.put("uid",String.valueOf(pref_user.getInt("user_id",0)));
        params.put("uname", activity.selfUsername);
        return params;
    }

}
