/*
 * Shows a list of Race records as rows of name text. The row whose race id matches the selected id
 * is bold, and rows alternate between a tint and white by position. Each bound row reports taps to
 * the OnRaceClickListener with that row's Race. Through Scrollable it also feeds a fast-scroll
 * bar: each position maps to an index letter and scrolls to itself.
 */
package pl.pelneno.pelneno.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.andraskindler.quickscroll.Scrollable;

import java.util.List;
import java.util.Locale;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.db.Race;

public class RacesAdapter extends RecyclerView.Adapter<RacesAdapter.ViewHolder> implements Scrollable {
    private BaseActivity mContext;
    private List<Race> mItems;
    private OnRaceClickListener mOnItemClickListener;

    private int mSelectedId;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.race_txtName) TextView txtName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. The list is kept
     * by reference, not copied.
     */
    public RacesAdapter(Context context, List<Race> items, int selectedId, OnRaceClickListener onItemClickListener) {
        mContext = (BaseActivity) context;
        mItems = items;
        mOnItemClickListener = onItemClickListener;
        mSelectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.li_race, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Race race = mItems.get(position);
        viewHolder.txtName.setText(race.getName());
        // Both typeface branches are set because holders are recycled; without the NORMAL branch,
        // a row reused from the selected race would stay bold.
        if(race.getRaceId() == mSelectedId) {
            viewHolder.txtName.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.txtName.setTypeface(null, Typeface.NORMAL);
        }
        // Even positions get the fixed tint and odd ones white, so position 0 is tinted, 1 white
        // and 2 tinted.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#EDF0F5"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }

        // The listener is replaced on every bind so that a recycled row reports the race it now
        // shows, not the one it held before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onRaceClick(race);
            }
        });
    }

    @Override
    public String getIndicatorForPosition(int childposition, int groupposition) {
        // Takes the first character of the name, upper-cased in the default locale, so "delta"
        // gives "D"; the three listed ids give "A" whatever their name.
        Race race = mItems.get(childposition);
        // Special races are grouped under "A"
        if(race.getRaceId() == 2001 || race.getRaceId() == 2002 || race.getRaceId() == 1001) {
            return "A";
        } else {
            return race.getName().substring(0, 1).toUpperCase(Locale.getDefault());
        }
    }

    @Override
    public int getScrollPosition(int childposition, int groupposition) {
        return childposition;
    }

    public interface OnRaceClickListener {
        void onRaceClick(Race race);
    }
}
