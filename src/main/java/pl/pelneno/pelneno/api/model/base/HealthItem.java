/*
 * Shared fields of dated health records: a name, a date, a next date and a list of reminder codes,
 * all filled by Gson from the same-named JSON keys. The has* checks build up to hasAlarm, which is
 * true only when every field is set and nextDate parses to a moment still ahead. The id used by
 * isNew comes from the subclass's getItemId.
 */
package pl.pelneno.pelneno.api.model.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Base health item class
 */
public abstract class HealthItem extends BaseModel implements IBasicInfo {

    /**
     * Reminder codes stored in the reminder list; REMINDER_NONE in the list switches off
     * hasReminder() even if other codes are there too.
     */
    public static final String REMINDER_NONE = "none";
    public static final String REMINDER_ON_TIME = "ontime";
    public static final String REMINDER_1HOUR = "1hour";
    public static final String REMINDER_3HOURS = "3hours";
    public static final String REMINDER_1DAY = "1day";
    public static final String REMINDER_3DAYS = "3days";
    public static final String REMINDER_WEEK = "week";

    @SerializedName("name")
    String name;

    @SerializedName("date")
    String date;

    @SerializedName("nextDate")
    String nextDate;

    @SerializedName("reminder")
    List<String> reminder;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setReminder(List<String> reminder) {
        this.reminder = reminder;
    }

    public List<String> getReminder() {
        return reminder;
    }

    /**
     * An id of zero or less means the server has not yet assigned one.
     */
    public boolean isNew() {
        return getItemId() <= 0;
    }

    public boolean hasName() {
        return name != null && !name.isEmpty();
    }

    public boolean hasDate() {
        return date != null && !date.isEmpty();
    }

    public boolean hasNextDate() {
        return nextDate != null && !nextDate.isEmpty();
    }

    /**
     * Null, an empty list or any list containing "none" gives false, so ["1day", "none"] counts as
     * no reminder.
     */
    public boolean hasReminder() {
        return reminder != null && reminder.size() > 0 && !reminder.contains(REMINDER_NONE);
    }

    /**
     * Unlike hasReminder(), this skips the null check, so reminder must be set or this throws
     * NullPointerException.
     */
    public boolean hasReminder(String type) {
        return reminder.contains(type);
    }

    /**
     * Any exception, including a null or differently formatted nextDate, is caught and printed and
     * yields false, so a bad value only disables the alarm.
     */
    public boolean isNextDateInFuture(){
        boolean afterNow = false;
        try {
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime then = fmt.parseDateTime(nextDate);
            afterNow = then.isAfterNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return afterNow;
    }

    public boolean hasAlarm(){
        // The && chain stops early, so nextDate is parsed only once it is known to be non-empty;
        // e.g. a set date, nextDate "2030-01-05 08:30:00" and reminder ["1day"] give true while
        // that time is ahead.
        return hasDate() && hasNextDate() && hasReminder() && isNextDateInFuture();
    }

    public String getNextDatePart(){
        // Splits on the first space: "2030-01-05 08:30:00" gives "2030-01-05"; a null nextDate
        // throws NullPointerException.
        return nextDate.split(" ")[0];
    }

    public String getNextDateTimePart(){
        // Same split, taking "08:30:00"; a nextDate without a space throws
        // ArrayIndexOutOfBoundsException.
        return nextDate.split(" ")[1];
    }

}
