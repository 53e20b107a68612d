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
import pl.pelneno.pelneno.api.model.Vaccination;

/**
 * Lists Vaccination records on top of ItemsAdapter, giving the superclass the shared health-item
 * layout and the vaccination color. Binding fills each row with the name and date, shows the alarm
 * icon only when the record has an alarm, and sets the vaccination image. createViewHolder wraps
 * each inflated row in the vaccination holder that bindViewHolder then casts to.
 */
public class VaccinationsAdapter extends ItemsAdapter<Vaccination> {

    public static class ItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.item_txtValue)
        TextView txtValue;
        @InjectView(R.id.item_txtDate)
        TextView txtDate;
        @InjectView(R.id.item_imgAlarm)
        ImageView imgAlarm;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // progressWheel must already be set by the superclass constructor, since it is used
            // right after super returns; the spinner takes the vaccination color.
            progressWheel.setBarColor(itemView.getResources().getColor(R.color.vaccination));
        }
    }

    public VaccinationsAdapter(Context context, List<Vaccination> items, int total, ItemsListener onItemsListener) {
        super(context, items, total, onItemsListener, R.layout.li_health_item, R.color.vaccination);
    }

    @Override
    protected void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, Vaccination item, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.txtValue.setText(item.getName());
        itemViewHolder.txtDate.setText(item.getDate());
        // Visibility is set on both paths so that a reused row cannot show an alarm icon left from
        // another vaccination.
        if (item.hasAlarm()) {
            itemViewHolder.imgAlarm.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.imgAlarm.setVisibility(View.GONE);
        }
        itemViewHolder.imgType.setImageResource(R.drawable.vaccination_bkg);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, View v) {
        return new ItemViewHolder(v);
    }
}
