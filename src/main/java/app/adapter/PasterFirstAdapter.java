/*
 * RecyclerView adapter over a list of PasterThemeBean: each row shows the bean's font resource as
 * an image and a background that marks it selected or not. A tap passes the row view and its
 * position to the OnItemClickListener. setPasters replaces the list and redraws every row. The
 * listener has to be set before any row is tapped, since onClick calls it without a null check.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.PasterThemeBean;

import java.util.ArrayList;

/**
 * The text colour row of PasterChooseDialog: each colour's swatch (pasterFontResId) in its
 * selection frame.
 */
public class PasterFirstAdapter extends RecyclerView.Adapter<PasterFirstAdapter.ColorViewHolder> {
    Context context;
    /**
     * Starts empty, so the count is 0 before setPasters; setPasters keeps the caller's list object
     * itself, so later changes to it show only after the adapter is notified.
     */
    ArrayList<PasterThemeBean> pasters = new ArrayList<>();

    public PasterFirstAdapter(Context context) {
        this.context = context;
    }

    /**
     * The same list object the adapter draws from.
     */
    public ArrayList<PasterThemeBean> getPasters() {
        return pasters;
    }

    public void setPasters(ArrayList<PasterThemeBean> pasters) {
        this.pasters = pasters;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PasterThemeBean paster = pasters.get(position);
        holder.swatchView.setImageResource(paster.getPasterFontResId());
        // Selection is read from the bean at bind time; after changing isSelected, the caller must
        // notify the adapter for the frame to change.
        holder.itemView.setBackgroundResource(paster.isSelected() ? R.drawable.bg_item_selected : R.drawable.bg_item_unselected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when the row was bound (the lint warning about this
                // is suppressed); setPasters rebinds every row, which refreshes it.
                listener.onItemClick(holder.itemView, position);
            }
        });
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_add_paster_font_color, null);
        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pasters.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView swatchView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            // The swatch view is looked up once per holder and reused on every rebind.
            swatchView = itemView.findViewById(R.id.add_paster_font_color);
        }
    }

    private OnItemClickListener listener;

    /**
     * Has to be called before the first tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
