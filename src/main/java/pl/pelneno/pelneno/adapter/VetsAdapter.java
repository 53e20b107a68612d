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
import pl.pelneno.pelneno.api.model.Vet;

/**
 * Lists Vet records through ItemsAdapter, passing the shared health-item layout and the vet color
 * to the superclass. Each bound row shows the vet's name and date, an alarm icon only when
 * hasAlarm is true, and the vet image. createViewHolder wraps the inflated row in the vet holder
 * expected by bindViewHolder's cast.
 */
public class VetsAdapter extends ItemsAdapter<Vet> {

    public static class ItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.item_txtValue)
        TextView txtValue;
        @InjectView(R.id.item_txtDate)
        TextView txtDate;
        @InjectView(R.id.item_imgAlarm)
        ImageView imgAlarm;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Uses progressWheel right after super returns, so the superclass constructor must
            // have set it; the spinner gets the vet color.
            progressWheel.setBarColor(itemView.getResources().getColor(R.color.vet));
        }
    }

    public VetsAdapter(Context context, List<Vet> items, int total, ItemsListener onItemsListener) {
        super(context, items, total, onItemsListener, R.layout.li_health_item, R.color.vet);
    }

    @Override
    protected void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, Vet item, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.txtValue.setText(item.getName());
        itemViewHolder.txtDate.setText(item.getDate());
        // Both visibility branches are needed because rows are recycled; otherwise an alarm icon
        // could remain from an earlier vet.
        if (item.hasAlarm()) {
            itemViewHolder.imgAlarm.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.imgAlarm.setVisibility(View.GONE);
        }
        itemViewHolder.imgType.setImageResource(R.drawable.vet_bkg);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, View v) {
        return new ItemViewHolder(v);
    }
}
