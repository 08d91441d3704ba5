/*
 * Lists word-search results, each showing its words and texts fields behind Chinese labels. Each
 * row also holds a horizontal nested list of that item's pyybs values. onBindViewHolder builds a
 * fresh PinyinAdapter and LinearLayoutManager for each bind, so the nested list always matches the
 * item bound to the holder. Taps on the detail view reach the OnItemClickListener only when one
 * has been set.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.WordSerch;

import java.util.ArrayList;

public class WordSearchAdapter extends RecyclerView.Adapter<WordSearchAdapter.WordSearchViewHolder> {
    Context context;
    /**
     * Starts empty, so no rows show before setItems.
     */
    ArrayList<WordSerch> items=new ArrayList<>();

    public WordSearchAdapter(Context context) {
        this.context=context;
    }

    /**
     * Returns the held list, so a caller can fetch the WordSerch behind a reported position.
     */
    public ArrayList<WordSerch> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull WordSearchViewHolder holder, @SuppressLint("RecyclerView") int position) {
        WordSerch item=items.get(position);
        // The labels read "split content" and "combined result". Each is joined to the item's
        // public words or texts field.
        holder.wordsView.setText("拆字内容："+item.words);
        holder.textsView.setText("合字结果："+item.texts);
        // A new manager and a new adapter are created on every bind. This replaces whatever a
        // recycled holder's inner RecyclerView held, so the inner list cannot show a previous
        // item's data.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        PinyinAdapter pinyinAdapter=new PinyinAdapter(context);
        pinyinAdapter.setItems(item.getPyybs());
        holder.pinyinListView.setLayoutManager(layoutManager);
        holder.pinyinListView.setAdapter(pinyinAdapter);
        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setOnItemClickListener has been called.
                if(listener!=null){
                    listener.onItemClick(holder.detailView,position);
                }
            }
        });
    }

    @NonNull
    @Override
    public WordSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_word_search_list,null);
        return new WordSearchViewHolder(view);
    }

    public void setItems(ArrayList<WordSerch> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equals the list size, which is zero for an empty list.
        return items.size()>0?items.size():0;
    }

    public class WordSearchViewHolder extends RecyclerView.ViewHolder {
        TextView wordsView,textsView,detailView;
        /**
         * A nested RecyclerView that receives its layout manager and adapter in onBindViewHolder
         * rather than in this constructor.
         */
        RecyclerView pinyinListView;
        public WordSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            wordsView=itemView.findViewById(R.id.item_word_search_list_words_view);
            textsView=itemView.findViewById(R.id.item_word_search_list_texts_view);
            pinyinListView=itemView.findViewById(R.id.item_word_search_list_pinyin_list_view);
            detailView=itemView.findViewById(R.id.item_word_search_list_detail_view);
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
