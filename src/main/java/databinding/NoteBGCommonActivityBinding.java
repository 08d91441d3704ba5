/*
 * Wraps the activity_notes_common_bg layout, holding the back control and the status bar view.
 * Inflate loads it detached, adds it when attachToParent is set, and hands the root to bind. bind
 * finds both children by id and casts the root to LinearLayout, so the layout's root must be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the activity_notes_common_bg layout; its
 * adjustment_cont_container holds the hosted picture editor.
 */
public final class NoteBGCommonActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final View statusBar;

  private NoteBGCommonActivityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout backButton, @NonNull View statusBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteBGCommonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteBGCommonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notes_common_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteBGCommonActivityBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order: the back control first, then the status bar. A break leaves id set
    // to the view that was not found, so the exception names that view.
    missingId: {
      id = R.id.note_bg_common_close;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.note_bg_common_statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // This is reached only when both lookups returned a view. The cast fails if the layout root
      // is not a LinearLayout.
      return new NoteBGCommonActivityBinding((LinearLayout) rootView, backButton, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
