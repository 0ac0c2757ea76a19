// Stand-in for the backend's video call pairing: one list of users waiting for a caller.
package server;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONObject;

/** Call: hands back a waiting user (who leaves the list) or lists this one. Leave: takes the user off. */
public class CallPairing {
    static final Map<String, String> WAITING = new LinkedHashMap<>();

    public static void register() {
        Backend.route("/" + CipherClient.ncurlg(), h -> call(h.get("uid"), h.get("uname")));
        Backend.route("/" + CipherClient.ncurld(), h -> {
            synchronized (WAITING) {
                WAITING.remove(h.get("uid"));
            }
            return new JSONObject().put("error", false).toString();
        });
    }

    static String call(String uid, String uname) throws Exception {
        JSONArray data = new JSONArray();
        synchronized (WAITING) {
            WAITING.remove(uid);
            Iterator<Map.Entry<String, String>> waiting = WAITING.entrySet().iterator();
            if (waiting.hasNext()) {
                Map.Entry<String, String> peer = waiting.next();
                waiting.remove();
                data.put(new JSONObject().put("uid", peer.getKey()).put("uname", peer.getValue()));
            } else if (uid != null) {
                WAITING.put(uid, uname);
            }
        }
        return new JSONObject().put("data", data).toString();
    }
}
