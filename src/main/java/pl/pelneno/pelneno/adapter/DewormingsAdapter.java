/*
 * Lists Deworming records on top of ItemsAdapter, which handles paging, swiping and removal; this
 * class only inflates the health item layout, fills in name, date and alarm flag, and sets a fixed
 * type image, using the deworming color for its spinners.
 */
package pl.pelneno.pelneno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Deworming;

public class DewormingsAdapter extends ItemsAdapter<Deworming> {

    public DewormingsAdapter( Context context, List<Deworming> items, int total, ItemsListener onItemsListener ) {
        super( context, items, total, onItemsListener, R.layout.li_health_item, R.color.deworming );
    }

    @Override
    protected void bindViewHolder( Context context, RecyclerView.ViewHolder viewHolder, Deworming item, int position ) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.txtValue.setText( item.getName() );
        holder.txtDate.setText( item.getDate() );
        // Both branches are set on every bind because holders are recycled and would otherwise
        // keep the previous row's alarm visibility.
        if ( item.hasAlarm() )
            holder.imgAlarm.setVisibility( View.VISIBLE );
        else
            holder.imgAlarm.setVisibility( View.GONE );

        holder.imgType.setImageResource( R.drawable.parasite_bkg );
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder( ViewGroup parent, View view ) {
        return new ItemViewHolder( view );
    }

    public static class ItemViewHolder extends BaseItemViewHolder {

        @InjectView(R.id.item_txtValue)
        TextView txtValue;
        @InjectView(R.id.item_txtDate)
        TextView txtDate;
        @InjectView(R.id.item_imgAlarm)
        ImageView imgAlarm;

        public ItemViewHolder( View itemView ) {
            super( itemView );
            // The base constructor's inject call also fills the fields declared here as well as
            // progressWheel, so the wheel is already set when this line runs.
            progressWheel.setBarColor( itemView.getResources().getColor( R.color.deworming ) );
        }
    }

}
