/*
 * Offers to delete a chat when its row is long-pressed: shows a confirmation dialog naming the
 * user, and OK hands this listener to DeleteConfirmListener, which reads the adapter and user kept
 * here.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.belsavik.random.livechat.R;

import app.chat.core.common.messaging.storage.ChatUser;

public class ChatLongClickListener implements View.OnLongClickListener {
    public final ChatListActivity.ChatListAdapter adapter;
    public final ChatUser user;

    public ChatLongClickListener(ChatListActivity.ChatListAdapter adapter, ChatUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public boolean onLongClick(View view) {
        new AlertDialog.Builder(adapter.context, R.style.AlertDialog)
                .setTitle("Delete Chat")
                .setMessage("Do you Want to delete Chat with " + user.name + " ?")
                .setPositiveButton("OK", new DeleteConfirmListener(this)).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
        // The dialog is shown without blocking, so this returns false before any button is chosen;
        // Cancel only closes the dialog.
        return false;
    }
}
