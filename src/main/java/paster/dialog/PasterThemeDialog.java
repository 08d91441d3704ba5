/*
 * Shows paster themes in four tabbed grids (recommend, expression, weather, food), one visible at
 * a time, and reports the tapped theme to a PasterThemeListener. bind marks the recommend tab and
 * wires each tab to show its grid and swap the tab backgrounds. It then fills each grid from its
 * own list in the PasterChooseBean. Each grid has its own adapter and selected index, and all four
 * forward taps to the same listener together with the tapped view's tag.
 */
package paster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PasterThemeAdapter;
import base.BaseDialog;
import com.symevik.youbeier.bean.PasterChooseBean;
import com.symevik.youbeier.bean.PasterThemeBean;

public class PasterThemeDialog extends BaseDialog {
    private RecyclerView recommendList;
    private RecyclerView expressionList;
    private RecyclerView weatherList;
    private RecyclerView foodList;
    private TextView recommendTab;
    private TextView expressionTab;
    private TextView weatherTab;
    private TextView foodTab;
    private TextView closeView;
    /**
     * One selected position per grid. Each starts at 0, so a grid's first tap clears item 0 before
     * marking the tapped item.
     */
    private int recommendIndex = 0;
    private int expressionIndex = 0;
    private int weatherIndex = 0;
    private int foodIndex = 0;
    /**
     * Field initializers run after super(context), so each adapter is built once BaseDialog's
     * constructor has finished.
     */
    PasterThemeAdapter recommendAdapter = new PasterThemeAdapter(getContext());
    PasterThemeAdapter expressionAdapter = new PasterThemeAdapter(getContext());
    PasterThemeAdapter weatherAdapter = new PasterThemeAdapter(getContext());
    PasterThemeAdapter foodAdapter = new PasterThemeAdapter(getContext());

    public PasterThemeDialog(Context context) {
        super(context);
    }

    @Override protected void initViews(Bundle savedInstanceState, View rootView) {
        recommendTab = findViewById(2131296375);
        expressionTab = findViewById(2131296369);
        weatherTab = findViewById(2131296377);
        foodTab = findViewById(2131296371);
        closeView = findViewById(2131296363);
        recommendList = findViewById(2131296376);
        expressionList = findViewById(2131296370);
        weatherList = findViewById(2131296378);
        foodList = findViewById(2131296372);
    }

    /**
     * All four setup methods follow one pattern. Each builds a four-column grid backed by its
     * adapter, and a tap moves the single selection flag to the tapped item, redraws both rows and
     * reports the item.
     */
    private void setupRecommendList(PasterChooseBean pasterChooseBean, final PasterThemeListener listener) {
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4);
        recommendAdapter.setPasters(pasterChooseBean.getRecommendPasters());
        recommendList.setLayoutManager(layoutManager);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new PasterThemeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int index) {
                // Clearing and redrawing the old row before marking the new one keeps at most one
                // selected item per grid. Tapping the same item again clears it and then sets it
                // again.
                if (recommendIndex != -1) {
                    recommendAdapter.getPasters().get(recommendIndex).setSelected(false);
                    recommendAdapter.notifyItemChanged(recommendIndex);
                }
                PasterThemeBean pasterThemeBean = recommendAdapter.getPasters().get(index);
                pasterThemeBean.setSelected(true);
                recommendAdapter.notifyItemChanged(index);
                recommendIndex = index;
                // The row view's tag must be a String or null, or this cast throws. The value is
                // passed on as the listener's desc argument.
                String tag = (String) view.getTag();
                listener.onThemeSelected(pasterThemeBean, tag);
            }
        });
    }

    private void setupExpressionList(PasterChooseBean pasterChooseBean, final PasterThemeListener listener) {
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4);
        expressionAdapter.setPasters(pasterChooseBean.getExpressionPasters());
        expressionList.setLayoutManager(layoutManager);
        expressionList.setAdapter(expressionAdapter);
        expressionAdapter.setOnItemClickListener(new PasterThemeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int index) {
                if (expressionIndex != -1) {
                    expressionAdapter.getPasters().get(expressionIndex).setSelected(false);
                    expressionAdapter.notifyItemChanged(expressionIndex);
                }
                PasterThemeBean pasterThemeBean = expressionAdapter.getPasters().get(index);
                pasterThemeBean.setSelected(true);
                expressionAdapter.notifyItemChanged(index);
                expressionIndex = index;
                String tag = (String) view.getTag();
                listener.onThemeSelected(pasterThemeBean, tag);
            }
        });
    }

    private void setupWeatherList(PasterChooseBean pasterChooseBean, final PasterThemeListener listener) {
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4);
        weatherAdapter.setPasters(pasterChooseBean.getWeatherPasters());
        weatherList.setLayoutManager(layoutManager);
        weatherList.setAdapter(weatherAdapter);
        weatherAdapter.setOnItemClickListener(new PasterThemeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int index) {
                if (weatherIndex != -1) {
                    weatherAdapter.getPasters().get(weatherIndex).setSelected(false);
                    weatherAdapter.notifyItemChanged(weatherIndex);
                }
                // Here the tag is read before the selection changes. The order makes no difference
                // because the tag comes only from the tapped view.
                String tag = (String) view.getTag();
                PasterThemeBean pasterThemeBean = weatherAdapter.getPasters().get(index);
                pasterThemeBean.setSelected(true);
                weatherAdapter.notifyItemChanged(index);
                weatherIndex = index;
                listener.onThemeSelected(pasterThemeBean, tag);
            }
        });
    }

    private void setupFoodList(PasterChooseBean pasterChooseBean, final PasterThemeListener listener) {
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4);
        // Each grid gets its own list from the PasterChooseBean, so a selection in one grid leaves
        // the other grids' flags as they were.
        foodAdapter.setPasters(pasterChooseBean.getFoodPasters());
        foodList.setLayoutManager(layoutManager);
        foodList.setAdapter(foodAdapter);
        foodAdapter.setOnItemClickListener(new PasterThemeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int index) {
                if (foodIndex != -1) {
                    foodAdapter.getPasters().get(foodIndex).setSelected(false);
                    foodAdapter.notifyItemChanged(foodIndex);
                }
                PasterThemeBean pasterThemeBean = foodAdapter.getPasters().get(index);
                pasterThemeBean.setSelected(true);
                foodAdapter.notifyItemChanged(index);
                foodIndex = index;

                String tag = (String) view.getTag();
                listener.onThemeSelected(pasterThemeBean, tag);
            }
        });
    }

    /**
     * initViews is the only place these views are assigned, so bind must run after it. Each call
     * replaces the tab and item listeners set by an earlier call.
     */
    public void bind(PasterChooseBean pasterChooseBean, final PasterThemeListener listener) {
        // The starting backgrounds match the recommend tab's click handler: the recommend tab gets
        // the first resource and the other three get the second.
        recommendTab.setBackgroundResource(2131230875);
        expressionTab.setBackgroundResource(2131230876);
        weatherTab.setBackgroundResource(2131230876);
        foodTab.setBackgroundResource(2131230876);
        // Each tab handler sets all four backgrounds and all four visibilities, so the result
        // depends only on which tab was tapped, not on the tab shown before.
        recommendTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                recommendList.setVisibility(View.VISIBLE);
                expressionList.setVisibility(View.GONE);
                weatherList.setVisibility(View.GONE);
                foodList.setVisibility(View.GONE);
                recommendTab.setBackgroundResource(2131230875);
                expressionTab.setBackgroundResource(2131230876);
                weatherTab.setBackgroundResource(2131230876);
                foodTab.setBackgroundResource(2131230876);
            }
        });
        expressionTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Uses the same scheme as the recommend tab, with the expression tab and grid as
                // the active ones.
                recommendTab.setBackgroundResource(2131230876);
                expressionTab.setBackgroundResource(2131230875);
                weatherTab.setBackgroundResource(2131230876);
                foodTab.setBackgroundResource(2131230876);

                recommendList.setVisibility(View.GONE);
                expressionList.setVisibility(View.VISIBLE);
                weatherList.setVisibility(View.GONE);
                foodList.setVisibility(View.GONE);
            }
        });
        weatherTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                recommendTab.setBackgroundResource(2131230876);
                expressionTab.setBackgroundResource(2131230876);
                weatherTab.setBackgroundResource(2131230875);
                foodTab.setBackgroundResource(2131230876);

                recommendList.setVisibility(View.GONE);
                expressionList.setVisibility(View.GONE);
                weatherList.setVisibility(View.VISIBLE);
                foodList.setVisibility(View.GONE);
            }
        });
        foodTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                recommendTab.setBackgroundResource(2131230876);
                expressionTab.setBackgroundResource(2131230876);
                weatherTab.setBackgroundResource(2131230876);
                foodTab.setBackgroundResource(2131230875);
                recommendList.setVisibility(View.GONE);
                expressionList.setVisibility(View.GONE);
                weatherList.setVisibility(View.GONE);
                foodList.setVisibility(View.VISIBLE);
            }
        });

        // Only the recommend grid starts visible, matching the tab backgrounds set above.
        recommendList.setVisibility(View.VISIBLE);
        expressionList.setVisibility(View.GONE);
        weatherList.setVisibility(View.GONE);
        foodList.setVisibility(View.GONE);

        // The grids are filled after their visibility is set. Hidden grids keep their data and
        // selection, so switching tabs does not reload them.
        this.setupRecommendList(pasterChooseBean, listener);
        this.setupExpressionList(pasterChooseBean, listener);
        this.setupWeatherList(pasterChooseBean, listener);
        this.setupFoodList(pasterChooseBean, listener);

        // Closing dismisses without any callback to the listener.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 2131492934;
    }

    /**
     * One callback serves all four grids. It receives only the item and its view's tag, not which
     * grid the item came from.
     */
    public interface PasterThemeListener {
        void onThemeSelected(PasterThemeBean pasterThemeBean, String desc);
    }

}
