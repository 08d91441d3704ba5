/*
 * Keeps the twelve child views of the sticker-editing layout in typed fields beside its
 * LinearLayout root. bind looks them all up from one id array in a loop and passes them as an
 * array to the constructor. The constructor casts each slot to the type of its field, so an id's
 * position in that array decides which field it fills.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the activity_custom_paster layout; pasterBoard
 * (sys_paster_cont_layout) holds the stickers that make the background.
 */
public final class ActivityCustomPasterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ConstraintLayout pasterBoard;

  @NonNull
  public final TextView recommendTab;

  @NonNull
  public final TextView expressionTab;

  @NonNull
  public final TextView weatherTab;

  @NonNull
  public final TextView foodTab;

  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final RecyclerView expressionList;

  @NonNull
  public final RecyclerView weatherList;

  @NonNull
  public final RecyclerView foodList;

  /**
   * views must follow the order of the ids array in bind. Slot 0 stays a plain View, and a view of
   * the wrong type in any other slot fails its cast with ClassCastException.
   */
  private ActivityCustomPasterBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.statusBarView = views[0];
    this.backButton = (TextView) views[1];
    this.saveButton = (TextView) views[2];
    this.pasterBoard = (ConstraintLayout) views[3];
    this.recommendTab = (TextView) views[4];
    this.expressionTab = (TextView) views[5];
    this.weatherTab = (TextView) views[6];
    this.foodTab = (TextView) views[7];
    this.recommendList = (RecyclerView) views[8];
    this.expressionList = (RecyclerView) views[9];
    this.weatherList = (RecyclerView) views[10];
    this.foodList = (RecyclerView) views[11];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomPasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomPasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the view passed to bind, and addView
    // attaches it afterwards if asked.
    View root = inflater.inflate(R.layout.activity_custom_paster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomPasterBinding bind(@NonNull View rootView) {
    // Slots run: status bar, close, save, sticker board, four tab texts, then four lists.
    // Reordering this array means changing the constructor's indexes with it.
    int[] ids = {R.id.custom_paster_statusBar, R.id.custom_paster_close, R.id.custom_paster_save,
        R.id.sys_paster_cont_layout, R.id.add_paster_recommend, R.id.add_paster_expression,
        R.id.add_paster_weather, R.id.add_paster_food, R.id.add_paster_recyclerView,
        R.id.add_paster_expression_recyclerView, R.id.add_paster_weather_recyclerView,
        R.id.add_paster_food_recyclerView};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The loop stops at the first id not found, so the message names only that one.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The cast requires the layout's root to be a LinearLayout.
    return new ActivityCustomPasterBinding((LinearLayout) rootView, views);
  }
}
