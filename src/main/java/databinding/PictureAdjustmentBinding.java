/*
 * Wraps the activity_picture_adjustment layout, holding its back control and its status bar view.
 * Inflate loads the layout without attaching, adds it only on request, and binds it. bind needs
 * both children and a LinearLayout root.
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
 * Holds typed references to the views of the activity_picture_adjustment layout.
 */
public final class PictureAdjustmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backUpdateFl;

  @NonNull
  public final View statusVg;

  private PictureAdjustmentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout backUpdateFl, @NonNull View statusVg) {
    this.rootView = rootView;
    this.backUpdateFl = backUpdateFl;
    this.statusVg = statusVg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_adjustment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureAdjustmentBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that finds nothing breaks out with id still naming that view, so the error
    // reports it.
    missingId: {
      id = R.id.adjustment_close;
      FrameLayout backUpdateFl = ViewBindings.findChildViewById(rootView, id);
      if (backUpdateFl == null) {
        break missingId;
      }

      id = R.id.adjustment_statusBar;
      View statusVg = ViewBindings.findChildViewById(rootView, id);
      if (statusVg == null) {
        break missingId;
      }

      // Reached only when both views were found. The cast fails if the layout root is not a
      // LinearLayout.
      return new PictureAdjustmentBinding((LinearLayout) rootView, backUpdateFl, statusVg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
