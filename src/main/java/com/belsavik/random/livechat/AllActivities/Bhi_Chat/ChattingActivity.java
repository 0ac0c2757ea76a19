/*
 * Builds the conversation screen in code, then keeps its list in step with the peer's message
 * table. onStart registers for CONNECTION_CHAT_REFRESH and loads the table, each refresh and each
 * send reloads the whole table, and onStop unregisters. Sending publishes a "msg" JSON through
 * ChatService to the peer's uuid topic, in the shape ChatService.receive files on the other side,
 * then stores the text locally.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.core.common.messaging.storage.AppConfig;
import app.chat.core.common.messaging.storage.ChatDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One conversation: the peer's name, the messages of the peer's table in order (marked read when
 * shown) and a field whose Send publishes the text to the peer's uuid and stores it. A
 * CONNECTION_CHAT_REFRESH broadcast while the screen is visible shows newly arrived messages.
 * Extras: uuid, nm, ctr, gndr of the peer.
 */
public class ChattingActivity extends AppCompatActivity {
    /**
     * The peer's uuid: it names the peer's message table and is the topic that messages are
     * published to.
     */
    public String uuid;
    public String name;
    public TextView nameView;
    public ListView messageList;
    public EditText messageInput;
    public Button sendButton;
    /**
     * Backs messageAdapter; loadMessages rebuilds it in place, so the adapter keeps the same list.
     */
    public List<String> messages = new ArrayList<>();
    public ArrayAdapter<String> messageAdapter;
    public RefreshReceiver refreshReceiver = new RefreshReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra("uuid");
        name = getIntent().getStringExtra("nm");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(this);
        nameView.setText(name);
        nameView.setTextSize(20);
        root.addView(nameView);
        messageList = new ListView(this);
        // Height 0 with weight 1 lets the list take all the space left by the name and the input
        // row.
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(this);
        messageInput = new EditText(this);
        inputRow.addView(messageInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(this);
        sendButton.setText("Send");
        inputRow.addView(sendButton);
        root.addView(inputRow);
        setContentView(root);

        messageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        messageList.setAdapter(messageAdapter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later need an export flag; a receiver that is not exported still gets
            // ChatService's broadcast, which is addressed to this package.
            registerReceiver(refreshReceiver, new IntentFilter(ChatListActivity.CONNECTION_CHAT_REFRESH), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, new IntentFilter(ChatListActivity.CONNECTION_CHAT_REFRESH));
        }
        // Loads after registering, so a message arriving in between still triggers a reload rather
        // than being missed.
        loadMessages();
    }

    @Override
    public void onStop() {
        // Balances the registration in onStart; refreshes stop while the screen is hidden.
        unregisterReceiver(refreshReceiver);
        super.onStop();
    }

    /** Shows the peer's messages oldest first and marks the unread ones read. */
    public void loadMessages() {
        messages.clear();
        ChatDatabaseHelper chatDatabaseHelper = new ChatDatabaseHelper(this);
        SQLiteDatabase chatDatabase = chatDatabaseHelper.getWritableDatabase();
        try {
            // Ordered by id, so rows appear in insert order; type 1 rows are this user's own
            // messages.
            Cursor cursor = chatDatabase.query(ChatDatabaseHelper.messageTable(uuid), new String[]{"type", "message"}, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                messages.add((cursor.getInt(0) == 1 ? "Me" : name) + ": " + cursor.getString(1));
            }
            cursor.close();
            ContentValues read = new ContentValues();
            read.put("isread", 1);
            // Marks every unread row as read once it is shown, so only rows stored since the last
            // load are ever unread here.
            chatDatabase.update(ChatDatabaseHelper.messageTable(uuid), read, "isread = ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatDatabase.close();
        chatDatabaseHelper.close();
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last row.
        messageList.setSelection(messages.size() - 1);
    }

    /** Publishes the typed text to the peer and stores it as sent (delivery 0 if publishing failed). */
    public void sendMessage() {
        String text = messageInput.getText().toString();
        // Whitespace-only input sends nothing; any other text is sent and stored as typed,
        // untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // One timestamp in milliseconds, as a string, for both the published JSON and the local
        // row.
        String time = "" + System.currentTimeMillis();
        int delivery = 0;
        try {
            JSONObject message = new JSONObject();
            message.put("c", "msg");
            // The sender's own uuid, so the receiver files the message under this user.
            message.put("uuid", AppConfig.uuid);
            message.put("message", text);
            message.put("time", time);
            // QoS 1, not retained. delivery becomes 1 only when publish returns, so any exception
            // here leaves it at 0.
            ChatService.publish(uuid, message.toString(), 1, false);
            delivery = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatDatabaseHelper chatDatabaseHelper = new ChatDatabaseHelper(this);
        // Stored whether or not publishing worked, with type 1 so that loadMessages labels it
        // "Me".
        chatDatabaseHelper.addMessage(uuid, 1, text, time, delivery, 1);
        chatDatabaseHelper.close();
        messageInput.setText("");
        loadMessages();
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any refresh reloads this peer's whole table, even when the new message came from
            // someone else.
            loadMessages();
        }
    }
}
