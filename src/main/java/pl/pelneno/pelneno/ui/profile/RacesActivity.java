/*
 * Lists the locally stored Race rows for one type in a RecyclerView, with a QuickScroll handle and
 * a column of index letters on the right, and returns the tapped race to the caller. The caller
 * passes the type and the currently selected id as extras. onCreate runs the query, builds the
 * RacesAdapter from the result, wires QuickScroll to it, and then builds the letter track from
 * that same adapter. A tap on a row sets a RESULT_OK result and closes the screen.
 */
package pl.pelneno.pelneno.ui.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.andraskindler.quickscroll.QuickScroll;

import java.util.ArrayList;
import java.util.List;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.RacesAdapter;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.db.Race;

public class RacesActivity extends BaseActivity implements RacesAdapter.OnRaceClickListener {

    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    /**
     * Read as the caller's current choice and written back as the chosen race id, so one key
     * serves both directions.
     */
    public static final String EXTRA_SELECTED_ID = "EXTRA_SELECTED_ID";

    /**
     * Result key for the tapped race's name, set in onRaceClick.
     */
    public static final String EXTRA_RACE_NAME = "EXTRA_RACE_NAME";

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.races_Container)
    RelativeLayout container;
    @InjectView(R.id.races_QuickScroll)
    QuickScroll quickScroll;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_profile_races;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_races);
        initBack();
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // -1 when the caller sends no id; the value goes unchanged to the adapter as selectedId.
        int selectedId = getIntent().getIntExtra(EXTRA_SELECTED_ID, -1);

        // Replaces a missing extra so the where clause is never bound with null.
        if (type == null)
            type = "";

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The query runs synchronously inside onCreate. The position ordering sets the row order
        // and, through it, the order of letters in the track.
        List<Race> races = new Select()
                .from(Race.class)
                .where("type = ?", type)
                .orderBy("position ASC")
                .execute();
        final RacesAdapter adapter = new RacesAdapter(this, races, selectedId, this);
        recyclerView.setAdapter(adapter);
        quickScroll.init(0, recyclerView, adapter, 0);
        quickScroll.setFixedSize(1);
        quickScroll.setPopupColor(Color.parseColor("#44ADFC"), getResources().getColor(R.color.window_bg), 1, Color.WHITE, 1f);
        // Runs after the adapter is filled, because createAlphabetTrack reads its item count and
        // indicators.
        container.addView(createAlphabetTrack(adapter));
    }

    /**
     * Builds a vertical strip with one label for each distinct adapter indicator, kept in order of
     * first appearance, separated by thin lines. For indicators A, A, B, C the letters are [A, B,
     * C], the weight sum is 3, and the strip holds three labels and two separator lines.
     */
    private ViewGroup createAlphabetTrack(RacesAdapter adapter) {

        LinearLayout layout = new LinearLayout(this);
        // Width is 25dp converted to pixels by screen density; for example, density 2 gives 50px.
        // The strip is pinned to the right edge below the toolbar inside the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (25 * getResources().getDisplayMetrics().density), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each label gets weight 1 against a weight sum equal to the letter count, so labels share
        // the height equally. Separators use a fixed 1dp height and carry no weight.
        labelParams.weight = 1;

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * getResources().getDisplayMetrics().density));

        int count = adapter.getItemCount();
        List<String> letters = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            // letters.contains is a linear scan, so the cost grows with rows times distinct
            // letters. Letters are never sorted; they follow the query's position order.
            String letter = adapter.getIndicatorForPosition(i, 0);
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }

        // With no races the weight sum is 0 and the strip is added empty.
        layout.setWeightSum(letters.size());
        final float textSize = getResources().getDimension(R.dimen.race_letter_size);
        for (int i = 0; i < letters.size(); i++) {

            TextView letterView = new TextView(this);
            letterView.setBackgroundColor(Color.parseColor("#44ADFC"));
            letterView.setTextColor(Color.WHITE);
            letterView.setLayoutParams(labelParams);
            letterView.setGravity(Gravity.CENTER);
            letterView.setText(letters.get(i));
            // getDimension already returns pixels, so the PX unit keeps the size from being scaled
            // a second time.
            letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            layout.addView(letterView);
            // Draws a line only between labels, never after the last one.
            if (i < letters.size() - 1) {
                View line = new View(this);
                line.setBackgroundColor(getResources().getColor(R.color.window_bg));
                layout.addView(line, lineParams);
            }
        }

        return layout;
    }

    @Override
    public void onRaceClick(Race race) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RACE_NAME, race.getName());
        data.putExtra(EXTRA_SELECTED_ID, race.getRaceId());
        setResult(RESULT_OK, data);
        finish();
    }
}
