/*
 * Lists shared backgrounds from a Bmob query in a four-column grid with pull-to-refresh and
 * load-more. loadPasters pages through results newest first. Page one replaces the adapter's list
 * and puts a blank entry first, and later pages append items created before the last one seen.
 * bind wires the refresh controls, the confirm button and PasterBgClickListener, which shares
 * permissionDialog, adapter, selectedPosition and selectedBg with this class.
 */
package paster.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PasterBgAdapter;
import base.BaseDialog;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.symevik.youbeier.bean.PasterBgCommon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PasterBgDialog extends BaseDialog {
    /**
     * Created in bind and reused by PasterBgClickListener for both permission prompts.
     */
    ConfirmDialog permissionDialog;
    PasterBgCommon selectedBg;
    /**
     * Adapter position of the selected row. It starts at 0, which after the first load is the
     * blank entry.
     */
    int selectedPosition = 0;
    private TextView confirmView;
    private RecyclerView listView;
    private View closeView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the createdAt text of the oldest item loaded so far. Later pages ask only for items
     * older than this.
     */
    private String lastCreatedAt = "";
    private int pageIndex = 1;
    PasterBgAdapter adapter = new PasterBgAdapter(getContext());

    public PasterBgDialog(Context context) {
        super(context);
        // Keeps the Activity as owner so the click listener can pass getOwnerActivity() to the
        // permission dialog. For other contexts the owner stays unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override protected void initViews(Bundle savedInstanceState, View rootView) {
        this.confirmView = this.findViewById(2131296363);
        this.listView = this.findViewById(2131296362);
        this.refreshLayout = this.findViewById(2131296361);
        this.closeView = this.findViewById(2131296821);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void bind(PasterBgListener listener) {
        permissionDialog = new ConfirmDialog(this.getContext());
        // Page one is requested right away, before the refresh listeners below are set.
        loadPasters(1);
        //初始化刷新组件
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh forgets the paging cursor and starts again at page one, which swaps in
                // a new list.
                lastCreatedAt = "";
                pageIndex = 1;
                loadPasters(pageIndex);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout layout) {
                pageIndex = pageIndex + 1;
                loadPasters(pageIndex);
            }
        });

        refreshLayout.setRefreshHeader(new MaterialHeader(this.getContext()));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (selectedBg != null) {
                    // Nothing is reported until a tap has set selectedBg.
                    listener.onPasterSelected(selectedBg);
                }
            }
        });
        adapter.setOnItemClickListener(new PasterBgClickListener(this, listener));
    }

    private void loadPasters(final int page) {
        BmobQuery<PasterBgCommon> query = new BmobQuery<PasterBgCommon>();
        query.order("-createdAt");
        if (page == 1) {
            query.setSkip(0);
        } else {
            // With no cursor yet, no filter is added and the query returns the newest items from
            // the start. A cursor that fails to parse in the format below is printed, and the
            // query also goes out unfiltered.
            if (!lastCreatedAt.isEmpty()) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = format.parse(lastCreatedAt);
                    query.addWhereLessThan("createdAt", new BmobDate(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        query.setLimit(50);
        // Both indicators are stopped as soon as the query is built, before its results arrive.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        query.findObjects(new FindListener<PasterBgCommon>() {
            @Override public void done(List<PasterBgCommon> list, BmobException e) {
                if (e == null) {
                    if (list.size() >= 1) {
                        // Results are sorted by createdAt descending, so the last item is the
                        // oldest and becomes the next cursor.
                        lastCreatedAt = list.get(list.size() - 1).getCreatedAt();
                    }
                    if (page == 1) {
                        GridLayoutManager layoutManager = new GridLayoutManager(PasterBgDialog.this.getContext(), 4);
                        PasterBgCommon pasterBgCommon = new PasterBgCommon();
                        pasterBgCommon.setPasterBgUrl("");
                        // The blank entry at index 0 moves every fetched item down one position in
                        // the adapter. PasterBgClickListener treats its empty address as clearing
                        // the background.
                        list.add(0, pasterBgCommon);
                        adapter.setPasters(list);
                        listView.setLayoutManager(layoutManager);
                        listView.setAdapter(adapter);

                    } else {
                        if (list.size() > 0) {
                            adapter.addPasters(list);
                        }
                    }

                    Log.i("acorrect-mmmbmob", "成功:size:" + adapter.getPasters().size());

                } else {
                    Log.i("acorrect-mmmbmob", "失败：" + e.getMessage());
                }
            }
        });
    }


    @Override protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 2131492944;
    }

    public interface PasterBgListener {
        //选中
        void onPasterSelected(PasterBgCommon pasterBgCommon);

        //应用
        void onPasterApplied(PasterBgCommon pasterBgCommon);
    }
}
