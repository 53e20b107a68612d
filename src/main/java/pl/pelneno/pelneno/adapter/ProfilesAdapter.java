/*
 * Shows a paged list of pet profiles in swipeable rows, ending with one loading row while fewer
 * profiles are held than the reported total. Binding that loading row requests the next page from
 * the listener, and onNewResult appends it and allows the next request. A swipe manager from the
 * base class keeps at most one row open, and it is closed on rebind, before a remove tap is
 * reported and when a removal starts. The listed ids of profiles under removal turn their rows
 * into a non-swipeable busy state until onRemoved or onRemoveCancelled.
 */
package pl.pelneno.pelneno.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Photo;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.base.BaseActivity;

public class ProfilesAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Tells the swipe base class which view in each row is the swipe layout it manages.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.profile_SwipeLayout;
    }

    /**
     * Callbacks through which paging requests, row taps and remove taps go back to the owner;
     * nextResult gets the offset to fetch from.
     */
    public interface ProfilesListener {
        void nextResult(int offset);

        void onProfileClick(Profile profile);

        void onProfileRemoveClick(Profile profile);
    }

    /**
     * Holder for the single trailing row shown while another page is awaited.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.loading_ProgressWheel)
        ProgressWheel progressWheel;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            progressWheel.setBarColor(itemView.getResources().getColor(R.color.profile));
        }
    }

    /**
     * Holder for one profile row; the pull-out show mode set here is set again on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.profile_SwipeLayout)
        SwipeLayout swipeLayout;
        @InjectView(R.id.profile_imgPhoto)
        ImageView imgPhoto;
        @InjectView(R.id.profile_imgType)
        ImageView imgType;
        @InjectView(R.id.profile_txtName)
        TextView txtName;
        @InjectView(R.id.profile_ProgressWheel)
        ProgressWheel progressWheel;
        @InjectView(R.id.profile_btnRemove)
        ImageButton btnRemove;
        @InjectView(R.id.profile_imgNext)
        ImageView imgNext;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        }
    }

    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Cast in the constructor, so the context must be a BaseActivity or construction throws
     * ClassCastException.
     */
    private BaseActivity mContext;
    private ProfilesListener mProfilesListener;
    private List<Profile> mItems;
    /**
     * Set when a page is requested and cleared in onNewResult, so only one page request is pending
     * at a time.
     */
    private boolean mIsLoading;
    private int mTotal;
    /**
     * Ids of profiles with a removal under way; their rows show the wheel and cannot be swiped or
     * tapped.
     */
    private List<Integer> mRemovingIds;

    public ProfilesAdapter(Context context, List<Profile> items, int total, ProfilesListener profilesListener) {
        mContext = (BaseActivity) context;
        mItems = items;
        mTotal = total;
        mProfilesListener = profilesListener;
        mIsLoading = false;
        mRemovingIds = new ArrayList<Integer>();

        // Single mode lets only one row stay swiped open at a time.
        mItemManger.setMode(Attributes.Mode.Single);
    }

    @Override
    public int getItemCount() {
        // One extra row holds the loading indicator while the total is not reached, e.g. 10 held
        // of 12 gives 11 rows.
        int count = mItems.size();
        if (count < mTotal)
            count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the held profiles are the loading row.
        return position < mItems.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.li_profile, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.li_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final Profile profile = mItems.get(position);
            holder.txtName.setText(profile.getName());

            // A recycled holder may still be open from another profile, so it is closed without
            // animation before reuse.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open)
                holder.swipeLayout.close(false);

            // Any profile that is not a cat gets the dog icon and color.
            if (profile.isCat()) {
                holder.imgType.setImageResource(R.drawable.cat_small);
                holder.imgType.setBackgroundColor(mContext.getResources().getColor(R.color.cat));
            } else {
                holder.imgType.setImageResource(R.drawable.dog_small);
                holder.imgType.setBackgroundColor(mContext.getResources().getColor(R.color.dog));
            }

            // Without a photo the image is cleared, so a recycled row does not keep an earlier
            // profile's picture.
            if (profile.hasPhoto()) {
                String url = profile.getPhoto().getUrl(mContext.getResources(), Photo.TYPE_LIST_ITEM);
                Picasso.with(mContext).
                        load(url).
                        fit().
                        centerCrop().
                        into(holder.imgPhoto);
            } else {
                holder.imgPhoto.setImageDrawable(null);
            }

            // Backgrounds alternate by even and odd position.
            if (position % 2 == 0)
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#EDF0F5"));
            else
                viewHolder.itemView.setBackgroundColor(Color.WHITE);

            boolean isRemoving = mRemovingIds.contains(profile.getProfileId());
            // While removal runs, the wheel replaces the next arrow, swiping is off and both
            // listeners are dropped, so the row cannot be removed or opened twice.
            if (isRemoving) {
                holder.progressWheel.setVisibility(View.VISIBLE);
                holder.imgNext.setVisibility(View.INVISIBLE);
                holder.swipeLayout.setSwipeEnabled(false);

                holder.btnRemove.setOnClickListener(null);
                viewHolder.itemView.setOnClickListener(null);
            } else {
                holder.progressWheel.setVisibility(View.GONE);
                holder.imgNext.setVisibility(View.VISIBLE);
                holder.swipeLayout.setSwipeEnabled(true);

                holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any open row is closed before the remove tap is reported.
                        mItemManger.closeAllItems();
                        mProfilesListener.
                                onProfileRemoveClick(profile);
                    }
                });

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProfilesListener.
                                onProfileClick(profile);
                    }
                });
            }
            // Registers the row at this position with the swipe manager in both branches, so
            // Single mode can track and close it.
            mItemManger.bindView(viewHolder.itemView, position);
        } else {
            // Binding the loading row triggers the next page; startLoading ignores repeats while a
            // request is pending.
            startLoading();
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    private void startLoading() {
        if (!mIsLoading) {
            mIsLoading = true;
            // The offset is the count already held, e.g. 30 held requests from 30.
            mProfilesListener.nextResult(mItems.size());
        }
    }

    public void onNewResult(Items<Profile> result) {
        // A null result ends paging: the total becomes the held count, which removes the loading
        // row.
        if (result == null) {
            mTotal = mItems.size();
        } else {
            mTotal = result.getTotal();
            mItems.addAll(result.getItems());
        }
        mIsLoading = false;
        notifyDataSetChanged();
    }

    /**
     * Scans by profile id and replaces the first match in place; false means no id matched.
     */
    public boolean onUpdatedItem(Profile updatedItem) {
        boolean result = false;
        for (int i = 0; i < mItems.size(); i++) {
            int id = mItems.get(i).getProfileId();
            if (id == updatedItem.getProfileId()) {
                result = true;
                mItems.set(i, updatedItem);
                notifyDataSetChanged();
                break;
            }
        }
        return result;
    }

    /**
     * A known id is replaced; otherwise the profile goes on top, the total grows by one and all
     * rows rebind.
     */
    public void onNewItem(Profile newItem) {
        boolean isUpdatedItem = onUpdatedItem(newItem);
        if (!isUpdatedItem) {
            mItems.add(0, newItem);
            mTotal++;
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the profile busy, closes any open row and rebinds all rows to show the busy state.
     */
    public void onRemoveStarted(Profile profile) {
        mRemovingIds.add(profile.getProfileId());
        mItemManger.closeAllItems();
        notifyDataSetChanged();
    }

    /**
     * Tries equality first, then matches by id, where the last row with that id wins; -1 when
     * nothing matches.
     */
    private int findProfile(Profile profile) {
        int position = mItems.indexOf(profile);
        if (position < 0 || position > mItems.size() - 1) {
            position = -1;
            for (int i = 0; i < mItems.size(); i++) {
                int id = mItems.get(i).getProfileId();
                if (id == profile.getProfileId())
                    position = i;
            }
        }

        return position;
    }

    /**
     * Returns the adapter's own instance for a profile matched by equality or id, or null if none
     * matches.
     */
    public Profile getProfile(Profile profile) {
        Profile result = null;
        int position = findProfile(profile);
        if (position >= 0)
            result = mItems.get(position);

        return result;
    }

    public void onRemoved(Profile profile) {
        // The cast selects List.remove(Object), so the id value is removed, not the element at
        // that index.
        mRemovingIds.remove((Integer) profile.getProfileId());

        int position = findProfile(profile);
        // If the profile is not found, only its busy mark is cleared.
        if (position >= 0) {
            mItems.remove(position);
            mTotal--;
            notifyItemRemoved(position);
            // Rows that moved up are rebound so their position-based backgrounds refresh.
            notifyItemRangeChanged(position, mItems.size());
        }
    }

    public void onRemoveCancelled(Profile profile) {
        mRemovingIds.remove((Integer) profile.getProfileId());

        // A full refresh brings back swiping, the arrow and the listeners for that row.
        notifyDataSetChanged();
    }
}
