package app.chat.main.core.messaging.data;

import android.content.Context;

import org.json.JSONObject;

/**
 * The leave request: same uuid header as the search request, sent to the leave path.
 */
public class ServerRequest2 extends ServerRequest {
    public ServerRequest2(Context context, int method, String url, JSONObject body, SuccessListener2 listener, ErrorListener2 errorListener) {
        super(context, method, url, body, listener, errorListener);
    }
}
