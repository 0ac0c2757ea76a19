/*
 * Holds one process-wide MQTT client. connect subscribes it to the user's own uuid, and publish
 * sends text to a peer's uuid topic. Each arriving payload is decoded as UTF-8 and passed to
 * receive on the main thread; receive turns it into an in-app broadcast, saving chat messages
 * first. publish needs connect to have run.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.R;

import app.chat.core.common.messaging.storage.ChatDatabaseHelper;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * The chat's MQTT link. Each user listens on the topic of its own uuid. A "new" or "ack" message
 * becomes the CONNECTION_ESTABLISH or CONNECTION_ACKNOWLEDGE broadcast with the message as data;
 * a chat message ("msg") is stored unread in the sender's table and announced with
 * CONNECTION_CHAT_REFRESH. Messages are handled on the main thread.
 */
public class ChatService {
    /**
     * Shared by connect and publish; null until the first connect, and replaced whenever connect
     * finds it disconnected.
     */
    public static MqttClient mqttClient;

    /**
     * A connected client is reused, so a second call with another uuid or cleanSession changes
     * nothing; a disconnected one is force-closed and rebuilt.
     */
    public static synchronized void connect(String uuid, boolean cleanSession) throws MqttException {
        if (mqttClient != null && mqttClient.isConnected()) {
            return;
        }
        if (mqttClient != null) {
            mqttClient.close(true);
        }
        // The uuid is also the client id, and persistence is in memory only.
        mqttClient = new MqttClient(Bhi_MainApplication.instance.getString(R.string.mqtt_broker), uuid, new MemoryPersistence());
        mqttClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                final String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                // Moves receive off the client's callback thread onto the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        receive(Bhi_MainApplication.instance, text);
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(cleanSession);
        mqttClient.connect(options);
        // QoS 1: messages to this topic arrive at least once.
        mqttClient.subscribe(uuid, 1);
    }

    public static void publish(String topic, String text, int qos, boolean retained) throws MqttException {
        mqttClient.publish(topic, text.getBytes(StandardCharsets.UTF_8), qos, retained);
    }

    static void receive(Context context, String text) {
        try {
            JSONObject message = new JSONObject(text);
            // Any "c" besides "new" and "ack" counts as a chat message. A missing key throws and
            // is printed, and no broadcast goes out.
            String c = message.getString("c");
            String action;
            if (c.equals("new")) {
                action = "CONNECTION_ESTABLISH";
            } else if (c.equals("ack")) {
                action = "CONNECTION_ACKNOWLEDGE";
            } else {
                ChatDatabaseHelper chatDatabaseHelper = new ChatDatabaseHelper(context);
                // Type 0 makes ChattingActivity label the message with the peer's name; it is
                // filed under the sender's uuid, not the topic.
                chatDatabaseHelper.addMessage(message.getString("uuid"), 0, message.getString("message"), message.getString("time"), 1, 0);
                chatDatabaseHelper.close();
                action = ChatListActivity.CONNECTION_CHAT_REFRESH;
            }
            // setPackage limits the broadcast to this app, which still reaches receivers
            // registered as not exported. For example, {"c":"ack",…} goes out as
            // CONNECTION_ACKNOWLEDGE carrying the whole JSON text as "data".
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra("data", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
