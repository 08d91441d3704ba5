/*
 * Keeps the twenty-two child views of the layout it inflates in final fields beside its
 * LinearLayout root. inflate builds that layout and passes its root to bind. bind looks up each id
 * in the alphabetical order of the ids and stops at the first one missing, throwing with its name.
 * Otherwise it passes all the views to the constructor in that same order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the activity_numbers_pk layout, one field per view id.
 */
public final class ActivityNumbersPkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * Each field is the camel-case form of its id: num_pk_close becomes numPkClose, and
   * number_pk_cur_group becomes numberPkCurGroup.
   */
  @NonNull
  public final TextView numPkClose;
  @NonNull
  public final TextView numPkStart;
  @NonNull
  public final View numPkStatusBar;
  /**
   * These three are ImageViews, so a view of another type at their ids fails with
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final ImageView numberPkCurGroup;
  @NonNull
  public final ImageView numberPkMineValue;
  @NonNull
  public final ImageView numberPkSysValue;
  /**
   * There are five TextViews each for the pk_mine_, pk_result_ and pk_type_ ids, numbered one to
   * five, and pk_type_name adds a sixth to the type group. They are declared in alphabetical order
   * (Five, Four, One, Three, Two), not in numeric order.
   */
  @NonNull
  public final TextView pkMineFive;
  @NonNull
  public final TextView pkMineFour;
  @NonNull
  public final TextView pkMineOne;
  @NonNull
  public final TextView pkMineThree;
  @NonNull
  public final TextView pkMineTwo;
  @NonNull
  public final TextView pkResultFive;
  @NonNull
  public final TextView pkResultFour;
  @NonNull
  public final TextView pkResultOne;
  @NonNull
  public final TextView pkResultThree;
  @NonNull
  public final TextView pkResultTwo;
  @NonNull
  public final TextView pkTypeFive;
  @NonNull
  public final TextView pkTypeFour;
  @NonNull
  public final TextView pkTypeName;
  @NonNull
  public final TextView pkTypeOne;
  @NonNull
  public final TextView pkTypeThree;
  @NonNull
  public final TextView pkTypeTwo;

  /**
   * Parameters come in the same alphabetical order as the fields. With this many TextView
   * parameters in a row, swapping two of them still compiles, so bind's call has to keep the order
   * exactly.
   */
  private ActivityNumbersPkBinding(@NonNull LinearLayout rootView, @NonNull TextView numPkClose,
      @NonNull TextView numPkStart, @NonNull View numPkStatusBar,
      @NonNull ImageView numberPkCurGroup, @NonNull ImageView numberPkMineValue,
      @NonNull ImageView numberPkSysValue, @NonNull TextView pkMineFive,
      @NonNull TextView pkMineFour, @NonNull TextView pkMineOne, @NonNull TextView pkMineThree,
      @NonNull TextView pkMineTwo, @NonNull TextView pkResultFive, @NonNull TextView pkResultFour,
      @NonNull TextView pkResultOne, @NonNull TextView pkResultThree, @NonNull TextView pkResultTwo,
      @NonNull TextView pkTypeFive, @NonNull TextView pkTypeFour, @NonNull TextView pkTypeName,
      @NonNull TextView pkTypeOne, @NonNull TextView pkTypeThree, @NonNull TextView pkTypeTwo) {
    this.rootView = rootView;
    this.numPkClose = numPkClose;
    this.numPkStart = numPkStart;
    this.numPkStatusBar = numPkStatusBar;
    this.numberPkCurGroup = numberPkCurGroup;
    this.numberPkMineValue = numberPkMineValue;
    this.numberPkSysValue = numberPkSysValue;
    this.pkMineFive = pkMineFive;
    this.pkMineFour = pkMineFour;
    this.pkMineOne = pkMineOne;
    this.pkMineThree = pkMineThree;
    this.pkMineTwo = pkMineTwo;
    this.pkResultFive = pkResultFive;
    this.pkResultFour = pkResultFour;
    this.pkResultOne = pkResultOne;
    this.pkResultThree = pkResultThree;
    this.pkResultTwo = pkResultTwo;
    this.pkTypeFive = pkTypeFive;
    this.pkTypeFour = pkTypeFour;
    this.pkTypeName = pkTypeName;
    this.pkTypeOne = pkTypeOne;
    this.pkTypeThree = pkTypeThree;
    this.pkTypeTwo = pkTypeTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumbersPkBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until the view is added to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumbersPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that root is the layout's own root, and addView then
    // attaches it when asked.
    View root = inflater.inflate(R.layout.activity_numbers_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumbersPkBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so after a break it holds the id that failed.
    int id;
    missingId: {
      // The lookups run in field order. If several views are missing, only the first one found
      // missing is reported.
      id = R.id.num_pk_close;
      TextView numPkClose = ViewBindings.findChildViewById(rootView, id);
      if (numPkClose == null) {
        break missingId;
      }

      id = R.id.num_pk_start;
      TextView numPkStart = ViewBindings.findChildViewById(rootView, id);
      if (numPkStart == null) {
        break missingId;
      }

      id = R.id.num_pk_statusBar;
      View numPkStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (numPkStatusBar == null) {
        break missingId;
      }

      id = R.id.number_pk_cur_group;
      ImageView numberPkCurGroup = ViewBindings.findChildViewById(rootView, id);
      if (numberPkCurGroup == null) {
        break missingId;
      }

      id = R.id.number_pk_mine_value;
      ImageView numberPkMineValue = ViewBindings.findChildViewById(rootView, id);
      if (numberPkMineValue == null) {
        break missingId;
      }

      id = R.id.number_pk_sys_value;
      ImageView numberPkSysValue = ViewBindings.findChildViewById(rootView, id);
      if (numberPkSysValue == null) {
        break missingId;
      }

      id = R.id.pk_mine_five;
      TextView pkMineFive = ViewBindings.findChildViewById(rootView, id);
      if (pkMineFive == null) {
        break missingId;
      }

      id = R.id.pk_mine_four;
      TextView pkMineFour = ViewBindings.findChildViewById(rootView, id);
      if (pkMineFour == null) {
        break missingId;
      }

      id = R.id.pk_mine_one;
      TextView pkMineOne = ViewBindings.findChildViewById(rootView, id);
      if (pkMineOne == null) {
        break missingId;
      }

      id = R.id.pk_mine_three;
      TextView pkMineThree = ViewBindings.findChildViewById(rootView, id);
      if (pkMineThree == null) {
        break missingId;
      }

      id = R.id.pk_mine_two;
      TextView pkMineTwo = ViewBindings.findChildViewById(rootView, id);
      if (pkMineTwo == null) {
        break missingId;
      }

      id = R.id.pk_result_five;
      TextView pkResultFive = ViewBindings.findChildViewById(rootView, id);
      if (pkResultFive == null) {
        break missingId;
      }

      id = R.id.pk_result_four;
      TextView pkResultFour = ViewBindings.findChildViewById(rootView, id);
      if (pkResultFour == null) {
        break missingId;
      }

      id = R.id.pk_result_one;
      TextView pkResultOne = ViewBindings.findChildViewById(rootView, id);
      if (pkResultOne == null) {
        break missingId;
      }

      id = R.id.pk_result_three;
      TextView pkResultThree = ViewBindings.findChildViewById(rootView, id);
      if (pkResultThree == null) {
        break missingId;
      }

      id = R.id.pk_result_two;
      TextView pkResultTwo = ViewBindings.findChildViewById(rootView, id);
      if (pkResultTwo == null) {
        break missingId;
      }

      id = R.id.pk_type_five;
      TextView pkTypeFive = ViewBindings.findChildViewById(rootView, id);
      if (pkTypeFive == null) {
        break missingId;
      }

      id = R.id.pk_type_four;
      TextView pkTypeFour = ViewBindings.findChildViewById(rootView, id);
      if (pkTypeFour == null) {
        break missingId;
      }

      id = R.id.pk_type_name;
      TextView pkTypeName = ViewBindings.findChildViewById(rootView, id);
      if (pkTypeName == null) {
        break missingId;
      }

      id = R.id.pk_type_one;
      TextView pkTypeOne = ViewBindings.findChildViewById(rootView, id);
      if (pkTypeOne == null) {
        break missingId;
      }

      id = R.id.pk_type_three;
      TextView pkTypeThree = ViewBindings.findChildViewById(rootView, id);
      if (pkTypeThree == null) {
        break missingId;
      }

      id = R.id.pk_type_two;
      TextView pkTypeTwo = ViewBindings.findChildViewById(rootView, id);
      if (pkTypeTwo == null) {
        break missingId;
      }

      // This is reached only when all twenty-two views were found, and the root has to be a
      // LinearLayout for the cast.
      return new ActivityNumbersPkBinding((LinearLayout) rootView, numPkClose, numPkStart,
          numPkStatusBar, numberPkCurGroup, numberPkMineValue, numberPkSysValue, pkMineFive,
          pkMineFour, pkMineOne, pkMineThree, pkMineTwo, pkResultFive, pkResultFour, pkResultOne,
          pkResultThree, pkResultTwo, pkTypeFive, pkTypeFour, pkTypeName, pkTypeOne, pkTypeThree,
          pkTypeTwo);
    }
    // This line is reached only through a break. getResourceName gives the id's full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
