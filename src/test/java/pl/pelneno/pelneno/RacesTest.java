/*
 * Robolectric test of the race picker for a new profile. It opens InfoActivity with only a type,
 * clicks its race row, and starts RacesActivity from the intent InfoActivity started. It then
 * reads every row's name by scrolling the RecyclerView. For dogs and cats it checks the row count,
 * the leading special entries, the alphabetical order of the rest, and that the other type's
 * breeds are absent. Tapping the first row must finish the picker with that race's name and id.
 * raceRow is package-visible and static, and both names and assertTapReturns go through it to
 * reach a row.
 */
package pl.pelneno.pelneno;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.ui.profile.InfoActivity;
import pl.pelneno.pelneno.ui.profile.RacesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the race picker InfoActivity's race row opens. */
public class RacesTest extends AppTestCase {

    @Test
    public void listsOnlyTheProfilesTypeInPositionOrderAndReturnsTheTappedRace() {
        // Dogs: the special mixed breed (1001) first, then the breeds by name; no cat breeds.
        RacesActivity races = picker(Profile.TYPE_DOG);
        List<String> dogs = names(races);
        // 41 rows are the one mixed-breed entry plus 40 breeds, since sorting is checked from
        // index 1.
        assertEquals(41, dogs.size());
        assertEquals("Mixed breed", dogs.get(0));
        assertSortedFrom(dogs, 1);
        // "Other" is a special entry of the cat list (see the cat checks), so it must not show up
        // for dogs either.
        assertFalse(dogs.contains("Other") || dogs.contains("Persian"));
        assertTapReturns(races, 0, "Mixed breed", 1001);

        // Cats: the two special entries (2001, 2002) first, then the breeds; no dog breeds.
        races = picker(Profile.TYPE_CAT);
        List<String> cats = names(races);
        // 22 rows are the two special entries plus 20 breeds, checked for order from index 2.
        assertEquals(22, cats.size());
        assertEquals(Arrays.asList("Mixed breed", "Other"), cats.subList(0, 2));
        assertSortedFrom(cats, 2);
        assertFalse(cats.contains("Beagle"));
        assertTapReturns(races, 0, "Mixed breed", 2001);
    }

    /** The picker as a new profile's race row opens it. */
    private RacesActivity picker(String type) {
        // No profile extra is put, only the type, which is the case of a profile not yet saved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra(InfoActivity.EXTRA_TYPE, type);
        InfoActivity info = start(InfoActivity.class, intent);
        infoRow(info, "FIELD_RACE").performClick();
        // The picker is started from the intent InfoActivity itself started, so it gets the same
        // extras as it would in the app.
        return start(RacesActivity.class, nextStarted(info));
    }

    /**
     * After the tap the picker must be finishing with RESULT_OK. The -1 default makes a missing id
     * fail the equality check instead of matching by chance.
     */
    private static void assertTapReturns(RacesActivity races, int position, String name, int raceId) {
        raceRow(races, position).performClick();
        assertTrue(races.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(races).getResultCode());
        Intent result = shadowOf(races).getResultIntent();
        assertEquals(name, result.getStringExtra(RacesActivity.EXTRA_RACE_NAME));
        assertEquals(raceId, result.getIntExtra(RacesActivity.EXTRA_SELECTED_ID, -1));
    }

    /**
     * Sorts a copy of the tail in natural String order (a null comparator) and compares it with
     * the original tail. For example, ["Mixed breed", "Akita", "Boxer"] passes from 1 but would
     * fail from 0, because "Mixed breed" sorts after "Akita". The comparison is case-sensitive.
     */
    private static void assertSortedFrom(List<String> names, int from) {
        List<String> sorted = new ArrayList<>(names.subList(from, names.size()));
        sorted.sort(null);
        assertEquals(sorted, names.subList(from, names.size()));
    }

    /**
     * A RecyclerView has holders only for rows that are laid out, so names are read in batches.
     * Each outer pass scrolls row names.size() into view, then the inner loop reads consecutive
     * positions until one has no holder. For example, with 41 rows and about 10 on screen, it
     * reads rows 0-9, then scrolls to row 10, and so on. Each row is read once, in adapter order.
     */
    private static List<String> names(RacesActivity races) {
        RecyclerView list = (RecyclerView) races.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        while (names.size() < list.getAdapter().getItemCount()) {
            // Scrolls the next row into view, then reads it and the rows shown below it.
            raceRow(races, names.size());
            RecyclerView.ViewHolder holder;
            // raceRow returns only with a holder for this position, or else throws at its
            // itemView. So each outer pass adds at least one name and the outer loop ends.
            while ((holder = list.findViewHolderForAdapterPosition(names.size())) != null)
                names.add(((TextView) holder.itemView.findViewById(R.id.race_txtName)).getText().toString());
        }
        return names;
    }

    /** The picker's row at the position, scrolled into view. */
    static View raceRow(RacesActivity races, int position) {
        RecyclerView list = (RecyclerView) races.findViewById(R.id.recyclerView);
        AtomicReference<RecyclerView.ViewHolder> holder = new AtomicReference<>();
        await(() -> {
            list.scrollToPosition(position);
            holder.set(list.findViewHolderForAdapterPosition(position));
            return holder.get() != null;
        });
        return holder.get().itemView;
    }
}
