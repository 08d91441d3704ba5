/*
 * Shows a list of background stickers with a grade badge, an image, a divider and a select frame
 * for each PasterBgCommon. Data arrives through setPasters, which replaces the list, or
 * addPasters, which appends to it. Both redraw every row. onBindViewHolder maps the grade to a
 * badge, loads the image through ImageLoader unless the URL is empty, and marks selection. The
 * select frame carries the tag frame as its view tag, so a click listener can reach both from the
 * single View it receives.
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

import app.util.ImageLoader;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.PasterBgCommon;

import java.util.ArrayList;
import java.util.List;

public class PasterBgAdapter extends RecyclerView.Adapter<PasterBgAdapter.PasterBgViewHolder> {
    Context context;
    /**
     * Typed as List so setPasters can hold any list; addPasters then appends to whichever list is
     * current.
     */
    List<PasterBgCommon> pasters=new ArrayList<>();

    public PasterBgAdapter(Context context) {
        this.context=context;
    }

    /**
     * Appends to the held list rather than replacing it. After setPasters, this adds to the
     * caller's own list object.
     */
    public void addPasters(List<PasterBgCommon> pasters){
        this.pasters.addAll(pasters);
        notifyDataSetChanged();
    }

    public List<PasterBgCommon> getPasters() {
        return pasters;
    }

    @Override
    public void onBindViewHolder(@NonNull PasterBgViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PasterBgCommon paster=pasters.get(position);
        // The divider is hidden at every fourth position starting at 0, for example 0, 4 and 8,
        // and shown elsewhere.
        if(position % 4 == 0){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Grade 0 becomes "V1", 1 becomes "V2" and 2 becomes "V3", each with its own badge shape.
        // Any other grade sets nothing, so the badge keeps whatever a previous bind put on this
        // recycled holder.
        if(paster.getPasterBgGrade()==0){
            holder.gradeView.setBackgroundResource(R.drawable.item_paster_grade_shape1);
            holder.gradeView.setText("V1");
        }else if(paster.getPasterBgGrade()==1){
            holder.gradeView.setBackgroundResource(R.drawable.item_paster_grade_shape2);
            holder.gradeView.setText("V2");
        }else if(paster.getPasterBgGrade()==2){
            holder.gradeView.setBackgroundResource(R.drawable.item_paster_grade_shape3);
            holder.gradeView.setText("V3");
        }
        // The visibility check runs after the grade mapping. An empty URL therefore hides the
        // badge even when a grade was set, and a placeholder resource is shown instead.
        if(paster.getPasterBgUrl().isEmpty()){
            holder.gradeView.setVisibility(View.GONE);
            holder.imageView.setImageResource(2131231045);
        }else{
            holder.gradeView.setVisibility(View.VISIBLE);
            // A non-empty URL makes the badge visible and loads the image remotely through
            // ImageLoader.
            ImageLoader.INSTANCE.load(holder.imageView,paster.getPasterBgUrl(),4,0);
        }
        if(paster.isSelected()){
            holder.selectView.setBackgroundResource(R.drawable.paster_item_select_true);
        }else{
            holder.selectView.setBackgroundResource(R.drawable.paster_item_select_false);
        }
        // Storing tagView as the select frame's tag lets the listener call getTag on the reported
        // view to reach this row's tag frame.
        holder.selectView.setTag(holder.tagView);
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the select frame, which carries the tag frame, along with the bound
                // position.
                listener.onItemClick(holder.selectView,position);
            }
        });
    }

    @NonNull
    @Override
    public PasterBgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_paster_bg_list,null);
        return new PasterBgViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pasters.size()>0?pasters.size():0;
    }

    public void setPasters(List<PasterBgCommon> pasters) {
        // Replaces the reference, dropping earlier items, and redraws every row.
        this.pasters = pasters;
        notifyDataSetChanged();
    }

    public class PasterBgViewHolder extends RecyclerView.ViewHolder {
        TextView dividerView,gradeView;
        ImageView imageView;
        FrameLayout selectView,tagView;
        public PasterBgViewHolder(@NonNull View itemView) {
            super(itemView);
            dividerView=itemView.findViewById(R.id.item_paster_bg_list_divider_view);
            imageView=itemView.findViewById(R.id.item_paster_bg_list_image_view);
            selectView=itemView.findViewById(R.id.item_paster_bg_list_select_view);
            gradeView=itemView.findViewById(R.id.item_paster_bg_list_grade_view);
            tagView=itemView.findViewById(R.id.item_paster_bg_list_tag_view);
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
