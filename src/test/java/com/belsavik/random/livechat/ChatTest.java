/*
 * Tests the chat screens against the local servers, with Bob as a Paho MQTT client of the test
 * itself on port 18883 under a random id. Setup subscribes Bob to his own topic before the app's
 * connection manager connects, so what the app sends to Bob is collected in inbox. Bob talks back
 * by publishing to the app's topic, AppConfig.uuid. Pairing requests go to the backend on 18080 as
 * Bob through search. addPeer and the counting helpers read and write the chat database directly,
 * so each test can set up or inspect conversations without going through the screens.
 */
package com.belsavik.random.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.core.common.messaging.storage.AppConfig;
import app.chat.core.common.messaging.storage.ChatDatabaseHelper;


import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.ChatListActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.ChattingActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.OppoChatSearchActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.OppoProfileChat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Chat list, profile, search and chatting; the second user is a Paho client of the test. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    Context app;
    /**
     * JUnit makes a new instance for each test, so each test gets its own random id and with it
     * its own topic and message table for Bob.
     */
    String bob = UUID.randomUUID().toString();
    /**
     * Written from Paho's callback thread while the test thread reads it, hence a copy-on-write
     * list.
     */
    List<String> inbox = new CopyOnWriteArrayList<>();
    MqttClient peer;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        app = RuntimeEnvironment.getApplication();
        peer = new MqttClient("tcp://127.0.0.1:18883", bob, new MemoryPersistence());
        peer.connect();
        // Subscribing at QoS 1 before the app connects lets messages the app sends from then on
        // reach inbox.
        peer.subscribe(bob, 1, (topic, message) -> inbox.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        AppConfig.connectionManager.connect(true);
    }

    @After
    public void tearDown() throws Exception {
        // Paho refuses to close a client that is still connected, so disconnect comes first.
        peer.disconnect();
        peer.close();
    }

    /** Newest first with unread counts, a refresh broadcast reloads, a long press deletes. */
    @Test
    public void chatListShowsUnreadAndDeletes() throws Exception {
        // 3 × 86,400,000 ms puts Carl's conversation three days back, which row 1 shows as "3 days
        // ago".
        addPeer("carl", "Carl", System.currentTimeMillis() - 3 * 86400000L);
        // Bob's conversation is the newest, so he takes row 0.
        addPeer(bob, "Bob", System.currentTimeMillis());
        ChatDatabaseHelper helper = new ChatDatabaseHelper(app);
        helper.addMessage(bob, 0, "hi", "" + System.currentTimeMillis(), 1, 0);
        helper.addMessage(bob, 0, "there", "" + System.currentTimeMillis(), 1, 0);
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        View top = row(list, 0);
        assertEquals("Bob", text(top, R.id.title_txt));
        assertEquals("there", text(top, R.id.description));
        // Two unread messages for Bob: the row shows the later one and the count 2.
        assertEquals("2", text(top, R.id.unread));
        assertEquals("3 days ago", text(row(list, 1), R.id.time));

        // Dan, one second ahead of now, becomes the newest, so after the reload Bob moves to row
        // 1.
        addPeer("dan", "Dan", System.currentTimeMillis() + 1000);
        // setPackage keeps the broadcast to the app's own receivers.
        app.sendBroadcast(new Intent(ChatListActivity.CONNECTION_CHAT_REFRESH).setPackage(app.getPackageName()));
        assertTrue(TestSupport.waitFor(() -> list.chatAdapter.getCount() == 3, 2000));

        View bobRow = row(list, 1);
        shadowOf(bobRow).getOnLongClickListener().onLongClick(bobRow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the delete finish before the count is taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.chatAdapter.getCount());
        assertFalse(tableExists(bob));
    }

    /** Empty name and missing country alert; the picker sets the country; saving stores all three. */
    @Test
    public void profileNeedsNameAndCountry() throws Exception {
        OppoProfileChat profile = Robolectric.buildActivity(OppoProfileChat.class).setup().get();
        // The first tap has no name; the second has a name but no country.
        profile.createButton.performClick();
        assertTrue(dialogTexts().contains("Enter User Name"));
        profile.nameInput.setText("Ann");
        profile.createButton.performClick();
        assertTrue(dialogTexts().contains("Select Country!"));

        profile.findViewById(R.id.country).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Item 1 of the country list is France, and picking it also shows the flag.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("France", ((TextView) profile.findViewById(R.id.counrty)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.flag).getVisibility());

        profile.femaleButton.performClick();
        profile.createButton.performClick();
        // Saving finishes the screen; female is stored as gndr 0 and France as FR.
        assertTrue(TestSupport.waitFor(profile::isFinishing, 3000));
        assertEquals("Ann", AppUtils.getPreference(app, "nm", null));
        assertEquals("0", AppUtils.getPreference(app, "gndr", null));
        assertEquals("FR", AppUtils.getPreference(app, "ctr", null));
    }

    /** Bob waits; Ann's search finds him, says "new", and his "ack" opens the chat with him. */
    @Test
    public void searchMeetsWaitingUser() throws Exception {
        profile();
        // Bob asks first and is not paired, which leaves him waiting for Ann's search.
        assertFalse(search(CipherClient.cturlg()).getBoolean("found"));
        OppoChatSearchActivity search = Robolectric.buildActivity(OppoChatSearchActivity.class).setup().get();
        search.callSearchButton.performClick();
        // Ann's search pairs her with Bob, so the app writes its new message to his topic.
        assertTrue(TestSupport.waitFor(() -> !inbox.isEmpty(), 5000));
        JSONObject hello = new JSONObject(inbox.get(0));
        assertEquals("new", hello.getString("c"));
        assertEquals(AppConfig.uuid, hello.getString("uuid"));
        assertEquals("Ann", hello.getString("nm"));

        // Bob's ack on Ann's topic, with his name, country and gender, is what opens the chat.
        publish(AppConfig.uuid, new JSONObject().put("c", "ack").put("uuid", bob).put("nm", "Bob").put("ctr", "DE").put("gndr", "1"));
        // peek leaves the intent in place for the get on the next line.
        assertTrue(TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null, 5000));
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("nm"));
        // Meeting Bob also created his message table.
        assertTrue(tableExists(bob));
    }

    /** Ann waits; Bob's search finds her, his "new" is answered with "ack"; a waiting user who leaves is taken off. */
    @Test
    public void waitingUserIsFoundOrLeaves() throws Exception {
        profile();
        ActivityController<OppoChatSearchActivity> controller = Robolectric.buildActivity(OppoChatSearchActivity.class).setup();
        OppoChatSearchActivity search = controller.get();
        search.callSearchButton.performClick();
        // pendingConnect is the screen's waiting state.
        assertTrue(TestSupport.waitFor(() -> search.pendingConnect, 5000));
        controller.pause();
        // Pausing ends the wait, so Bob's request that follows finds nobody.
        assertTrue(TestSupport.waitFor(() -> !search.pendingConnect, 5000));
        assertFalse(search(CipherClient.cturlg()).getBoolean("found"));
        // Bob's request on CipherClient.cturld(); its answer is not checked.
        search(CipherClient.cturld());

        controller.resume();
        search.callSearchButton.performClick();
        assertTrue(TestSupport.waitFor(() -> search.pendingConnect, 5000));
        // Now Bob's request finds Ann, named by her uuid.
        JSONObject found = search(CipherClient.cturlg());
        assertEquals(AppConfig.uuid, found.getString("uuid"));
        // As the searcher, Bob sends new; the app must answer ack and open the chat with him.
        publish(AppConfig.uuid, new JSONObject().put("c", "new").put("uuid", bob).put("nm", "Bob").put("ctr", "DE").put("gndr", "1"));
        assertTrue(TestSupport.waitFor(() -> !inbox.isEmpty(), 5000));
        assertEquals("ack", new JSONObject(inbox.get(0)).getString("c"));
        assertEquals("Bob", shadowOf(search).getNextStartedActivity().getStringExtra("nm"));
    }

    /** Messages both ways, stored in Bob's table, read while shown, unread and last in the list otherwise. */
    @Test
    public void chattingExchangesMessages() throws Exception {
        addPeer(bob, "Bob", System.currentTimeMillis());
        Intent intent = new Intent(app, ChattingActivity.class).putExtra("uuid", bob).putExtra("nm", "Bob");
        ActivityController<ChattingActivity> controller = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        ChattingActivity chat = controller.get();
        assertEquals("Bob", chat.nameView.getText().toString());
        chat.messageInput.setText("hello Bob");
        chat.sendButton.performClick();
        assertTrue(TestSupport.waitFor(() -> !inbox.isEmpty(), 5000));
        assertEquals("hello Bob", new JSONObject(inbox.get(0)).getString("message"));

        publish(AppConfig.uuid, message("hi Ann"));
        // Bob's message arrives while the chat is shown, so the list holds two entries, the new
        // one prefixed with the sender's name, and nothing is left unread.
        assertTrue(TestSupport.waitFor(() -> chat.messages.size() == 2, 5000));
        assertEquals("Bob: hi Ann", chat.messages.get(1));
        assertEquals(0, unread(bob));

        // Once the screen is stopped, an incoming message stays unread and shows as the last one
        // in the list.
        controller.pause().stop();
        publish(AppConfig.uuid, message("bye"));
        assertTrue(TestSupport.waitFor(() -> unread(bob) == 1, 5000));
        View top = row(Robolectric.buildActivity(ChatListActivity.class).setup().get(), 0);
        assertEquals("bye", text(top, R.id.description));
        assertEquals("1", text(top, R.id.unread));
    }

    /**
     * Writes Ann's profile straight to preferences and marks the terms as accepted, so the search
     * screen finds a profile and shows no terms dialog.
     */
    void profile() {
        AppUtils.setPreference(app, "nm", "Ann");
        AppUtils.setPreference(app, "gndr", "0");
        AppUtils.setPreference(app, "ctr", "FR");
        Bhi_MainApplication.termsAccepted = true;
    }

    JSONObject message(String text) throws Exception {
        // Chat messages carry the sender's uuid and the send time in milliseconds as a string.
        return new JSONObject().put("c", "msg").put("uuid", bob).put("message", text).put("time", "" + System.currentTimeMillis());
    }

    void publish(String topic, JSONObject message) throws Exception {
        // QoS 1, not retained.
        peer.publish(topic, message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** Bob's own request to the backend's chat pairing. */
    JSONObject search(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        connection.setRequestProperty("uuid", bob);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A conversation as the search screen stores it: the users row and the peer's message table. */
    void addPeer(String uuid, String name, long time) {
        SQLiteDatabase db = new ChatDatabaseHelper(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fuuid", uuid);
        values.put("fname", name);
        values.put("fgender", "1");
        values.put("fcountry", "DE");
        values.put("time", "" + time);
        // An empty last message, as a conversation with nothing exchanged yet has.
        values.put("message", "");
        db.insert("users", null, values);
        // The table is named through ChatDatabaseHelper.messageTable; isread defaults to 0, so
        // rows added without it count as unread.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ChatDatabaseHelper.messageTable(uuid)
                + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
        db.close();
    }

    long unread(String uuid) {
        SQLiteDatabase db = new ChatDatabaseHelper(app).getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, ChatDatabaseHelper.messageTable(uuid), "isread = ?", new String[]{"0"});
        db.close();
        return count;
    }

    boolean tableExists(String uuid) {
        SQLiteDatabase db = new ChatDatabaseHelper(app).getReadableDatabase();
        // The table counts as present when sqlite_master has exactly one table row named "user"
        // followed by the id.
        long count = DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = ? AND name = ?", new String[]{"table", "user" + uuid});
        db.close();
        return count == 1;
    }

    static View row(ChatListActivity list, int position) {
        // A null convertView makes the adapter build a fresh row, so the result reflects the data
        // at call time.
        return list.chatAdapter.getView(position, null, list.chatList);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every text shown in the latest dialog. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Walks the dialog's whole view tree, buttons included, since they are TextViews.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // Hidden views are collected too, in depth-first order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
