/*
 * Shows note pictures in a list whose rows have a divider, an image and a select frame. The image
 * source is chosen from each bean's URL string. An empty string shows a placeholder resource. A
 * string starting with "http" goes to ImageLoader. Anything else is decoded by BitmapDecoder and
 * set as a bitmap. The selected flag picks the frame background, and taps go to the
 * OnItemClickListener with the bound position.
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

import app.util.BitmapDecoder;
import app.util.ImageLoader;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.NotePicBean;

import java.util.ArrayList;

public class NotePicAdapter extends RecyclerView.Adapter<NotePicAdapter.NotePicViewHolder> {
    Context context;
    ArrayList<NotePicBean> pics=new ArrayList<>();

    public NotePicAdapter(Context context) {
        this.context=context;
    }

    public ArrayList<NotePicBean> getPics() {
        return pics;
    }

    @Override
    public void onBindViewHolder(@NonNull NotePicViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NotePicBean pic=pics.get(position);
        // The divider is hidden at positions 0, 4, 8 and every fourth position after. It is shown
        // everywhere else, for example at 1, 2 and 3.
        if(position % 4 == 0){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Calls isEmpty on the URL directly, so every bean must carry a non-null string.
        if(pic.getNotePicUrl().isEmpty()){
            holder.imageView.setImageResource(2131231045);
        }else{
            // The prefix test also matches "https" URLs, which are loaded the same way.
            if(pic.getNotePicUrl().startsWith("http")){
                ImageLoader.INSTANCE.load(holder.imageView,pic.getNotePicUrl(),4,0);
            }else{
                // Every non-empty string without the "http" prefix is handed to BitmapDecoder, and
                // its result is set on the image view as is.
                holder.imageView.setImageBitmap(BitmapDecoder.INSTANCE.decode(pic.getNotePicUrl()));
            }
        }
        // Uses the same paster_item_select drawables as PasterBgAdapter to mark selection.
        if(pic.isSelected()){
            holder.selectView.setBackgroundResource(R.drawable.paster_item_select_true);
        }else{
            holder.selectView.setBackgroundResource(R.drawable.paster_item_select_false);
        }
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.selectView,position);
            }
        });
    }

    @NonNull
    @Override
    public NotePicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_note_pic_list,null);
        return new NotePicViewHolder(view);
    }

    public void setPics(ArrayList<NotePicBean> pics) {
        this.pics = pics;
        // Replaces the list reference and redraws every row; the caller's list is used directly.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pics.size()>0?pics.size():0;
    }

    public class NotePicViewHolder extends RecyclerView.ViewHolder {
        TextView dividerView;
        ImageView imageView;
        FrameLayout selectView;
        public NotePicViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three child views are looked up by numeric resource ids in the
            // item_note_pic_list layout.
            dividerView=itemView.findViewById(2131296374);
            imageView=itemView.findViewById(2131296364);
            selectView=itemView.findViewById(2131296373);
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
