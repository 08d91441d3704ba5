/*
 * Wraps an inflated activity_word_serch_result hierarchy with a LinearLayout root and six
 * children: an ad container, a text field with its search control, a back control, a RecyclerView
 * and a top bar view. Both inflate methods funnel into bind, which checks the six ids in order and
 * builds the instance only once all are found. Adding a view means adding the field, a constructor
 * parameter, a lookup in bind and the argument in the matching position.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the activity_word_serch_result layout.
 */
public final class ActivityWordSerchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.other_common_ad.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final EditText etWord;

  /**
   * Bound from R.id.word_char_back as a TextView.
   */
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final RecyclerView rvWords;

  /**
   * Bound from R.id.top_bar_layout as a plain View, so any widget class there passes.
   */
  @NonNull
  public final View topBar;

  private ActivityWordSerchResultBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView btnSearch, @NonNull EditText etWord,
      @NonNull TextView ivBack, @NonNull RecyclerView rvWords, @NonNull View topBar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnSearch = btnSearch;
    this.etWord = etWord;
    this.ivBack = ivBack;
    this.rvWords = rvWords;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordSerchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordSerchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the root is added to the parent only by the addView below, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_word_serch_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordSerchResultBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding the id that failed, and the remaining lookups
    // are skipped.
    missingId: {
      id = R.id.other_common_ad;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.word_char_serch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.word_char_cont;
      EditText etWord = ViewBindings.findChildViewById(rootView, id);
      if (etWord == null) {
        break missingId;
      }

      id = R.id.word_char_back;
      TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.word_char_recyclerView;
      RecyclerView rvWords = ViewBindings.findChildViewById(rootView, id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Arguments are positional and two share the TextView type, so swapping btnSearch and ivBack
      // would compile but bind the wrong views.
      return new ActivityWordSerchResultBinding((LinearLayout) rootView, adContainer, btnSearch,
          etWord, ivBack, rvWords, topBar);
    }
    // Runs only after a break; getResourceName turns the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
