/*
 * Shows three single-row lists of paster themes and reports taps on them to a
 * PasterChooseListener. bindLists fills each list and sizes its grid to one column per item. It
 * keeps one selected index per list, so a tap clears the old item's flag before setting the new
 * one. Repeated entries are removed from the third list first, and its taps are routed by the id
 * of the tapped view to select an item, cancel, or open the shared backgrounds.
 */
package paster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PasterFirstAdapter;
import app.adapter.PasterSecondAdapter;
import app.adapter.PasterThirdAdapter;
import base.BaseDialog;
import com.symevik.youbeier.R;
import com.symevik.youbeier.bean.PasterThemeBean;

import java.util.ArrayList;

public class PasterChooseDialog extends BaseDialog {
    private RecyclerView firstList;
    private RecyclerView secondList;
    private RecyclerView thirdList;
    private TextView closeView;
    /**
     * Each index starts at 0, so the first tap in a list clears the flag of item 0 before marking
     * the tapped one.
     */
    private int secondIndex = 0;
    private int firstIndex = 0;
    private int thirdIndex = 0;
    PasterThirdAdapter thirdAdapter = new PasterThirdAdapter(getContext());
    PasterSecondAdapter secondAdapter = new PasterSecondAdapter(getContext());
    PasterFirstAdapter firstAdapter = new PasterFirstAdapter(getContext());

    public PasterChooseDialog(Context context) {
        super(context);
    }

    @Override protected void initViews(Bundle savedInstanceState, View rootView) {
        closeView = findViewById(2131296363);
        secondList = findViewById(2131296376);
        thirdList = findViewById(2131296367);
        firstList = findViewById(2131296365);

    }

    /**
     * initViews is the only place the list and close views used here are assigned, so it must run
     * first.
     */
    public void bindLists(ArrayList<PasterThemeBean> firstPasters, ArrayList<PasterThemeBean> secondPasters, ArrayList<PasterThemeBean> thirdPasters, final PasterChooseListener listener) {
        //一级
        GridLayoutManager layoutManager1 = new GridLayoutManager(this.getContext(), firstPasters.size());
        // The grid has one column per item, so all items sit in one row. GridLayoutManager rejects
        // a span count below 1, so an empty list throws.
        firstAdapter.setPasters(firstPasters);
        firstList.setLayoutManager(layoutManager1);
        firstList.setAdapter(firstAdapter);
        firstAdapter.setOnItemClickListener(new PasterFirstAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int index) {
                // The old item is cleared and redrawn before the new one is marked, so at most one
                // item in the list shows as selected.
                if (firstIndex != -1) {
                    firstAdapter.getPasters().get(firstIndex).setSelected(false);
                    firstAdapter.notifyItemChanged(firstIndex);
                }
                PasterThemeBean pasterBean = firstAdapter.getPasters().get(index);
                pasterBean.setSelected(true);
                firstAdapter.notifyItemChanged(index);
                firstIndex = index;

                listener.onFirstSelected(pasterBean);
            }
        });

        //二级
        GridLayoutManager layoutManager2 = new GridLayoutManager(this.getContext(), secondPasters.size());
        secondAdapter.setPasters(secondPasters);
        secondList.setLayoutManager(layoutManager2);
        secondList.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener(new PasterSecondAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int index) {
                if (secondIndex != -1) {
                    secondAdapter.getPasters().get(secondIndex).setSelected(false);
                    secondAdapter.notifyItemChanged(secondIndex);
                }
                PasterThemeBean pasterBean = secondAdapter.getPasters().get(index);
                pasterBean.setSelected(true);
                secondAdapter.notifyItemChanged(index);
                secondIndex = index;

                listener.onSecondSelected(pasterBean);
            }
        });

        // Copies thirdPasters in order and keeps only the first of any entries that
        // PasterThemeBean's equals treats as the same, so [A, B, A] is shown as [A, B]. The
        // contains check scans the copy on every pass.
        ArrayList<PasterThemeBean> pasters = new ArrayList<PasterThemeBean>();
        for (int i = 0; i < thirdPasters.size(); i++) {
            PasterThemeBean paster = thirdPasters.get(i);
            if (!pasters.contains(paster)) {
                pasters.add(paster);
            }
        }

        GridLayoutManager layoutManager3 = new GridLayoutManager(this.getContext(), pasters.size());
        thirdAdapter.setPasters(pasters);
        thirdList.setLayoutManager(layoutManager3);
        thirdList.setAdapter(thirdAdapter);
        thirdAdapter.setOnItemClickListener(new PasterThirdAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int index) {
                // One listener serves the whole row, and the tapped view's id picks the action:
                // select an item, cancel and close the dialog, or open the shared-background tile.
                // A tap on any other id does nothing.
                if (view.getId() == 2131296373) {
                    if (thirdIndex != -1) {
                        thirdAdapter.getPasters().get(thirdIndex).setSelected(false);
                        thirdAdapter.notifyItemChanged(thirdIndex);
                    }
                    PasterThemeBean pasterBean = thirdAdapter.getPasters().get(index);
                    pasterBean.setSelected(true);
                    thirdAdapter.notifyItemChanged(index);
                    thirdIndex = index;
                    listener.onThirdSelected(pasterBean);
                } else if (view.getId() == 2131296368) {
                    // Cancel tells the listener before the dialog is dismissed.
                    listener.onCancel();
                    dismiss();
                } else if (view.getId() == R.id.add_paster_common) {
                    listener.onCommonSelected();
                }
            }
        });

        // Closing only dismisses and, unlike cancel, sends no callback.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 2131492935;
    }


    public interface PasterChooseListener {
        void onFirstSelected(PasterThemeBean pasterBean);

        void onSecondSelected(PasterThemeBean pasterBean);

        void onCancel();

        void onThirdSelected(PasterThemeBean pasterBean);

        /** The 公共背景 tile: the backgrounds users share. */
        void onCommonSelected();
    }
}
