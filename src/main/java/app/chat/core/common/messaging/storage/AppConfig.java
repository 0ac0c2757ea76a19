package app.chat.core.common.messaging.storage;

import android.content.Context;

import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.ChatService;

import java.util.UUID;

/**
 * This install's chat identity: the uuid, made once and kept in the preferences, and the profile
 * fields that the chat messages carry. connect opens the MQTT connection for that uuid.
 */
public class AppConfig {
    public static final AppConfig connectionManager = new AppConfig();
    public static String uuid;
    public static String name = "";
    public static String gender = "1";
    public static String country = "";

    static {
        Context context = Bhi_MainApplication.instance;
        uuid = AppUtils.getPreference(context, "uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            AppUtils.setPreference(context, "uuid", uuid);
        }
    }

    /** Connects to the broker and subscribes to this user's uuid. */
    public void connect(boolean cleanSession) throws Exception {
        ChatService.connect(uuid, cleanSession);
    }
}
