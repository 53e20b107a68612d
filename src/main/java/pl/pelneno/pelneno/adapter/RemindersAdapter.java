/*
 * Displays reminders as a paged list: one row per loaded reminder, plus one trailing loading row
 * while fewer are loaded than the reported total. Binding that loading row calls
 * RemindersListener.nextResult with the loaded count as offset, and mIsLoading blocks further
 * requests until onNewResult arrives. onNewResult appends the page, updates the total and redraws;
 * a null result ends paging. Item rows show a title and icon chosen by reminder type and a count
 * badge, and they forward taps to onReminderClick.
 */
package pl.pelneno.pelneno.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Reminder;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.base.BaseActivity;

public class RemindersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    private BaseActivity mContext;
    private List<Reminder> mItems;
    private RemindersListener mRemindersListener;
    /**
     * True from the moment a page is requested until onNewResult runs, so repeated binds of the
     * loading row send no duplicate requests.
     */
    private boolean mIsLoading;
    /**
     * Total reported by the source; it is compared with mItems.size() to decide whether a loading
     * row exists.
     */
    private int mTotal;

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.loading_ProgressWheel) ProgressWheel progressWheel;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            progressWheel.setBarColor(itemView.getResources().getColor(R.color.reminder));
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_imgType) ImageView imgType;
        @InjectView(R.id.item_txtName) TextView txtName;
        @InjectView(R.id.item_txtAlarm) TextView txtAlarm;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * items is kept by reference and later appended to by onNewResult, so it must be mutable. The
     * context must be a BaseActivity, or the cast throws.
     */
    public RemindersAdapter(Context context, List<Reminder> items, int total, RemindersListener onRemindersListener) {
        mContext = (BaseActivity) context;
        mItems = items;
        mTotal = total;
        mRemindersListener = onRemindersListener;
        mIsLoading = false;
    }

    @Override
    public int getItemCount() {
        int size =  mItems.size();
        // For example, 20 loaded of 45 total gives 21, and the extra last position is the loading
        // row; 45 of 45 gives 45 with no loading row.
        if(size < mTotal) {
            size += 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are items, and the one extra position, equal to size, is the
        // loading row.
        return ( position < mItems.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if(viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_reminder, viewGroup, false);
            viewHolder = new ItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_loading, viewGroup, false);
            viewHolder = new LoadingViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if(getItemViewType(position) == VIEW_TYPE_ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            final Reminder reminder = mItems.get(position);

            int nameId = 0;
            int imgResourceId = 0;
            // An unknown type leaves both ids at 0, so the row is blanked below instead of keeping
            // a recycled title and icon.
            switch (reminder.getType()) {
                case Reminder.REMINDER_TYPE_VACCINATION:
                    nameId = R.string.title_vaccination;
                    imgResourceId = R.drawable.vaccination_bkg;
                    break;
                case Reminder.REMINDER_TYPE_TICK:
                    nameId = R.string.title_tick;
                    imgResourceId = R.drawable.tick_bkg;
                    break;
                case Reminder.REMINDER_TYPE_DEWORMING:
                    nameId = R.string.title_deworming;
                    imgResourceId = R.drawable.parasite_bkg;
                    break;
                case Reminder.REMINDER_TYPE_VET:
                    nameId = R.string.title_vet;
                    imgResourceId = R.drawable.vet_bkg;
                    break;
                default:
                    break;
            }
            if(nameId <= 0 || imgResourceId <= 0) {
                itemViewHolder.txtName.setText("");
                itemViewHolder.imgType.setImageDrawable(null);
            } else {
                itemViewHolder.txtName.setText(nameId);
                itemViewHolder.imgType.setImageResource(imgResourceId);
            }

            // A positive total becomes the badge text, so 3 shows "3". Zero or less hides and
            // clears the badge so that recycled rows carry no old count.
            if(reminder.getTotal() > 0) {
                itemViewHolder.txtAlarm.setVisibility(View.VISIBLE);
                itemViewHolder.txtAlarm.setText(String.valueOf(reminder.getTotal()));
            } else {
                itemViewHolder.txtAlarm.setVisibility(View.GONE);
                itemViewHolder.txtAlarm.setText("");
            }

            if (position % 2 == 0) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#EDF0F5"));
            } else {
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemindersListener.onReminderClick(reminder);
                }
            });

        } else {
            // Showing the loading row is the trigger for fetching the next page.
            startLoading();
            // Drops any click handler, so tapping the spinner row does nothing.
            viewHolder.itemView.setOnClickListener(null);
        }

    }

    private void startLoading() {
        // Only the first bind while no request is pending asks for more. The offset is the number
        // already loaded, so with 20 loaded it asks for items from index 20 on.
        if(!mIsLoading) {
            mIsLoading = true;
            mRemindersListener.nextResult(mItems.size());
        }
    }

    /**
     * A null result sets the total to the loaded count, which removes the loading row and stops
     * paging. Otherwise the new total is taken and the page is appended. mIsLoading is then
     * cleared so the next loading-row bind can request again, and every row is redrawn.
     */
    public void onNewResult(Items<Reminder> resultItems) {
        if(resultItems == null) {
            mTotal = mItems.size();
        } else {
            mTotal = resultItems.getTotal();
            mItems.addAll(resultItems.getItems());
        }
        mIsLoading = false;
        notifyDataSetChanged();
    }

    public interface RemindersListener {
        void onReminderClick(Reminder reminder);
        void nextResult(int offset);
    }
}
