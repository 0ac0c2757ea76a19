/*
 * Deletes one chat after the user confirms: removes the user's row from the users table, drops
 * that user's message table, then reloads the list through the adapter's activity.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import app.chat.core.common.messaging.storage.ChatDatabaseHelper;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ChatLongClickListener longClickListener;

    public DeleteConfirmListener(ChatLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Context context = longClickListener.adapter.context;
        ChatDatabaseHelper chatDatabaseHelper = new ChatDatabaseHelper(context);
        SQLiteDatabase chatDatabase = chatDatabaseHelper.getWritableDatabase();
        // Matches on fuuid with a bound argument, so the uuid is not spliced into the SQL text.
        chatDatabase.delete("users", "fuuid = ?", new String[]{longClickListener.user.uuid});
        chatDatabase.close();
        chatDatabaseHelper.close();
        String tableName = "user" + longClickListener.user.uuid;
        ChatDatabaseHelper tableDatabaseHelper = new ChatDatabaseHelper(context);
        SQLiteDatabase writableDatabase = tableDatabaseHelper.getWritableDatabase();
        // The table name is quoted for the same reason, and IF EXISTS makes the drop do nothing
        // when the user never had a message table.
        writableDatabase.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(tableName));
        writableDatabase.close();
        tableDatabaseHelper.close();
        // The reload reads the database again, so the deleted chat drops out of the list.
        longClickListener.adapter.getActivity().loadChats();
    }

    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
