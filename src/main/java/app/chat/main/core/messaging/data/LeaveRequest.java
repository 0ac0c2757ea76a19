package app.chat.main.core.messaging.data;

import android.content.Context;

import org.json.JSONObject;

/**
 * The leave request: same uuid header as the search request, sent to the leave path.
 */
public class LeaveRequest extends ServerRequest {
    public LeaveRequest(Context context, int method, String url, JSONObject body, LeaveSuccessListener listener, LeaveErrorListener errorListener) {
        super(context, method, url, body, listener, errorListener);
    }
}
