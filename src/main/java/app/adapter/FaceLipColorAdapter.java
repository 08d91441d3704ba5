/*
 * Shows a row of colour swatches, each painted from the red, green and blue values of a
 * NotePicFaceLipColorBean, using the shared item_note_pic_filter_list row layout. setColors
 * replaces the list and redraws every row. onBindViewHolder reads each bean's selected flag and
 * colour. A tap on a row's select frame is passed to the registered OnItemClickListener with the
 * row's bound position. The adapter never changes a selected flag itself: the caller updates the
 * beans and asks for a redraw.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.NotePicFaceLipColorBean;

import java.util.ArrayList;

public class FaceLipColorAdapter extends RecyclerView.Adapter<FaceLipColorAdapter.FaceLipColorViewHolder> {
    Context context;
    /**
     * Starts empty, so the list shows no rows until setColors supplies data.
     */
    ArrayList<NotePicFaceLipColorBean> colors=new ArrayList<>();

    public FaceLipColorAdapter(Context context) {
        this.context=context;
    }

    /**
     * Returns the held list itself, so flag changes made through it appear only after the adapter
     * is notified.
     */
    public ArrayList<NotePicFaceLipColorBean> getColors() {
        return colors;
    }

    @Override
    public void onBindViewHolder(@NonNull FaceLipColorViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NotePicFaceLipColorBean color=colors.get(position);
        // The select frame gets one background resource when the bean is selected and another when
        // it is not, so a recycled holder always shows the state of the bean now bound to it.
        if(color.isSelected()){
            holder.colorView.setBackgroundResource(2131230875);
        }else{
            holder.colorView.setBackgroundResource(2131230876);
        }
        GradientDrawable drawable=new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A corner radius this large fully rounds the swatch's corners, whatever size the row
        // gives it.
        drawable.setCornerRadius(360f);
        // Color.rgb expects each component in 0–255 and yields an opaque colour; for example (255,
        // 0, 0) gives pure red.
        drawable.setColor(Color.rgb(color.getFaceLipColorR(),color.getFaceLipColorG(),color.getFaceLipColorB()));
        holder.nameView.setBackground(drawable);
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this holder was bound, along with the frame
                // that was tapped.
                listener.onItemClick(holder.colorView,position);
            }
        });
    }

    @NonNull
    @Override
    public FaceLipColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_note_pic_filter_list,null);
        return new FaceLipColorViewHolder(view);
    }

    public void setColors(ArrayList<NotePicFaceLipColorBean> colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equals the list size, which is zero for an empty list.
        return colors.size()>0?colors.size():0;
    }

    public class FaceLipColorViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        FrameLayout colorView;
        public FaceLipColorViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.item_note_pic_filter_list_name_view);
            colorView=itemView.findViewById(R.id.item_note_pic_filter_list_select_view);
        }
    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }
}
