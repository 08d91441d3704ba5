/*
 * RecyclerView adapter whose rows are the list's backgrounds followed by two fixed tiles, so the
 * count is always two more than the list size. Every bind picks the row's role from its position
 * alone: it shows only the matching views and wires the click on the view that is visible. Picture
 * rows load localUrl through AppConfig's showPasterImage and draw the selection on the frame. The
 * listener must be set before any tap, because each onClick calls it without a null check.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.PasterThemeBean;

import java.util.ArrayList;

/**
 * The content background row of PasterChooseDialog: each background's picture (localUrl) in its
 * selection frame, then two more tiles: "custom", which makes a new background, and "公共背景", the
 * backgrounds users share. The listener tells them apart by the view's id (add_paster_layout /
 * add_paster_custom / add_paster_common).
 */
public class PasterThirdAdapter extends RecyclerView.Adapter<PasterThirdAdapter.BackgroundViewHolder> {
    Context context;
    /**
     * Starts empty, which still gives the two tiles at positions 0 and 1; setPasters keeps the
     * caller's list object itself.
     */
    ArrayList<PasterThemeBean> pasters = new ArrayList<>();

    public PasterThirdAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<PasterThemeBean> getPasters() {
        return pasters;
    }

    public void setPasters(ArrayList<PasterThemeBean> pasters) {
        this.pasters = pasters;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Two positions follow the list: with 3 backgrounds, positions 0 to 2 are pictures, 3 is
        // the custom tile and 4 the common tile.
        boolean custom = position == pasters.size();
        boolean common = position > pasters.size();
        // All three views are shown or hidden on every bind, because a holder may be reused
        // between a picture row and a tile row.
        holder.selectView.setVisibility(custom || common ? View.GONE : View.VISIBLE);
        holder.customView.setVisibility(custom ? View.VISIBLE : View.GONE);
        holder.commonView.setVisibility(common ? View.VISIBLE : View.GONE);
        if (custom || common) {
            // The tile view itself is reported, so the listener can tell the two tiles apart by
            // its id.
            TextView tile = custom ? holder.customView : holder.commonView;
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(tile, position);
                }
            });
            // Returns before pasters.get, whose index would be out of range for these two
            // positions.
            return;
        }
        PasterThemeBean paster = pasters.get(position);
        // localUrl is tried as a drawable name first and is otherwise loaded as a file path or
        // address.
        AppConfig.Companion.showPasterImage(holder.imageView, paster.getLocalUrl());
        holder.selectView.setBackgroundResource(paster.isSelected() ? R.drawable.paster_item_select_true : R.drawable.paster_item_select_false);
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reported view is the frame, and position is the one captured at bind time;
                // setPasters rebinds every row, which refreshes it.
                listener.onItemClick(holder.selectView, position);
            }
        });
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder looks up the frame, the picture and both tile views in this one layout.
        View view = View.inflate(context, R.layout.item_add_paster_theme, null);
        return new BackgroundViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list's rows plus the custom and common tiles.
        return pasters.size() + 2;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        FrameLayout selectView;
        ImageView imageView;
        TextView customView;
        TextView commonView;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            // All four views are looked up once per holder; onBindViewHolder switches their
            // visibility per position.
            selectView = itemView.findViewById(R.id.add_paster_layout);
            imageView = itemView.findViewById(R.id.add_paster_cont);
            customView = itemView.findViewById(R.id.add_paster_custom);
            commonView = itemView.findViewById(R.id.add_paster_common);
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
