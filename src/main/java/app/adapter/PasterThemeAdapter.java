/*
 * RecyclerView adapter that shows one PasterThemeBean per tile. Each bind loads the sticker
 * picture from pasterTheme, shows or hides the VIP badge and sets the selected or unselected
 * background on the whole tile. It also stores pasterTheme in the tile's tag. A tap passes the
 * tile and its position to the OnItemClickListener, which must be set beforehand, since onClick
 * calls it without a null check. setPasters swaps in a new list and redraws all tiles.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.PasterThemeBean;

import java.util.ArrayList;

/**
 * Sticker tiles of one tab (sticker dialog, background composer): the sticker, a VIP badge and the
 * selection frame. A tile's tag holds the sticker's name; taps go to the listener.
 */
public class PasterThemeAdapter extends RecyclerView.Adapter<PasterThemeAdapter.PasterViewHolder> {
    Context context;
    /**
     * Starts empty, so the tile count is 0 until setPasters is called.
     */
    ArrayList<PasterThemeBean> pasters = new ArrayList<>();

    public PasterThemeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<PasterThemeBean> getPasters() {
        return pasters;
    }

    public void setPasters(ArrayList<PasterThemeBean> pasters) {
        // The caller's list object is kept as is, so later changes to it show only after a notify
        // call.
        this.pasters = pasters;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PasterViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PasterThemeBean paster = pasters.get(position);
        // A drawable resource with this name is used when one exists; otherwise the name is loaded
        // as an address.
        AppConfig.Companion.showPasterImage(holder.imageView, paster.getPasterTheme());
        // Any nonzero pasterVip shows the badge; 0 hides it with GONE, so it takes no space.
        holder.vipView.setVisibility(paster.getPasterVip() != 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundResource(paster.isSelected() ? R.drawable.bg_item_selected : R.drawable.bg_item_unselected);
        // The tag is set again on every bind because holders are reused for other tiles; it is the
        // same name that was loaded as the picture.
        holder.itemView.setTag(paster.getPasterTheme());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time; setPasters rebinds every tile, which
                // refreshes it.
                listener.onItemClick(holder.itemView, position);
            }
        });
    }

    @NonNull
    @Override
    public PasterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_add_paster, null);
        return new PasterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pasters.size();
    }

    public class PasterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView vipView;

        public PasterViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.paster_cont_bg);
            // Both views are looked up once per holder and reused on every rebind.
            vipView = itemView.findViewById(R.id.paster_cont_vip);
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Has to be called before the first tap.
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
