/*
 * Shows Tick records in the shared health-item row layout on top of ItemsAdapter, passing that
 * layout and the tick color to the superclass. Each bound row gets the tick's name and date, an
 * alarm icon only when it has an alarm, and the tick image. createViewHolder wraps the inflated
 * row in the tick holder, which the bind step casts back.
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
import pl.pelneno.pelneno.api.model.Tick;

public class TicksAdapter extends ItemsAdapter<Tick> {

    public static class ItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.item_txtValue)
        TextView txtValue;
        @InjectView(R.id.item_txtDate)
        TextView txtDate;
        @InjectView(R.id.item_imgAlarm)
        ImageView imgAlarm;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Dereferences progressWheel, so the superclass constructor must already have set it;
            // the spinner is colored with the tick color.
            progressWheel.setBarColor(itemView.getResources().getColor(R.color.tick));
        }
    }

    public TicksAdapter(Context context, List<Tick> items, int total, ItemsListener onItemsListener) {
        super(context, items, total, onItemsListener, R.layout.li_health_item, R.color.tick);
    }

    @Override
    protected void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, Tick item, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.txtValue.setText(item.getName());
        itemViewHolder.txtDate.setText(item.getDate());
        // Both branches set visibility so that a recycled row does not keep another tick's alarm
        // icon.
        if (item.hasAlarm()) {
            itemViewHolder.imgAlarm.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.imgAlarm.setVisibility(View.GONE);
        }
        itemViewHolder.imgType.setImageResource(R.drawable.tick_bkg);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, View v) {
        return new ItemViewHolder(v);
    }
}
