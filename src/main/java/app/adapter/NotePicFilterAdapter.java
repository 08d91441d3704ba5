/*
 * Lists image filters by name in the shared item_note_pic_filter_list layout, with selection state
 * held in each NotePicFilterBean. setFilters swaps in a list and redraws. onBindViewHolder writes
 * the name, text colour and select-frame background. A tap on the frame reports the bound position
 * to the OnItemClickListener. The caller updates the selected flags and refreshes the adapter.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.NotePicFilterBean;

import java.util.ArrayList;

public class NotePicFilterAdapter extends RecyclerView.Adapter<NotePicFilterAdapter.NotePicFilterViewHolder> {
    Context context;
    /**
     * Starts empty, so no rows show before setFilters.
     */
    ArrayList<NotePicFilterBean> filters=new ArrayList<>();

    public NotePicFilterAdapter(Context context) {
        this.context=context;
    }

    /**
     * Returns the held list, letting the caller look up the filter at a reported position.
     */
    public ArrayList<NotePicFilterBean> getFilters() {
        return filters;
    }

    @Override
    public void onBindViewHolder(@NonNull NotePicFilterViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NotePicFilterBean filter=filters.get(position);
        // Both branches set the same #333333 text colour, so selection shows only through the
        // select frame's background resource.
        if(filter.isSelected()){
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.selectView.setBackgroundResource(2131230875);
        }else{
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.selectView.setBackgroundResource(2131230876);
        }
        // getImageFilterName supplies the label shown on the row.
        holder.nameView.setText(filter.getImageFilterName());
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the select frame and the position captured at bind time.
                listener.onItemClick(holder.selectView,position);
            }
        });
    }

    @NonNull
    @Override
    public NotePicFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_note_pic_filter_list,null);
        return new NotePicFilterViewHolder(view);
    }

    public void setFilters(ArrayList<NotePicFilterBean> filters) {
        this.filters = filters;
        // Redraws all rows, because the new list may differ in both size and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equals the list size, with zero for an empty list.
        return filters.size()>0?filters.size():0;
    }

    public class NotePicFilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        FrameLayout selectView;
        public NotePicFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.item_note_pic_filter_list_name_view);
            selectView=itemView.findViewById(R.id.item_note_pic_filter_list_select_view);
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
