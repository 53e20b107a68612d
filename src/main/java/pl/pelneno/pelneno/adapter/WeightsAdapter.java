/*
 * Shows Weight records on top of ItemsAdapter with the weight row layout and color. Each bound row
 * gets the weight formatted through the weight_value string resource, the date and the weight
 * image; unlike the other health lists it has no alarm icon. createViewHolder wraps the inflated
 * row for the cast in bindViewHolder.
 */
package pl.pelneno.pelneno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Weight;

public class WeightsAdapter extends ItemsAdapter<Weight> {

    public static class ItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.item_txtValue) TextView txtValue;
        @InjectView(R.id.item_txtDate) TextView txtDate;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public WeightsAdapter(Context context, List<Weight> items, int total, ItemsListener onItemsListener) {
        super(context, items, total, onItemsListener, R.layout.li_weight, R.color.weight);
    }

    @Override
    protected void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, Weight item, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        // The weight is passed as the format argument of weight_value, so that string's format
        // specifier must accept the weight's type.
        itemViewHolder.txtValue.setText(context.getResources().getString(R.string.weight_value, item.getWeight()));
        itemViewHolder.txtDate.setText(item.getDate());
        itemViewHolder.imgType.setImageResource(R.drawable.weight_bkg);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, View v) {
        return new ItemViewHolder(v);
    }
}
