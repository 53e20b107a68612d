/*
 * Two tests of weights. The first adds 26 weights to a saved profile through ApiService and
 * reloads profiles so the profile carries its latest weight. It then goes from InfoActivity to the
 * WeightsActivity list and the WeightActivity screen, adds today's weight and removes it again.
 * After each step it checks the list rows, the stored weights and InfoActivity's weight row. The
 * second starts InfoActivity for an unsaved cat and opens WeightActivity without a profile. It
 * checks the order of the save checks' error toasts, then expects a valid save to fill
 * InfoActivity's row. weights reads the first page of 25 together with the total.
 */
package pl.pelneno.pelneno;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Weight;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.ui.health.weight.WeightActivity;
import pl.pelneno.pelneno.ui.health.weight.WeightsActivity;
import pl.pelneno.pelneno.ui.profile.InfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Job 13: the weights list and one weight's screen, and the profile's weight row following them. */
public class WeightsTest extends HealthTestCase {

    @Test
    public void weightsAreAddedAndRemovedAndTheProfileRowFollows() {
        Profile profile = savedProfile();
        // Day d gets weight 20 + d, so values run from 21.0 on 2020-01-01 to 46.0 on 2020-01-26.
        // That is 26 entries, one more than a page of 25.
        for (int day = 1; day <= 26; day++) {
            Weight weight = new Weight();
            weight.setWeight(20 + day);
            weight.setDate(String.format("2020-01-%02d", day));
            HealthTestCase.<Weight>call(cb -> ApiService.addWeight(profile, weight, cb));
        }
        // The first profile listed is taken to be the one saved above, reloaded so it includes its
        // weight.
        Items<Profile> profiles = call(cb -> ApiService.getProfiles(25, 0, cb));
        Profile withWeight = profiles.getItems().get(0);
        InfoActivity info = start(InfoActivity.class, withProfile(InfoActivity.class, withWeight));
        // 46.0 is the weight of the latest day, the 26th (20 + 26).
        assertEquals("46.0", value(info, "FIELD_WEIGHT"));

        // the weight row opens the list, which pages through all 26
        click(infoRow(info, "FIELD_WEIGHT"));
        WeightsActivity list = startNext(info, WeightsActivity.class);
        // All 26 rows are awaited, which needs more than one page of 25. The newest date comes
        // first, so the top row shows 46.0 and the last shows 21.0.
        await(() -> rowTexts(list, R.id.item_txtValue).size() == 26);
        assertEquals(str(R.string.weight_value, 46.0), rowTexts(list, R.id.item_txtValue).get(0));
        assertEquals(str(R.string.weight_value, 21.0), rowTexts(list, R.id.item_txtValue).get(25));

        // add today's weight: stored, on top of the list, and in the profile's row
        menu(list, R.id.menu_item_add);
        WeightActivity add = startNext(list, WeightActivity.class);
        ((EditText) add.findViewById(R.id.weight_txtValue)).setText("12,5");
        pickDate(add, R.id.weight_txtDate, LocalDate.now());
        menu(add, R.id.menu_item_save);
        await(add::isFinishing);
        // A delta of 0 asks for exact equality, which holds because 12.5 is exact as a double.
        // Today's date is later than any 2020 entry, so it comes first.
        assertEquals(12.5, weights(profile).getItems().get(0).getWeight(), 0);
        assertEquals(str(R.string.weight_value, 12.5), rowTexts(list, R.id.item_txtValue).get(0));
        assertEquals("12.5", value(info, "FIELD_WEIGHT"));

        // remove it: swipe's remove button, confirm; gone from backend and list, the row is cleared
        click(row(list, R.id.item_txtValue, str(R.string.weight_value, 12.5)).findViewById(R.id.item_btnRemove));
        confirm();
        // The profile's row is expected to become empty, not to fall back to the 46.0 of the older
        // weights.
        await(() -> value(info, "FIELD_WEIGHT").isEmpty());
        // The total counts all stored weights, not just the page, so it is back to the original
        // 26.
        assertEquals(26, weights(profile).getTotal());
        assertFalse(rowTexts(list, R.id.item_txtValue).contains(str(R.string.weight_value, 12.5)));
    }

    @Test
    public void unsavedProfileGetsItsWeightThroughTheEvent() {
        loggedInUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra(InfoActivity.EXTRA_TYPE, "cat");
        InfoActivity info = start(InfoActivity.class, intent);

        click(infoRow(info, "FIELD_WEIGHT"));
        Intent next = nextStarted(info);
        // The profile is unsaved, so no profile is put on the intent for the weight screen.
        assertNull(next.getParcelableExtra("EXTRA_PROFILE"));
        WeightActivity weight = start(WeightActivity.class, next);
        EditText value = (EditText) weight.findViewById(R.id.weight_txtValue);

        // a value of 0 or no value, then no date, are refused
        value.setText("0");
        menu(weight, R.id.menu_item_save);
        assertEquals(str(R.string.weight_error_value), latestToast());
        value.setText("");
        menu(weight, R.id.menu_item_save);
        assertEquals(str(R.string.weight_error_value), latestToast());
        value.setText("4.2");
        menu(weight, R.id.menu_item_save);
        assertEquals(str(R.string.weight_error_date), latestToast());
        // None of the refused saves may reach InfoActivity's row.
        assertEquals("", value(info, "FIELD_WEIGHT"));

        pickDate(weight, R.id.weight_txtDate, LocalDate.of(2024, 5, 1));
        menu(weight, R.id.menu_item_save);
        await(weight::isFinishing);
        assertEquals("4.2", value(info, "FIELD_WEIGHT"));
    }

    /**
     * First page only (limit 25, offset 0). getTotal still reports every weight of the profile.
     */
    private static Items<Weight> weights(Profile profile) {
        return call(cb -> ApiService.getWeights(profile, 25, 0, cb));
    }
}
