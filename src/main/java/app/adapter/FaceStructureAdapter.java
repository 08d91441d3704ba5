/*
 * Lists face-structure options by name in the same item_note_pic_filter_list row layout used by
 * the other filter-style adapters. The caller supplies and owns the selection state in
 * NotePicFaceStructureBean. onBindViewHolder turns each bean into text, a text colour and a
 * select-frame background. Taps on the select frame go to the registered OnItemClickListener with
 * the bound position. There is no setter in this class: rows appear only from whatever the
 * structures list already holds.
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
import com.symevik.youbeier.bean.NotePicFaceStructureBean;

import java.util.ArrayList;

public class FaceStructureAdapter extends RecyclerView.Adapter<FaceStructureAdapter.FaceStructureViewHolder> {
    Context context;
    /**
     * Starts empty, so getItemCount reports zero rows.
     */
    ArrayList<NotePicFaceStructureBean> structures=new ArrayList<>();

    public FaceStructureAdapter(Context context) {
        this.context=context;
    }

    @Override
    public void onBindViewHolder(@NonNull FaceStructureViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NotePicFaceStructureBean structure=structures.get(position);
        // Selected rows get white text and one frame background. Unselected rows get dark grey
        // text (#333333) and another background.
        if(structure.isSelected()){
            holder.nameView.setTextColor(Color.parseColor("#ffffff"));
            holder.selectView.setBackgroundResource(2131230875);
        }else{
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.selectView.setBackgroundResource(2131230876);
        }
        holder.nameView.setText(structure.getFaceStructureName());
        // #00000000 has zero alpha, so the name cell's background is fully transparent and only
        // the text and frame styling show.
        holder.nameView.setBackgroundColor(Color.parseColor("#00000000"));
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the select frame and the position captured at bind time, so the listener
                // can tell which option was tapped.
                listener.onItemClick(holder.selectView,position);
            }
        });
    }

    @NonNull
    @Override
    public FaceStructureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_note_pic_filter_list,null);
        return new FaceStructureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Equals the list size, with zero for an empty list.
        return structures.size()>0?structures.size():0;
    }

    public class FaceStructureViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        FrameLayout selectView;
        public FaceStructureViewHolder(@NonNull View itemView) {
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
