/*
 * Shows a paged, swipeable list whose concrete rows come from subclasses through createViewHolder
 * and bindViewHolder. While fewer items are loaded than the reported total, one extra loading row
 * sits at the end. Binding that row asks the listener for the next page once, and onNewResult
 * appends the page and allows the next request. Removal runs in steps: onRemoveStarted marks an id
 * as pending, which shows a spinner and blocks clicks and swiping on that row. Then onRemoved
 * drops the item, or onRemoveCancelled restores the row.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.base.IBasicInfo;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.base.BaseActivity;

public abstract class ItemsAdapter<T extends IBasicInfo> extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Held as passed and changed in place by paging, inserts, updates and removals; getItems
     * returns this same list.
     */
    private List<T> mItems;
    /**
     * The constructor casts its context, so it must be given a BaseActivity.
     */
    private BaseActivity mContext;
    private ItemsListener mItemsListener;
    /**
     * Total count reported for the whole list; while it exceeds the loaded count a loading row is
     * shown.
     */
    private int mTotal;
    /**
     * Set when a page is requested and cleared only by onNewResult, so rebinding the loading row
     * does not request again.
     */
    private boolean mIsLoading;
    /**
     * Ids of items whose removal has started and not yet finished or been cancelled.
     */
    private List<Integer> mRemovingIds;
    private int mLayoutResId;
    private int mColorResId;

    @Override
    public int getSwipeLayoutResourceId( int position ) {
        return R.id.item_SwipeLayout;
    }

    public interface ItemsListener<T> {
        void nextResult( int offset );

        void onItemClick( T item );

        void onItemRemoveClick( T item );
    }

    public ItemsAdapter( Context context, List<T> items, int total, ItemsListener onItemsListener, int layoutResId, int colorResId ) {
        mContext = (BaseActivity) context;
        mItems = items;
        mTotal = total;
        mItemsListener = onItemsListener;
        mIsLoading = false;
        mRemovingIds = new ArrayList<>();
        mLayoutResId = layoutResId;
        mColorResId = colorResId;
        // Single mode lets only one row be swiped open at a time.
        mItemManger.setMode( Attributes.Mode.Single );
    }

    public List<T> getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        int count = mItems.size();
        // For example, 20 loaded of 45 gives 21 rows with the last as the loading row, while 45 of
        // 45 gives 45 rows.
        if ( count < mTotal )
            count++;
        return count;
    }

    @Override
    public int getItemViewType( int position ) {
        return position < mItems.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        RecyclerView.ViewHolder holder;
        if ( viewType == VIEW_TYPE_ITEM ) {
            View view = LayoutInflater.from( parent.getContext() ).inflate( mLayoutResId, parent, false );
            holder = createViewHolder( parent, view );
        }
        else {
            View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.li_loading, parent, false );
            holder = new LoadingViewHolder( view, mColorResId );
        }
        return holder;
    }

    protected abstract void bindViewHolder( Context context, RecyclerView.ViewHolder viewHolder, T item, int position );

    protected abstract RecyclerView.ViewHolder createViewHolder( ViewGroup parent, View view );

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder viewHolder, final int position ) {
        if ( getItemViewType( position ) == VIEW_TYPE_ITEM ) {
            BaseItemViewHolder holder = (BaseItemViewHolder) viewHolder;
            final T item = mItems.get( position );

            bindViewHolder( mContext, viewHolder, item, position );

            // A recycled holder may still be open from another item, so it is closed at once
            // without animation.
            holder.swipeLayout.setShowMode( SwipeLayout.ShowMode.PullOut );
            if ( holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open ) {
                holder.swipeLayout.close( false );
            }

            // Even positions get the tinted background and odd ones white, set both ways on every
            // bind since holders are reused.
            if ( position % 2 == 0 )
                viewHolder.itemView.setBackgroundColor( Color.parseColor( "#EDF0F5" ) );
            else
                viewHolder.itemView.setBackgroundColor( Color.WHITE );

            boolean isRemoving = mRemovingIds.contains( item.getItemId() );
            // A pending removal shows the spinner, hides the arrow and turns off swiping and both
            // clicks, so the item cannot be removed or opened again meanwhile.
            if ( isRemoving ) {
                holder.progressWheel.setVisibility( View.VISIBLE );
                holder.imgNext.setVisibility( View.INVISIBLE );
                holder.swipeLayout.setSwipeEnabled( false );
                holder.btnRemove.setOnClickListener( null );
                viewHolder.itemView.setOnClickListener( null );
            }
            else {
                holder.progressWheel.setVisibility( View.GONE );
                holder.imgNext.setVisibility( View.VISIBLE );
                holder.swipeLayout.setSwipeEnabled( true );

                holder.btnRemove.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        mItemManger.closeAllItems();
                        mItemsListener.onItemRemoveClick( item );
                    }
                } );

                viewHolder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        mItemsListener.onItemClick( item );
                    }
                } );
            }

            mItemManger.bindView( viewHolder.itemView, position );
        }
        else {
            // Binding the loading row means the list end came into view, which starts the next
            // page request.
            startLoading();
            viewHolder.itemView.setOnClickListener( null );
        }
    }

    private void startLoading() {
        if ( !mIsLoading ) {
            mIsLoading = true;
            // The offset is the count already loaded, so with 20 items the next request asks from
            // offset 20.
            mItemsListener.nextResult( mItems.size() );
        }
    }

    public void onNewResult( Items<T> result ) {
        // A null result sets the total to the loaded count, so the loading row disappears and no
        // further page is requested.
        if ( result == null )
            mTotal = mItems.size();
        else {
            mTotal = result.getTotal();
            mItems.addAll( result.getItems() );
        }

        mIsLoading = false;
        notifyDataSetChanged();
    }

    public boolean onUpdatedItem( T newItem ) {
        boolean updated = false;
        for ( int i = 0; i < mItems.size(); i++ ) {
            // Replaces the first item with the same id and refreshes; returns false when no id
            // matches.
            if ( mItems.get( i ).getItemId() == newItem.getItemId() ) {
                mItems.set( i, newItem );
                notifyDataSetChanged();
                updated = true;
                break;
            }
        }
        return updated;
    }

    public void onNewItem( T newItem ) {
        // An unknown id is inserted at the top and counted in the total, so 20 of 45 becomes 21 of
        // 46.
        if ( !onUpdatedItem( newItem ) ) {
            mItems.add( 0, newItem );
            mTotal++;
            notifyDataSetChanged();
        }
    }

    public void onRemoveStarted( T item ) {
        mRemovingIds.add( item.getItemId() );
        mItemManger.closeAllItems();
        notifyDataSetChanged();
    }

    private int findItem( T item ) {
        // indexOf matches by equals; when that fails the loop matches by id instead, keeping the
        // last match, and leaves -1 when nothing matches.
        int position = mItems.indexOf( item );
        if ( position < 0 || position > mItems.size() - 1 ) {
            position = -1;
            for ( int i = 0; i < mItems.size(); i++ ) {
                if ( mItems.get( i ).getItemId() == item.getItemId() )
                    position = i;
            }
        }
        return position;
    }

    public void onRemoved( T item ) {
        // The Integer cast picks List.remove(Object), removing the id value rather than the
        // element at that index.
        mRemovingIds.remove( (Integer) item.getItemId() );

        int position = findItem( item );
        // The id is cleared even when the item is no longer in the list.
        if ( position >= 0 ) {
            mItems.remove( position );
            mTotal--;

            notifyItemRemoved( position );
            // Later rows shift up by one, so they are rebound to pick up their new positions and
            // alternating backgrounds.
            notifyItemRangeChanged( position, mItems.size() );
        }
    }

    public void onRemoveCancelled( T item ) {
        mRemovingIds.remove( (Integer) item.getItemId() );
        // A full refresh rebinds the row without the spinner and with swiping and clicks back on.
        notifyDataSetChanged();
    }

    public static class BaseItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_SwipeLayout)
        SwipeLayout swipeLayout;
        @InjectView(R.id.item_imgType)
        ImageView imgType;
        @InjectView(R.id.item_ProgressWheel)
        ProgressWheel progressWheel;
        @InjectView(R.id.item_btnRemove)
        ImageButton btnRemove;
        @InjectView(R.id.item_imgNext)
        ImageView imgNext;

        public BaseItemViewHolder( View itemView ) {
            super( itemView );
            // ButterKnife injects by the holder's runtime class, so this one call also binds
            // fields declared in subclasses.
            ButterKnife.inject( this, itemView );
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.loading_ProgressWheel)
        ProgressWheel progressWheel;

        public LoadingViewHolder( View itemView, int colorResId ) {
            super( itemView );
            ButterKnife.inject( this, itemView );
            progressWheel.setBarColor( itemView.getResources().getColor( colorResId ) );
        }
    }

}
