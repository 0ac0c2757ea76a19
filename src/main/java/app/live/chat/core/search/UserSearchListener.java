package app.live.chat.core.search;

import org.json.JSONObject;

/** The screen where a user waits for a caller: hears the caller's offer. */
public interface UserSearchListener {
    void openVideoCall(JSONObject json, boolean isVideoCall);
}
