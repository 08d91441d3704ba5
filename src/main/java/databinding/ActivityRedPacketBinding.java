/*
 * Wraps an inflated activity_red_packet hierarchy whose root is a LinearLayout and keeps the three
 * child views found under it. Both inflate methods end in bind, and callers holding an already
 * inflated root can call bind directly. bind resolves the ids in a fixed order and either returns
 * an instance with every field set or throws, so no field is ever null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the activity_red_packet layout.
 */
public final class ActivityRedPacketBinding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout; a root of any other class fails that
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.red_packet_statusBar; like the other two children it is a plain View, so any
   * widget class under the id is accepted.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final View ivClose;

  /**
   * Bound from R.id.red_packet_start.
   */
  @NonNull
  public final View btnClaim;

  private ActivityRedPacketBinding(@NonNull LinearLayout rootView, @NonNull View topBar, @NonNull View ivClose, @NonNull View btnClaim) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.ivClose = ivClose;
    this.btnClaim = btnClaim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only lends layout params; attaching happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedPacketBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the throw with id still set to that
    // lookup, so only the first missing id is reported.
    missingId: {
      id = R.id.red_packet_statusBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      id = R.id.red_packet_close;
      View ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.red_packet_start;
      View btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }
      return new ActivityRedPacketBinding((LinearLayout) rootView, topBar, ivClose, btnClaim);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
