/*
 * Drives the profile screens against the backend: the paged profiles list with removal and its
 * first-run info dialog, adding a dog through AddActivity, InfoActivity and RacesActivity, editing
 * and required-field checks, and the profile menu's buttons. The static helpers find list rows by
 * scrolling until an item row is bound, fill info fields through their MaterialDialogs, and create
 * or list profiles with ApiService; PhotosTest also uses addProfile. Activity results between
 * screens are handed on by the test with receiveResult, in the order the screens finish.
 */
package pl.pelneno.pelneno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import pl.pelneno.pelneno.adapter.ProfilesAdapter;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.ui.profile.AddActivity;
import pl.pelneno.pelneno.ui.profile.InfoActivity;
import pl.pelneno.pelneno.ui.profile.MenuActivity;
import pl.pelneno.pelneno.ui.profile.ProfilesActivity;
import pl.pelneno.pelneno.ui.profile.RacesActivity;
import pl.pelneno.pelneno.ui.profile.RemindersActivity;
import pl.pelneno.pelneno.ui.profile.gallery.PhotosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-7 and 10: the profiles list, adding a dog, editing a profile, the profile menu. */
public class ProfilesTest extends AppTestCase {

    // ---- the list ----

    @Test
    public void listsAllPagesShowsFirstInfoOnceAndOpensTappedProfile() {
        loggedInUser();
        // 27 profiles fill more than one page, so rows 25 and 26 (0-based) only appear after the
        // loading row asks for the next page.
        for (int i = 1; i <= 27; i++)
            addProfile("Pet " + i);

        ActivityController<ProfilesActivity> controller = controller(ProfilesActivity.class, null);
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        // Newest first; the 26th and 27th rows come from the page the loading row asks for.
        for (int i = 0; i < 27; i++)
            assertEquals("Pet " + (27 - i), profileName(list, i));
        // Exactly 27 means no loading row is left after the last page arrives.
        assertEquals(27, list.getAdapter().getItemCount());

        // The first-run info shows once, not again on the next resume.
        assertEquals(1, dialogsWithContent(R.string.profile_first_info));
        controller.pause().resume();
        // Still one dialog after a pause and resume, so resuming does not show the info again.
        assertEquals(1, dialogsWithContent(R.string.profile_first_info));

        // Row 26 is the oldest profile, Pet 1, so the menu intent must carry that profile.
        row(list, 26).performClick();
        Intent menu = nextStarted(controller.get());
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("Pet 1", profileOf(menu).getName());
    }

    @Test
    public void removeAfterConfirmDeletesOnBackendAndReportsAProfileAlreadyGone() {
        loggedInUser();
        Profile gone = addProfile("Gone");
        addProfile("Kept");
        ProfilesActivity activity = start(ProfilesActivity.class, null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Kept was added last, so it is row 0.
        assertEquals("Kept", profileName(list, 0));

        // Removed after the confirm dialog's "yes": gone on the backend and from the list.
        row(list, 0).findViewById(R.id.profile_btnRemove).performClick();
        confirm();
        // Waits for the list to drop the removed row; Gone then moves up to row 0.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Gone", profileName(list, 0));
        // One profile left on the backend confirms the removal reached it.
        assertEquals(1, backendProfiles().size());

        // A profile someone else removed already: the backend answers 404, the screen says so.
        ProfilesTest.<Bundle>call(cb -> ApiService.removeProfile(gone, cb));
        row(list, 0).findViewById(R.id.profile_btnRemove).performClick();
        confirm();
        String error = activity.getString(R.string.profile_remove_error);
        // Waits for the toast, as the error arrives only after the backend answers.
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- adding and editing ----

    @Test
    public void addsADogThroughTypeChoiceInfoAndRacePicker() {
        loggedInUser();
        ProfilesActivity profiles = start(ProfilesActivity.class, null);
        shadowOf(profiles).clickMenuItem(R.id.menu_item_add);
        // The add menu item starts AddActivity, which the test starts itself from the queued
        // intent.
        Intent addIntent = nextStarted(profiles);
        AddActivity add = start(AddActivity.class, addIntent);

        click(add.findViewById(R.id.add_btnDog));
        Intent infoIntent = nextStarted(add);
        // The dog button passes the type to InfoActivity as an extra.
        assertEquals(Profile.TYPE_DOG, infoIntent.getStringExtra(InfoActivity.EXTRA_TYPE));
        InfoActivity info = start(InfoActivity.class, infoIntent);
        enterText(info, "FIELD_NAME", "Rex");
        // Index 1 is male in the gender dialog.
        chooseGender(info, 1);
        // Race at position 1 is the one later stored with id 1 and name Afghan Hound.
        chooseRace(info, 1);
        assertEquals("Rex", value(info, "FIELD_NAME"));
        assertEquals(info.getString(R.string.profile_gender_male), value(info, "FIELD_GENDER"));
        assertEquals("Afghan Hound", value(info, "FIELD_RACE"));

        shadowOf(info).clickMenuItem(R.id.menu_item_save);
        // A new profile's save finishes the info screen once the backend answers.
        await(info::isFinishing);
        // The only profile on the backend, as none existed before.
        Profile stored = backendProfiles().get(0);
        assertEquals("Rex", stored.getName());
        assertEquals(Profile.TYPE_DOG, stored.getType());
        assertEquals(Profile.GENDER_MALE, stored.getGender());
        assertEquals(1, stored.getRaceId());
        assertEquals("Afghan Hound", stored.getRaceName());

        // The saved profile goes back through AddActivity; the list shows it and opens its menu.
        shadowOf(add).receiveResult(infoIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(add.isFinishing());
        shadowOf(profiles).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Intent menu = nextStarted(profiles);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(stored.getProfileId(), profileOf(menu).getProfileId());
        // The list shows the new profile on top right after the result arrives.
        assertEquals("Rex", profileName((RecyclerView) profiles.findViewById(R.id.recyclerView), 0));
    }

    @Test
    public void editedFieldIsSavedOnBackendAndShownInTheList() {
        loggedInUser();
        addProfile("Bella");
        ProfilesActivity profiles = start(ProfilesActivity.class, null);
        RecyclerView list = (RecyclerView) profiles.findViewById(R.id.recyclerView);
        assertEquals("Bella", profileName(list, 0));
        row(list, 0).performClick();
        Activity menu = start(MenuActivity.class, nextStarted(profiles));
        click(menu.findViewById(R.id.menu_btnInfo));
        InfoActivity info = start(InfoActivity.class, nextStarted(menu));
        assertEquals("Bella", value(info, "FIELD_NAME"));

        enterText(info, "FIELD_NAME", "Bella Mia");
        shadowOf(info).clickMenuItem(R.id.menu_item_save);
        // Both waits are needed: the backend is updated first, then the list refreshes its row.
        await(() -> "Bella Mia".equals(backendProfiles().get(0).getName()));
        await(() -> "Bella Mia".equals(profileName(list, 0)));
        // Saving an existing profile keeps the info screen open, unlike adding one.
        assertFalse(info.isFinishing());
    }

    @Test
    public void saveNamesTheFirstMissingRequiredField() {
        loggedInUser();
        // An intent with a type and no profile opens InfoActivity for a new cat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra(InfoActivity.EXTRA_TYPE, Profile.TYPE_CAT);
        InfoActivity info = start(InfoActivity.class, intent);

        // Each save stops at the first empty field, in the order name, gender, race.
        shadowOf(info).clickMenuItem(R.id.menu_item_save);
        assertEquals(info.getString(R.string.profile_error_name), ShadowToast.getTextOfLatestToast());
        enterText(info, "FIELD_NAME", "Mruczek");
        shadowOf(info).clickMenuItem(R.id.menu_item_save);
        assertEquals(info.getString(R.string.profile_error_gender), ShadowToast.getTextOfLatestToast());
        chooseGender(info, 0);
        shadowOf(info).clickMenuItem(R.id.menu_item_save);
        assertEquals(info.getString(R.string.profile_error_race), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        // No profile was stored by the failed saves.
        assertTrue(backendProfiles().isEmpty());
    }

    // ---- the profile menu ----

    @Test
    public void profileMenuOpensEachScreenWithTheProfile() {
        loggedInUser();
        Profile profile = addProfile("Azor");
        Activity menu = start(MenuActivity.class, withProfile(MenuActivity.class, profile));

        int[] buttons = {R.id.menu_btnInfo, R.id.menu_btnHealth, R.id.menu_btnReminders, R.id.menu_btnGallery};
        // Parallel to buttons: index i pairs a button with the screen it must open.
        Class<?>[] screens = {InfoActivity.class, pl.pelneno.pelneno.ui.health.MenuActivity.class, RemindersActivity.class, PhotosActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu.findViewById(buttons[i]));
            Intent next = nextStarted(menu);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(profile.getProfileId(), profileOf(next).getProfileId());
        }
    }

    // ---- helpers ----

    /** The list's row at the position, scrolled into view (binding the loading row on the way). */
    static View row(RecyclerView list, int position) {
        // Holds the holder found inside the lambda, which cannot assign a local variable.
        AtomicReference<RecyclerView.ViewHolder> holder = new AtomicReference<>();
        await(() -> {
            // Scrolled on every check because the wanted row may be bound only after the next page
            // loads.
            list.scrollToPosition(position);
            holder.set(list.findViewHolderForAdapterPosition(position));
            // A loading row has another view type; only an item row ends the wait.
            return holder.get() != null && holder.get().getItemViewType() == ProfilesAdapter.VIEW_TYPE_ITEM;
        });
        return holder.get().itemView;
    }

    static String profileName(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.profile_txtName)).getText().toString();
    }

    static int dialogsWithContent(int resId) {
        String content = str(resId);
        int count = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only MaterialDialogs with a content view can match; other dialogs are skipped.
            if (d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                    && content.equals(((MaterialDialog) d).getContentView().getText().toString()))
                count++;
        }
        return count;
    }

    /** Row tap, the text dialog's edit field, then its positive button. */
    static void enterText(InfoActivity info, String tag, String text) {
        infoRow(info, tag).performClick();
        MaterialDialog dialog = materialDialog();
        // Takes the first child of the dialog's custom view as its edit field.
        EditText edit = (EditText) ((ViewGroup) dialog.getCustomView()).getChildAt(0);
        edit.setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** 0 female, 1 male, as the gender dialog lists them. */
    static void chooseGender(InfoActivity info, int index) {
        infoRow(info, "FIELD_GENDER").performClick();
        ListView items = materialDialog().getListView();
        // performItemClick needs a view, so one is built from the dialog's adapter; index serves
        // as both position and id.
        View item = items.getAdapter().getView(index, null, items);
        items.performItemClick(item, index, index);
    }

    /** Opens the race picker from the row, taps the race at the position and hands back its result. */
    void chooseRace(InfoActivity info, int position) {
        infoRow(info, "FIELD_RACE").performClick();
        // The race row starts RacesActivity, which the test starts itself from the queued intent.
        Intent pick = nextStarted(info);
        RacesActivity races = start(RacesActivity.class, pick);
        RacesTest.raceRow(races, position).performClick();
        // Tapping a race finishes the picker, so its result is ready to hand back.
        assertTrue(races.isFinishing());
        shadowOf(info).receiveResult(pick, shadowOf(races).getResultCode(), shadowOf(races).getResultIntent());
    }

    static Profile addProfile(String name) {
        Profile profile = new Profile(Profile.TYPE_DOG);
        profile.setName(name);
        // Gender and race are set so the profile would also pass the info screen's required-field
        // checks.
        profile.setGender(Profile.GENDER_FEMALE);
        profile.setRaceId(1001);
        profile.setRaceName("Mixed breed");
        return call(cb -> ApiService.addProfile(profile, cb));
    }

    static List<Profile> backendProfiles() {
        // Asks for up to 100 profiles, more than any test here adds.
        return ProfilesTest.<Items<Profile>>call(cb -> ApiService.getProfiles(100, 0, cb)).getItems();
    }
}
