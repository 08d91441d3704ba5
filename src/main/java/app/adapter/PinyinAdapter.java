/*
 * Shows each WordSerch's pyyb text as one row of the item_pinyin_list layout, with no selection or
 * click handling. WordSearchAdapter creates one of these for every row it binds and fills it with
 * that row's getPyybs() list through setItems. The adapter exists only to display those strings
 * inside the outer row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.WordSerch;

import java.util.ArrayList;

public class PinyinAdapter extends RecyclerView.Adapter<PinyinAdapter.PinyinViewHolder> {
    Context context;
    /**
     * Starts empty, so the inner list shows nothing until setItems is called.
     */
    ArrayList<WordSerch> items=new ArrayList<>();

    public PinyinAdapter(Context context) {
        this.context=context;
    }

    @Override
    public void onBindViewHolder(@NonNull PinyinViewHolder holder, @SuppressLint("RecyclerView") int position) {
        WordSerch item=items.get(position);
        // Reads the public pyyb field directly rather than through a getter.
        holder.pinyinView.setText(item.pyyb);
    }

    @NonNull
    @Override
    public PinyinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_pinyin_list,null);
        return new PinyinViewHolder(view);
    }

    public void setItems(ArrayList<WordSerch> items) {
        // Holds the given list itself and redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equals the list size, which is zero for an empty list.
        return items.size()>0?items.size():0;
    }

    public class PinyinViewHolder extends RecyclerView.ViewHolder {
        TextView pinyinView;
        public PinyinViewHolder(@NonNull View itemView) {
            super(itemView);
            pinyinView=itemView.findViewById(R.id.item_pinyin_list_pinyin_view);
        }
    }
}
