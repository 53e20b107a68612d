/*
 * Feeds a RecyclerView with a paged list of photos. While fewer photos are held than the reported
 * total, it adds one trailing loading row, and binding that row asks the listener for the next
 * page at the current list size. onNewResult appends that page, updates the total and allows the
 * next request. The other public methods keep the list in step with outside changes: new or
 * updated photos are matched by id, and a photo under removal shows a wheel and ignores taps until
 * onRemoved or onRemoveCancelled. Every method works on the caller's own list.
 */
package pl.pelneno.pelneno.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Photo;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.base.BaseActivity;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks through which paging requests and taps go back to the owner; nextResult receives
     * the offset of the first photo still to fetch.
     */
    public interface PhotosListener {
        void nextResult(int offset);

        void onPhotoClick(Photo photo, int position);

        void onPhotoLongClick(Photo photo);
    }

    /**
     * Holder for the single trailing row shown while another page is awaited; its wheel takes the
     * profile color resource.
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
     * Holder for one photo row: the image plus a wheel shown while the photo is new or being
     * removed.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.gallery_imgPhoto)
        ImageView imgPhoto;
        @InjectView(R.id.gallery_ProgressWheel)
        ProgressWheel progressWheel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Cast in the constructor, so the context passed in must be a BaseActivity or construction
     * throws ClassCastException.
     */
    private BaseActivity mContext;
    private PhotosListener mPhotosListener;
    private List<Photo> mItems;
    /**
     * Set when a page is requested and cleared in onNewResult, so repeated binds of the loading
     * row request only one page.
     */
    private boolean mIsLoading;
    /**
     * Total reported by the last page; together with the held count it decides whether the loading
     * row exists.
     */
    private int mTotal;
    /**
     * Ids of photos with a removal under way; rows whose id is listed show the wheel and take no
     * taps.
     */
    private List<Integer> mRemovingIds;

    public PhotosAdapter(Context context, List<Photo> items, int total, PhotosListener onPhotosListener) {
        mContext = (BaseActivity) context;
        mItems = items;
        mTotal = total;
        mPhotosListener = onPhotosListener;
        mIsLoading = false;
        mRemovingIds = new ArrayList<Integer>();
    }

    /**
     * Returns the held list itself, so changes made through it are not followed by any notify call
     * here.
     */
    public List<Photo> getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        // One extra row stands for the loading indicator while the total is not reached, e.g. 20
        // held of 45 gives 21 rows, 45 of 45 gives 45.
        int count = mItems.size();
        if (count < mTotal)
            count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the held photos is the loading row, which getItemCount limits to the
        // last position.
        return position < mItems.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.li_photo, parent, false);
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
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final Photo photo = mItems.get(position);

            // A new photo with a local file loads from disk, an uploaded photo loads its list-size
            // URL, and a new photo without a file shows nothing; clearing the drawable keeps a
            // recycled holder from showing an earlier photo.
            if (photo.isNew() && photo.hasFilename()) {
                File file = new File(photo.getFilename());
                Picasso.with(mContext).
                        load(file).
                        fit().
                        centerCrop().
                        into(holder.imgPhoto);

            } else if (!photo.isNew()) {
                String url = photo.getUrl(mContext.getResources(), Photo.TYPE_LIST_ITEM);
                Picasso.with(mContext).
                        load(url).
                        fit().
                        centerCrop().
                        into(holder.imgPhoto);
            } else {
                holder.imgPhoto.setImageDrawable(null);
            }

            // Backgrounds alternate by even and odd position, which is why position changes are
            // followed by range-change notifications.
            if (position % 2 == 0)
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#66707A"));
            else
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#BBC0C6"));

            boolean isRemoving = mRemovingIds.contains(photo.getPhotoId());
            // New photos and photos being removed drop both listeners, so a recycled row cannot
            // fire callbacks for them.
            if (isRemoving || photo.isNew()) {
                holder.progressWheel.setVisibility(View.VISIBLE);

                viewHolder.itemView.setOnClickListener(null);
                viewHolder.itemView.setOnLongClickListener(null);
            } else {
                holder.progressWheel.setVisibility(View.GONE);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!photo.isNew())
                            mPhotosListener.
                                    onPhotoClick(photo, position);
                    }
                });

                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press; for a new photo it returns false
                        // and nothing is reported.
                        boolean result = false;
                        if (!photo.isNew()) {
                            result = true;
                            mPhotosListener.
                                    onPhotoLongClick(photo);
                        }
                        return result;
                    }
                });
            }
        } else {
            // Binding the loading row is what triggers the next page; startLoading ignores repeats
            // while a request is pending.
            startLoading();
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    private void startLoading() {
        if (!mIsLoading) {
            mIsLoading = true;
            // The offset is the count already held, e.g. with 20 photos held the next page starts
            // at 20.
            mPhotosListener.nextResult(mItems.size());
        }
    }

    public void onNewResult(Items<Photo> result) {
        // A null result ends paging: the total shrinks to the held count, so the loading row
        // disappears and no further request follows.
        if (result == null) {
            mTotal = mItems.size();
        } else {
            mTotal = result.getTotal();
            mItems.addAll(result.getItems());
        }
        mIsLoading = false;
        notifyDataSetChanged();
    }

    public boolean onUpdatedItem(Photo updatedItem) {
        boolean result = false;
        // Scans by photo id; the first match is replaced in place and the scan stops, and false
        // means no id matched.
        for (int i = 0; i < mItems.size(); i++) {
            int id = mItems.get(i).getPhotoId();
            if (id == updatedItem.getPhotoId()) {
                result = true;
                mItems.set(i, updatedItem);
                notifyDataSetChanged();
                break;
            }
        }
        return result;
    }

    public void onNewItem(Photo newItem) {
        // A photo whose id is already listed is replaced instead of being added twice.
        boolean isUpdatedItem = onUpdatedItem(newItem);
        if (!isUpdatedItem) {
            // New photos go on top; the range change after the insert rebinds the shifted rows so
            // their backgrounds and captured positions follow the new order.
            mItems.add(0, newItem);
            mTotal++;
            notifyItemInserted(0);
            notifyItemRangeChanged(0, mItems.size());
        }
    }

    /**
     * The old photo is found by equality or id; if it is absent nothing changes.
     */
    public void onReplaceItem(Photo oldPhoto, Photo newPhoto) {
        int position = findPhoto(oldPhoto);
        if (position >= 0) {
            mItems.set(position, newPhoto);
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the photo busy and refreshes all rows, so its row shows the wheel and ignores taps
     * until the removal ends.
     */
    public void onRemoveStarted(Photo photo) {
        mRemovingIds.add(photo.getPhotoId());
        notifyDataSetChanged();
    }

    private int findPhoto(Photo photo) {
        // Tries equality first and falls back to matching by id, where the last row with that id
        // wins; -1 when nothing matches.
        int position = mItems.indexOf(photo);
        if (position < 0 || position > mItems.size() - 1) {
            position = -1;
            for (int i = 0; i < mItems.size(); i++) {
                int id = mItems.get(i).getPhotoId();
                if (id == photo.getPhotoId())
                    position = i;
            }
        }

        return position;
    }

    public void onRemoved(Photo photo) {
        // The cast selects List.remove(Object), so the id value is removed rather than the element
        // at that index; an absent id leaves the list as is.
        mRemovingIds.remove((Integer) photo.getPhotoId());

        int position = findPhoto(photo);
        // If the photo is not found, only its busy mark is cleared.
        if (position >= 0) {
            mItems.remove(position);
            mTotal--;
            // The range change rebinds the rows that moved up, refreshing their position-based
            // backgrounds and click positions.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mItems.size());
        }
    }

    public void onRemoveCancelled(Photo photo) {
        mRemovingIds.remove((Integer) photo.getPhotoId());

        // A full refresh hides the wheel and restores the row's listeners.
        notifyDataSetChanged();
    }
}
