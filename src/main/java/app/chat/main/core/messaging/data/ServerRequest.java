/*
 * A JSON request whose only header is this install's uuid from AppConfig; the method, url, body
 * and listeners pass straight to Volley.
 */
package app.chat.main.core.messaging.data;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import app.chat.core.common.messaging.storage.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The chat search request: the backend knows the user by the uuid header.
 */
public class ServerRequest extends JsonObjectRequest {
    public ServerRequest(Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call. Reading AppConfig.uuid here initialises AppConfig
        // first, which creates and stores the uuid if none was saved.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("uuid", AppConfig.uuid);
        return headers;
    }
}
