/*
 * Lists notebook memos, showing each KNoteMemo's title, time and content behind fixed Chinese
 * labels. setMemos replaces the list and redraws all rows. Each row has two tap targets: the whole
 * row layout and a separate edit view. Both report to the same OnItemClickListener. The listener
 * tells them apart by comparing the View argument against the holder fields.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.KNoteMemo;

import java.util.ArrayList;

public class MemoListAdapter extends RecyclerView.Adapter<MemoListAdapter.MemoViewHolder> {
    Context context;
    ArrayList<KNoteMemo> memos=new ArrayList<>();

    public MemoListAdapter(Context context) {
        this.context=context;
    }

    /**
     * Returns the held list itself, so a caller can read the memo behind a reported position.
     */
    public ArrayList<KNoteMemo> getMemos() {
        return memos;
    }

    @Override
    public void onBindViewHolder(@NonNull MemoViewHolder holder, @SuppressLint("RecyclerView") int position) {
        KNoteMemo memo=memos.get(position);
        // The labels read "notebook title", "notebook time" and "notebook content". Each is simply
        // joined to the memo's value, so a null value shows as the text "null".
        holder.titleView.setText("手帐标题："+memo.getMemoTitle());
        holder.timeView.setText("手帐时间："+memo.getTime());
        holder.contentView.setText("手帐内容："+memo.getCont());
        // A tap on the row layout reports that layout view plus the bound position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.itemLayout,position);
            }
        });
        // A tap on the edit view reports that view instead, so the listener can choose a different
        // action for the same position.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.actionView,position);
            }
        });
    }

    @NonNull
    @Override
    public MemoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.item_list_memo,null);
        return new MemoViewHolder(view);
    }

    public void setMemos(ArrayList<KNoteMemo> memos) {
        this.memos = memos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equals the list size, which is zero for an empty list.
        return memos.size()>0?memos.size():0;
    }

    public class MemoViewHolder extends RecyclerView.ViewHolder {
        /**
         * actionView is the view found by the item_memo_edt_view id, the second tap target.
         */
        TextView titleView,contentView,timeView,actionView;
        LinearLayout itemLayout;
        public MemoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.item_memo_title_view);
            contentView=itemView.findViewById(R.id.item_memo_content_view);
            timeView=itemView.findViewById(R.id.item_memo_time_view);
            actionView=itemView.findViewById(R.id.item_memo_edt_view);
            itemLayout=itemView.findViewById(R.id.item_memo_layout);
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
