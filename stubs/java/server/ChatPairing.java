// Stand-in for the backend's random chat pairing: one queue of users waiting for a partner.
package server;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;

/** Search: hands back a waiting user (who leaves the queue) or queues this one. Leave: takes the user off. */
public class ChatPairing {
    static final Set<String> WAITING = new LinkedHashSet<>();

    public static void register() {
        Backend.route("/" + CipherClient.cturlg(), h -> search(h.get("uuid")));
        Backend.route("/" + CipherClient.cturld(), h -> {
            synchronized (WAITING) {
                WAITING.remove(h.get("uuid"));
            }
            return new JSONObject().put("error", false).toString();
        });
    }

    static String search(String uuid) throws Exception {
        synchronized (WAITING) {
            WAITING.remove(uuid);
            Iterator<String> waiting = WAITING.iterator();
            if (waiting.hasNext()) {
                String peer = waiting.next();
                waiting.remove();
                return new JSONObject().put("found", true).put("uuid", peer).toString();
            }
            if (uuid != null) {
                WAITING.add(uuid);
            }
            return new JSONObject().put("found", false).toString();
        }
    }
}
