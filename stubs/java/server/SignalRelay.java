// Stand-in for the app's signalling server: a Socket.IO relay that numbers the users and passes each signal to its target.
package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.idik.lib.cipher.so.CipherClient;

/**
 * "register" answers (ack) with a new user id. A signal (the call request under its own event, the
 * rest under "signal") names its target in the opuid field; the target gets it as "signal" with
 * opuid set to the sender's id.
 */
public class SignalRelay {
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    static final Map<Integer, SocketIOClient> USERS = new ConcurrentHashMap<>();
    static SocketIOServer server;

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // A relay started again within a minute of the last one binds over its closed connections.
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);
        server.addEventListener("register", Object.class, (client, name, ack) -> {
            int id = NEXT_ID.getAndIncrement();
            client.set("uid", id);
            USERS.put(id, client);
            ack.sendAckData(id);
        });
        DataListener<Object> forward = SignalRelay::forward;
        server.addEventListener(CipherClient.nc(), Object.class, forward);
        server.addEventListener("signal", Object.class, forward);
        server.addDisconnectListener(client -> USERS.values().removeIf(client::equals));
        server.start();
        // Set once bound, so that a start that failed can be tried again.
        SignalRelay.server = server;
    }

    public static void main(String[] args) {
        start(18081);
    }

    /** The payload comes as a JSON object, or as its text when the sender had no JSON type for it. */
    @SuppressWarnings("unchecked")
    static void forward(SocketIOClient client, Object data, AckRequest ack) throws Exception {
        Map<String, Object> message = data instanceof Map ? (Map<String, Object>) data : new ObjectMapper().readValue(data.toString(), Map.class);
        SocketIOClient target = USERS.get(Integer.parseInt(String.valueOf(message.get(CipherClient.opuid()))));
        if (target != null && client.get("uid") != null) {
            message.put(CipherClient.opuid(), client.get("uid"));
            target.sendEvent("signal", message);
        }
    }
}
