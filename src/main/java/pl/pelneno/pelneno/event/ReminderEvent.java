/*
 * Immutable reminder payload holding a title, a message, a type string and a numeric id, set once
 * in the constructor and only read afterwards.
 */
package pl.pelneno.pelneno.event;

public class ReminderEvent {

    final String title, message, type;
    final int reminderId;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public int getReminderId() {
        return reminderId;
    }

    public ReminderEvent(String title, String message, String type, int reminderId) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.reminderId = reminderId;
    }

}
