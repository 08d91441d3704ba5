/*
 * RecyclerView adapter over a list of PasterThemeBean. Each row loads the bean's pasterTheme
 * through AppConfig's showPasterImage, which takes either a drawable name or an address. The frame
 * view shows a selected or unselected background. A tap on the frame passes that frame view and
 * the row position to the OnItemClickListener. The listener must be set before any tap, because
 * onClick calls it without a null check.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.PasterThemeBean;

import java.util.ArrayList;

/**
 * The theme background row of PasterChooseDialog: each theme's picture (pasterTheme) in its
 * selection frame.
 */
public class PasterSecondAdapter extends RecyclerView.Adapter<PasterSecondAdapter.ThemeViewHolder> {
    Context context;
    /**
     * Starts empty; setPasters keeps the caller's list object itself rather than a copy of it.
     */
    ArrayList<PasterThemeBean> pasters = new ArrayList<>();

    public PasterSecondAdapter(Context context) {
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
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PasterThemeBean paster = pasters.get(position);
        // showPasterImage uses a drawable resource when one has this name, and otherwise loads the
        // name as an address with Glide.
        AppConfig.Companion.showPasterImage(holder.imageView, paster.getPasterTheme());
        // Selection is drawn on the frame, not on the whole row; the caller must notify the
        // adapter after changing isSelected.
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
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_add_paster_theme, null);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pasters.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        FrameLayout selectView;
        ImageView imageView;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every rebind.
            selectView = itemView.findViewById(R.id.add_paster_layout);
            imageView = itemView.findViewById(R.id.add_paster_cont);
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
