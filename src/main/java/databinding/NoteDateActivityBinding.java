/*
 * Wraps the activity_notes_date layout: the status bar, the back control and a picture preview
 * made of a container, an image and a close control. Inflate loads the layout detached, adds it to
 * the parent only on request, and binds it. bind requires all five children and a FrameLayout
 * root, and stops at the first one it cannot find.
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
 * Holds typed references to the views of the activity_notes_date layout (the calendar screen); its
 * adjustment_cont_container holds NoteEditFragment.
 */
public final class NoteDateActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView previewClose;

  private NoteDateActivityBinding(@NonNull FrameLayout rootView, @NonNull View statusBar,
      @NonNull FrameLayout backButton, @NonNull FrameLayout previewLayout,
      @NonNull ImageView previewImage, @NonNull TextView previewClose) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.backButton = backButton;
    this.previewLayout = previewLayout;
    this.previewImage = previewImage;
    this.previewClose = previewClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteDateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteDateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build layout params here, since attachToRoot is false. That keeps
    // bind working on the same root whether or not it was attached.
    View root = inflater.inflate(R.layout.activity_notes_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteDateActivityBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is status bar, back, preview, preview image, preview close. If the status
    // bar and the image are both missing, the message names only the status bar, because the check
    // stops at the first gap.
    missingId: {
      id = R.id.note_date_statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.note_date_close;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.note_date_preview;
      FrameLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.note_date_preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.note_date_preview_close;
      TextView previewClose = ViewBindings.findChildViewById(rootView, id);
      if (previewClose == null) {
        break missingId;
      }

      // The binding is built only after every lookup returned a view, so all its fields are
      // non-null.
      return new NoteDateActivityBinding((FrameLayout) rootView, statusBar, backButton,
          previewLayout, previewImage, previewClose);
    }
    // getResourceName turns the numeric id into a package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
