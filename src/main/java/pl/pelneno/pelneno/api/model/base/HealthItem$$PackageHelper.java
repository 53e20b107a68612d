/*
 * Public static getters and setters for the four package-private fields of HealthItem (name, date,
 * nextDate, reminder). Each one reads or assigns the field directly, with no checks or copying.
 */
package pl.pelneno.pelneno.api.model.base;

import java.util.List;

public class HealthItem$$PackageHelper {
    /**
     * The raw List carries no element type, so the compiler cannot check that callers read or
     * store only strings here or at the matching setter.
     */
    public static List accessHealthItem$FG$reminder(HealthItem healthItem) {
        return healthItem.reminder;
    }

    public static String accessHealthItem$FG$date(HealthItem healthItem) {
        return healthItem.date;
    }

    public static String accessHealthItem$FG$name(HealthItem healthItem) {
        return healthItem.name;
    }

    public static String accessHealthItem$FG$nextDate(HealthItem healthItem) {
        return healthItem.nextDate;
    }

    public static void accessHealthItem$FS$reminder(HealthItem healthItem, List reminder) {
        healthItem.reminder = reminder;
    }

    public static void accessHealthItem$FS$date(HealthItem healthItem, String date) {
        healthItem.date = date;
    }

    public static void accessHealthItem$FS$name(HealthItem healthItem, String name) {
        healthItem.name = name;
    }

    public static void accessHealthItem$FS$nextDate(HealthItem healthItem, String nextDate) {
        healthItem.nextDate = nextDate;
    }
}
