/*
 * Gathers the five child views of the wallpaper screen layout, whose root is a FrameLayout, into
 * final fields. inflate creates the layout and passes its root to bind. bind looks up each id in
 * order and either builds the binding or throws with the name of the first id not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the activity_kwallpaper layout.
 */
public final class ActivityKwallpaperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The fields map to ids as follows: viewStatusBar is kwallpaper_statusBar, btnBack is
   * kwallpaper_close, tvSelectLocal is kwallpaper_local, btnSetWallpaper is kwallpaper_set and
   * videoView is kwallpaper_cont.
   */
  @NonNull
  public final View viewStatusBar;

  @NonNull
  public final View btnBack;

  @NonNull
  public final TextView tvSelectLocal;

  @NonNull
  public final View btnSetWallpaper;

  @NonNull
  public final FrameLayout videoView;

  private ActivityKwallpaperBinding(@NonNull FrameLayout rootView, @NonNull View viewStatusBar,
      @NonNull View btnBack, @NonNull TextView tvSelectLocal, @NonNull View btnSetWallpaper,
      @NonNull FrameLayout videoView) {
    this.rootView = rootView;
    this.viewStatusBar = viewStatusBar;
    this.btnBack = btnBack;
    this.tvSelectLocal = tvSelectLocal;
    this.btnSetWallpaper = btnSetWallpaper;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKwallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKwallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachment is left to addView, bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_kwallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKwallpaperBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so the throw below can name the view that was
    // missing.
    missingId: {
      id = R.id.kwallpaper_statusBar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }
      id = R.id.kwallpaper_close;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.kwallpaper_local;
      TextView tvSelectLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLocal == null) {
        break missingId;
      }
      id = R.id.kwallpaper_set;
      View btnSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }
      id = R.id.kwallpaper_cont;
      // Assigning the result to a FrameLayout variable casts it, so a view of another type with
      // this id throws ClassCastException.
      FrameLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      // This is reached only when all five views were found, and the root must be a FrameLayout
      // for the cast.
      return new ActivityKwallpaperBinding((FrameLayout) rootView, viewStatusBar, btnBack,
          tvSelectLocal, btnSetWallpaper, videoView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
