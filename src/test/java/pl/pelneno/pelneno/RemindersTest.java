/*
 * Test of the reminders screen. It saves a profile and adds three records whose nextDate lies
 * ahead: vaccinations in 3 days and in 6 months, and a tick in 20 days. It also adds a deworming
 * whose nextDate is only 3 s ahead, then sleeps until that moment is past. It opens
 * RemindersActivity and reads each kind's count badge. Finally it clicks each kind's row in turn
 * and checks which list activity was started and for which profile. All records come from record,
 * so they differ only in nextDate.
 */
package pl.pelneno.pelneno;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;

import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Deworming;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Tick;
import pl.pelneno.pelneno.api.model.Vaccination;
import pl.pelneno.pelneno.api.model.base.HealthItem;
import pl.pelneno.pelneno.ui.health.deworming.DewormingsActivity;
import pl.pelneno.pelneno.ui.health.tick.TicksActivity;
import pl.pelneno.pelneno.ui.health.vaccination.VaccinationsActivity;
import pl.pelneno.pelneno.ui.health.vet.VetsActivity;
import pl.pelneno.pelneno.ui.profile.RemindersActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 14: the reminders screen's counts per record kind, and each row opening its list. */
public class RemindersTest extends HealthTestCase {

    /**
     * Text form of nextDate, such as "2024-01-10 09:05:00". The date field takes only a day.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Test
    public void remindersShowCountsOfRecordsAheadAndOpenTheirLists() throws InterruptedException {
        Profile profile = savedProfile();
        // two vaccinations and a tick remind ahead; a deworming's reminder will have passed
        HealthTestCase.<Vaccination>call(cb -> ApiService.addVaccination(profile, record(new Vaccination(), LocalDateTime.now().plusDays(3)), cb));
        HealthTestCase.<Vaccination>call(cb -> ApiService.addVaccination(profile, record(new Vaccination(), LocalDateTime.now().plusMonths(6)), cb));
        HealthTestCase.<Tick>call(cb -> ApiService.addTick(profile, record(new Tick(), LocalDateTime.now().plusDays(20)), cb));
        // Three seconds ahead, so the deworming's reminder still lies in the future when it is
        // added.
        LocalDateTime soon = LocalDateTime.now().plusSeconds(3);
        HealthTestCase.<Deworming>call(cb -> ApiService.addDeworming(profile, record(new Deworming(), soon), cb));
        // Polls every 100 ms until the clock is past soon, so this reminder is no longer ahead
        // when the screen counts.
        while (!LocalDateTime.now().isAfter(soon)) {
            Thread.sleep(100);
        }

        RemindersActivity reminders = start(RemindersActivity.class, withProfile(RemindersActivity.class, profile));
        // Four rows, one per kind, must be shown before any badge is read. Vets have no record and
        // dewormings only a passed one, so both badges are expected to be hidden.
        await(() -> layOut(reminders).getAdapter().getItemCount() == 4);
        assertEquals("2", alarm(reminders, R.string.title_vaccination));
        assertEquals("1", alarm(reminders, R.string.title_tick));
        assertNull(alarm(reminders, R.string.title_deworming));
        assertNull(alarm(reminders, R.string.title_vet));

        // a tap on a row opens that kind's list for the profile
        int[] titles = {R.string.title_vaccination, R.string.title_tick, R.string.title_deworming, R.string.title_vet};
        // Parallel to titles: index i pairs a row title with the activity that row must open.
        Class<?>[] lists = {VaccinationsActivity.class, TicksActivity.class, DewormingsActivity.class, VetsActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // The row is found by its name text being the kind's title string.
            click(row(reminders, R.id.item_txtName, str(titles[i])));
            Intent next = nextStarted(reminders);
            assertEquals(lists[i].getName(), next.getComponent().getClassName());
            assertEquals(profile.getProfileId(), profileOf(next).getProfileId());
        }
    }

    /**
     * Generic, so one helper fills any HealthItem subtype and returns it typed for its add call.
     * Every record gets the same name, the fixed past date and two reminder codes. Only nextDate
     * comes from the caller.
     */
    private static <T extends HealthItem> T record(T item, LocalDateTime next) {
        item.setName("Record");
        item.setDate("2024-01-10");
        item.setNextDate(next.format(TIME));
        // Copied into an ArrayList, so the item holds a growable list and not the fixed-size
        // Arrays.asList view.
        item.setReminder(new ArrayList<>(Arrays.asList("1day", "ontime")));
        return item;
    }

    /** The count the row of that kind shows, or null when it shows none. */
    private static String alarm(RemindersActivity reminders, int titleResId) {
        TextView alarm = (TextView) row(reminders, R.id.item_txtName, str(titleResId)).findViewById(R.id.item_txtAlarm);
        // Gives null when the badge is GONE or INVISIBLE, so the assertNull checks require a
        // hidden badge and would not accept one showing "0".
        return alarm.getVisibility() == View.VISIBLE ? alarm.getText().toString() : null;
    }
}
