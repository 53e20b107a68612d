/*
 * Checks the health menu's routing and the whole vaccination flow, comparing what the screens show
 * with what the backend returns. Each test starts from savedProfile, passes it to screens as
 * EXTRA_PROFILE, acts on the form and then waits for the form to finish or the list to change
 * before reading the backend through vaccinations. Records are also built directly and passed as
 * EXTRA_ITEM to open the form on a stored record, including one whose next date has already
 * passed.
 */
package pl.pelneno.pelneno;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.parceler.Parcels;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Vaccination;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.ui.health.MenuActivity;
import pl.pelneno.pelneno.ui.health.deworming.DewormingsActivity;
import pl.pelneno.pelneno.ui.health.tick.TicksActivity;
import pl.pelneno.pelneno.ui.health.vaccination.VaccinationActivity;
import pl.pelneno.pelneno.ui.health.vaccination.VaccinationsActivity;
import pl.pelneno.pelneno.ui.health.vet.VetsActivity;
import pl.pelneno.pelneno.ui.health.weight.WeightsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 11 and 12: the health menu and the health records (vaccinations as the example kind). */
public class HealthTest extends HealthTestCase {

    @Test
    public void menuOpensEachHealthListWithTheProfile() {
        Profile profile = savedProfile();
        MenuActivity menu = start(MenuActivity.class, withProfile(MenuActivity.class, profile));

        int[] buttons = {R.id.menu_btnVaccinations, R.id.menu_btnTicks, R.id.menu_btnDewormings,
                R.id.menu_btnVet, R.id.menu_btnWeight};
        Class<?>[] screens = {VaccinationsActivity.class, TicksActivity.class, DewormingsActivity.class,
                VetsActivity.class, WeightsActivity.class};
        // The two arrays are matched by index, so each button is paired with the screen at the
        // same position.
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            // nextStarted consumes the intent, so each pass sees only the screen its own click
            // started.
            Intent next = nextStarted(menu);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Compared by id because the profile in the intent is unwrapped from a parcel and is a
            // different object.
            assertEquals(profile.getProfileId(), profileOf(next).getProfileId());
        }
    }

    @Test
    public void vaccinationIsAddedEditedAndRemoved() {
        Profile profile = savedProfile();
        VaccinationsActivity list = start(VaccinationsActivity.class, withProfile(VaccinationsActivity.class, profile));
        await(() -> layOut(list).getAdapter().getItemCount() == 0);

        // add: name, date, next date and time, reminder a day before
        menu(list, R.id.menu_item_add);
        VaccinationActivity add = startNext(list, VaccinationActivity.class);
        ((EditText) add.findViewById(R.id.health_txtName)).setText("Rabies");
        // A next date a year ahead keeps the one-day reminder in the future; a past next date is
        // refused, as the next test shows.
        LocalDate next = LocalDate.now().plusYears(1);
        pickDate(add, R.id.health_txtDate, LocalDate.of(2024, 3, 7));
        pickDate(add, R.id.health_txtNextDate, next);
        pickTime(add, R.id.health_txtNextTime, 9, 5);
        click(add, R.id.health_btnReminderYes);
        click(add, R.id.health_ckbReminder1day);
        menu(add, R.id.menu_item_save);
        // Waiting for the form to finish puts the backend read below after the save has been
        // answered.
        await(add::isFinishing);

        Vaccination stored = vaccinations(profile).get(0);
        assertEquals("Rabies", stored.getName());
        assertEquals("2024-03-07", stored.getDate());
        // The stored next date joins the picked date and the 9:05 time, e.g. next year's date
        // followed by " 09:05:00"; the vaccination date itself is stored without a time.
        assertEquals(next + " 09:05:00", stored.getNextDate());
        // The one-day checkbox is stored as the single value "1day".
        assertEquals(Collections.singletonList("1day"), stored.getReminder());
        View row = row(list, R.id.item_txtValue, "Rabies");
        // The alarm icon shows because the stored record has a reminder.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_imgAlarm).getVisibility());

        // edit: the row opens the record, a new name is saved and the row follows
        click(row);
        VaccinationActivity edit = startNext(list, VaccinationActivity.class);
        EditText name = (EditText) edit.findViewById(R.id.health_txtName);
        assertEquals("Rabies", name.getText().toString());
        name.setText("Rabies booster");
        menu(edit, R.id.menu_item_save);
        // Waits on the row text because the list changes only after the save has been answered.
        await(() -> rowTexts(list, R.id.item_txtValue).equals(Collections.singletonList("Rabies booster")));
        assertEquals("Rabies booster", vaccinations(profile).get(0).getName());

        // remove: swipe's remove button, confirm; gone from the list and the backend
        click(row(list, R.id.item_txtValue, "Rabies booster").findViewById(R.id.item_btnRemove));
        // confirm presses the positive button of the dialog shown last.
        confirm();
        await(() -> rowTexts(list, R.id.item_txtValue).isEmpty());
        assertTrue(vaccinations(profile).isEmpty());
    }

    @Test
    public void detailFormRefusesMissingOrPastValues() {
        Profile profile = savedProfile();
        VaccinationActivity form = start(VaccinationActivity.class, withProfile(VaccinationActivity.class, profile));
        View reminders = form.findViewById(R.id.health_Reminders);

        // no name, then no date
        menu(form, R.id.menu_item_save);
        // Nothing has been typed, so the name check is the first to refuse.
        assertEquals(str(R.string.health_name_error), latestToast());
        ((EditText) form.findViewById(R.id.health_txtName)).setText("Rabies");
        menu(form, R.id.menu_item_save);
        assertEquals(str(R.string.health_date_error), latestToast());

        // reminder without a next date, then with a next date in the past
        pickDate(form, R.id.health_txtDate, LocalDate.now().minusDays(10));
        click(form, R.id.health_btnReminderYes);
        assertEquals(str(R.string.health_reminder_date_error), latestToast());
        pickDate(form, R.id.health_txtNextDate, LocalDate.now().minusDays(2));
        click(form, R.id.health_btnReminderYes);
        assertEquals(str(R.string.health_past_date_error), latestToast());
        // After both refusals the reminder choices stay hidden.
        assertEquals(View.GONE, reminders.getVisibility());

        // a next date moved into the past switches chosen reminders off; the record saves without them
        pickDate(form, R.id.health_txtNextDate, LocalDate.now().plusDays(10));
        click(form, R.id.health_btnReminderYes);
        click(form, R.id.health_ckbReminderWeek);
        assertEquals(View.VISIBLE, reminders.getVisibility());
        pickDate(form, R.id.health_txtNextDate, LocalDate.now().minusDays(1));
        // Moving the next date into the past hides the choices and switches reminders to No.
        assertEquals(View.GONE, reminders.getVisibility());
        assertTrue(form.findViewById(R.id.health_btnReminderNo).isSelected());
        menu(form, R.id.menu_item_save);
        await(form::isFinishing);
        // The week box checked earlier is not saved, since reminders were switched off.
        assertTrue(vaccinations(profile).get(0).getReminder().isEmpty());

        // a stored record whose reminder date has passed is not saved again with its reminder
        Vaccination old = new Vaccination();
        old.setName("Old");
        old.setDate("2020-01-01");
        old.setNextDate("2020-02-01 12:00:00");
        old.setReminder(new ArrayList<>(Arrays.asList("week")));
        // EXTRA_ITEM opens the form on an existing record; this one's next date, 2020-02-01, has
        // passed while its week reminder is still set.
        Intent intent = withProfile(VaccinationActivity.class, profile).putExtra("EXTRA_ITEM", Parcels.wrap(old));
        VaccinationActivity stale = start(VaccinationActivity.class, intent);
        // The form shows the stored reminder as checked even though its date has passed.
        assertTrue(((CheckBox) stale.findViewById(R.id.health_ckbReminderWeek)).isChecked());
        menu(stale, R.id.menu_item_save);
        assertEquals(str(R.string.health_reminder_date_error), latestToast());
        // The refused save leaves the form open.
        assertFalse(stale.isFinishing());
    }

    @Test
    public void reminderNoOnAStoredRecordKeepsTheTypedNameAndUnchecksItsBoxes() {
        Profile profile = savedProfile();
        Vaccination item = new Vaccination();
        item.setName("Rabies");
        item.setDate("2024-03-07");
        item.setNextDate(LocalDate.now().plusYears(1) + " 12:00:00");
        item.setReminder(new ArrayList<>(Arrays.asList("week", "1day")));
        // Stored through the API first, so the form edits the record as the backend returns it.
        Vaccination stored = call(cb -> ApiService.addVaccination(profile, item, cb));
        Intent intent = withProfile(VaccinationActivity.class, profile).putExtra("EXTRA_ITEM", Parcels.wrap(stored));
        VaccinationActivity edit = start(VaccinationActivity.class, intent);
        CheckBox week = (CheckBox) edit.findViewById(R.id.health_ckbReminderWeek);
        CheckBox day = (CheckBox) edit.findViewById(R.id.health_ckbReminder1day);
        assertTrue(week.isChecked() && day.isChecked());

        // a new name typed, reminders off and on again: the name stays and no box shows a reminder
        EditText name = (EditText) edit.findViewById(R.id.health_txtName);
        name.setText("Rabies booster");
        click(edit, R.id.health_btnReminderNo);
        click(edit, R.id.health_btnReminderYes);
        assertEquals("Rabies booster", name.getText().toString());
        // Switching reminders off and on clears the stored boxes but keeps the name typed before
        // the switch.
        assertFalse(week.isChecked() || day.isChecked());
        menu(edit, R.id.menu_item_save);
        // Polls the backend because this test does not wait for the form to finish.
        await(() -> "Rabies booster".equals(vaccinations(profile).get(0).getName()));
        assertTrue(vaccinations(profile).get(0).getReminder().isEmpty());
    }

    private static List<Vaccination> vaccinations(Profile profile) {
        // Each test stores at most one record for its profile, so this single request returns all
        // of them.
        Items<Vaccination> items = call(cb -> ApiService.getVaccinations(profile, 25, 0, cb));
        return items.getItems();
    }
}
