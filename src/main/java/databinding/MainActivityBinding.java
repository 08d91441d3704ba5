/*
 * Wraps the activity_main layout in typed view references. Either inflate overload loads the
 * layout without attaching it, adds it to the parent only when attachToParent is set, and then
 * passes the new root to bind. bind looks up the eight required children one by one and builds the
 * binding only when all of them are found. The root itself must be a FrameLayout, because bind
 * casts it to one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the activity_main layout.
 */
public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tabAdd;

  @NonNull
  public final TextView tabNote;

  @NonNull
  public final TextView tabMine;

  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView previewClose;

  @NonNull
  public final TextView shareButton;

  private MainActivityBinding(@NonNull FrameLayout rootView, @NonNull View statusBar,
      @NonNull TextView tabAdd, @NonNull TextView tabNote, @NonNull TextView tabMine,
      @NonNull FrameLayout previewLayout, @NonNull ImageView previewImage,
      @NonNull TextView previewClose, @NonNull TextView shareButton) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.tabAdd = tabAdd;
    this.tabNote = tabNote;
    this.tabMine = tabMine;
    this.previewLayout = previewLayout;
    this.previewImage = previewImage;
    this.previewClose = previewClose;
    this.shareButton = shareButton;
  }

  /**
   * The return type is narrowed from View to FrameLayout, so callers can use the root's layout
   * methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent to build the root's
    // layout params without adding it. The add is then done once, below, when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    // The id variable always holds the id being looked up. The first null result breaks out of
    // this labeled block with id still naming the missing view, which the throw below reports.
    missingId: {
      id = R.id.main_statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }
      id = R.id.main_tab_accountadd;
      TextView tabAdd = ViewBindings.findChildViewById(rootView, id);
      if (tabAdd == null) {
        break missingId;
      }
      id = R.id.main_tab_note;
      TextView tabNote = ViewBindings.findChildViewById(rootView, id);
      if (tabNote == null) {
        break missingId;
      }
      id = R.id.main_tab_mine;
      TextView tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }
      id = R.id.note_item_pic_cont;
      FrameLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }
      id = R.id.note_item_pic_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }
      id = R.id.note_item_pic_cont_close;
      TextView previewClose = ViewBindings.findChildViewById(rootView, id);
      if (previewClose == null) {
        break missingId;
      }
      // Each field is found by its resource id, not its own name: shareButton comes from
      // note_item_pic_save and previewLayout from note_item_pic_cont.
      id = R.id.note_item_pic_save;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      return new MainActivityBinding((FrameLayout) rootView, statusBar, tabAdd, tabNote, tabMine,
          previewLayout, previewImage, previewClose, shareButton);
    }
    // The resource name of the first missing id turns a layout mismatch into a readable failure
    // rather than a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
