package app.chat.core.common.messaging.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database: the users table lists the conversations (peer and last message); each peer's
 * messages are in a table named "user" + uuid, which the search screen creates on pairing.
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {
    public ChatDatabaseHelper(Context context) {
        super(context, "chat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users (id INTEGER PRIMARY KEY,fuuid TEXT,fname TEXT,fgender TEXT,fcountry TEXT,time TEXT,message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The peer's message table as a quoted identifier, inner quotes doubled. */
    public static String messageTable(String uuid) {
        return "\"" + ("user" + uuid).replace("\"", "\"\"") + "\"";
    }

    /**
     * Stores a message in the peer's table (type 1 sent, 0 received) and makes it the last message
     * of the peer's users row. A peer without a table (its chat was deleted) keeps nothing.
     */
    public void addMessage(String uuid, int type, String message, String time, int delivery, int isread) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("message", message);
        values.put("time", time);
        values.put("delivery", delivery);
        values.put("isread", isread);
        if (db.insert(messageTable(uuid), null, values) != -1) {
            ContentValues last = new ContentValues();
            last.put("message", message);
            last.put("time", time);
            db.update("users", last, "fuuid = ?", new String[]{uuid});
        }
        db.close();
    }
}
