package app.chat.core.common.messaging.storage;

/**
 * One row of the users table: a peer and the last message of that conversation.
 */
public class ChatUser {
    public String uuid;
    public String name;
    public String gender;
    public String country;
    public String time;
    public String message;
    public int unreadCount;

    public ChatUser(String uuid, String name, String gender, String country, String time, String message) {
        this.uuid = uuid;
        this.name = name;
        this.gender = gender;
        this.country = country;
        this.time = time;
        this.message = message;
    }
}
