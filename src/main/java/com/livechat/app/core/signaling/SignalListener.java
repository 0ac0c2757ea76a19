package com.livechat.app.core.signaling;

import org.json.JSONObject;

/** The call screen: hears the signals of its call (answer, candidates, hang-up, ready for call). */
public interface SignalListener {
    void handleSignal(JSONObject message);
}
