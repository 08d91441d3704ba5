/*
 * Gives typed access to the views of the player_panel resource, whose root is a FrameLayout.
 * inflate builds the tree and passes its root to bind, which finds twenty-three required children
 * by id in a fixed order and passes them to the private constructor, or throws naming the first id
 * not found. Four fields take their views from ids named after something else (content_box,
 * created_time_view, descriptionView, panel_split_line), so the ids used in bind, not the field
 * names, decide which view each field holds. A binding keeps only final references and changes no
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;
import com.symevik.youbeier.widget.DelParentView;

/**
 * All view references are final and set once, so a binding stays tied to the tree it was built
 * from.
 */
public final class PlayerPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView albumText1;

  /**
   * Filled from R.id.content_box in bind, so the layout must give that id to a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout albumTitle;

  /**
   * Filled from R.id.created_time_view, which must belong to a LinearLayout.
   */
  @NonNull
  public final LinearLayout albumsView2;

  /**
   * Filled from R.id.descriptionView, which must belong to a RecyclerView.
   */
  @NonNull
  public final RecyclerView albumsList;

  @NonNull
  public final ImageView channelIcon;

  /**
   * Declared as the app's DelParentView, so the element with id del_parent must be that class or a
   * subclass. Otherwise bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final DelParentView delParent;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ProgressBar initLoadingBar;

  /**
   * Filled from R.id.panel_split_line and typed as plain View, so any view class with that id
   * satisfies it.
   */
  @NonNull
  public final View itemSplitLine;

  @NonNull
  public final RecyclerView playlistsView;

  @NonNull
  public final TextView playlistsView1;

  @NonNull
  public final TextView playlistsView2;

  @NonNull
  public final TextView playlistsView2Duration;

  @NonNull
  public final TextView playlistsView2Viewrate;

  @NonNull
  public final TextView playlistsView3;

  @NonNull
  public final TextView playlistsViewDuration3;

  @NonNull
  public final TextView playlistsViewIndex3;

  @NonNull
  public final TextView playlistsViewViewrate3;

  @NonNull
  public final TextView playlistsViewsMultiView;

  @NonNull
  public final FrameLayout playlistsViewsContainer;

  @NonNull
  public final TextView progressBuffered;

  /**
   * Typed as SeekBar, so the element with id progress must be a SeekBar or a subclass.
   */
  @NonNull
  public final SeekBar progress;

  @NonNull
  public final TextView progressDuration;

  /**
   * Private, so every instance passes through bind. The argument order in bind's constructor call
   * must match this parameter list exactly. Most parameters are TextViews in a row, so a swap
   * compiles but binds fields to the wrong views.
   */
  private PlayerPanelBinding(@NonNull FrameLayout rootView, @NonNull TextView albumText1,
      @NonNull ConstraintLayout albumTitle, @NonNull LinearLayout albumsView2,
      @NonNull RecyclerView albumsList, @NonNull ImageView channelIcon,
      @NonNull DelParentView delParent, @NonNull FrameLayout frameContainer,
      @NonNull ProgressBar initLoadingBar, @NonNull View itemSplitLine,
      @NonNull RecyclerView playlistsView, @NonNull TextView playlistsView1,
      @NonNull TextView playlistsView2, @NonNull TextView playlistsView2Duration,
      @NonNull TextView playlistsView2Viewrate, @NonNull TextView playlistsView3,
      @NonNull TextView playlistsViewDuration3, @NonNull TextView playlistsViewIndex3,
      @NonNull TextView playlistsViewViewrate3, @NonNull TextView playlistsViewsMultiView,
      @NonNull FrameLayout playlistsViewsContainer, @NonNull TextView progressBuffered,
      @NonNull SeekBar progress, @NonNull TextView progressDuration) {
    this.rootView = rootView;
    this.albumText1 = albumText1;
    this.albumTitle = albumTitle;
    this.albumsView2 = albumsView2;
    this.albumsList = albumsList;
    this.channelIcon = channelIcon;
    this.delParent = delParent;
    this.frameContainer = frameContainer;
    this.initLoadingBar = initLoadingBar;
    this.itemSplitLine = itemSplitLine;
    this.playlistsView = playlistsView;
    this.playlistsView1 = playlistsView1;
    this.playlistsView2 = playlistsView2;
    this.playlistsView2Duration = playlistsView2Duration;
    this.playlistsView2Viewrate = playlistsView2Viewrate;
    this.playlistsView3 = playlistsView3;
    this.playlistsViewDuration3 = playlistsViewDuration3;
    this.playlistsViewIndex3 = playlistsViewIndex3;
    this.playlistsViewViewrate3 = playlistsViewViewrate3;
    this.playlistsViewsMultiView = playlistsViewsMultiView;
    this.playlistsViewsContainer = playlistsViewsContainer;
    this.progressBuffered = progressBuffered;
    this.progress = progress;
    this.progressDuration = progressDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a new tree from R.layout.player_panel and binds it. parent may be null only when
   * attachToParent is false, since it is dereferenced to add the root.
   */
  @NonNull
  public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root, not the parent, while the
    // parent still provides layout params for it.
    View root = inflater.inflate(R.layout.player_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps an existing tree. rootView must be a FrameLayout with every required id among its
   * descendants, and neither is checked until the lookups and the final cast.
   */
  @NonNull
  public static PlayerPanelBinding bind(@NonNull View rootView) {
    // Kept outside the block so the id of the failed lookup survives the break for the exception
    // message.
    int id;
    // Each step stores the id, looks the view up below rootView and breaks on null, so the return
    // runs only when all lookups succeed. If both channelIcon and progress were missing, id would
    // equal R.id.channelIcon at the break and only that id would be reported.
    missingId: {
      id = R.id.albumText1;
      TextView albumText1 = ViewBindings.findChildViewById(rootView, id);
      if (albumText1 == null) {
        break missingId;
      }

      // The local takes the field's name while the lookup uses content_box. A view carrying any
      // other id leaves this null and stops bind here.
      id = R.id.content_box;
      ConstraintLayout albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.created_time_view;
      LinearLayout albumsView2 = ViewBindings.findChildViewById(rootView, id);
      if (albumsView2 == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      RecyclerView albumsList = ViewBindings.findChildViewById(rootView, id);
      if (albumsList == null) {
        break missingId;
      }

      id = R.id.channelIcon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.del_parent;
      DelParentView delParent = ViewBindings.findChildViewById(rootView, id);
      if (delParent == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.initLoadingBar;
      ProgressBar initLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (initLoadingBar == null) {
        break missingId;
      }

      // Looked up by panel_split_line, not item_split_line, although the field is named
      // itemSplitLine.
      id = R.id.panel_split_line;
      View itemSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (itemSplitLine == null) {
        break missingId;
      }

      id = R.id.playlistsView;
      RecyclerView playlistsView = ViewBindings.findChildViewById(rootView, id);
      if (playlistsView == null) {
        break missingId;
      }

      id = R.id.playlistsView1;
      TextView playlistsView1 = ViewBindings.findChildViewById(rootView, id);
      if (playlistsView1 == null) {
        break missingId;
      }

      id = R.id.playlistsView2;
      TextView playlistsView2 = ViewBindings.findChildViewById(rootView, id);
      if (playlistsView2 == null) {
        break missingId;
      }

      id = R.id.playlistsView2Duration;
      TextView playlistsView2Duration = ViewBindings.findChildViewById(rootView, id);
      if (playlistsView2Duration == null) {
        break missingId;
      }

      id = R.id.playlistsView2Viewrate;
      TextView playlistsView2Viewrate = ViewBindings.findChildViewById(rootView, id);
      if (playlistsView2Viewrate == null) {
        break missingId;
      }

      id = R.id.playlistsView3;
      TextView playlistsView3 = ViewBindings.findChildViewById(rootView, id);
      if (playlistsView3 == null) {
        break missingId;
      }

      id = R.id.playlistsViewDuration3;
      TextView playlistsViewDuration3 = ViewBindings.findChildViewById(rootView, id);
      if (playlistsViewDuration3 == null) {
        break missingId;
      }

      id = R.id.playlistsViewIndex3;
      TextView playlistsViewIndex3 = ViewBindings.findChildViewById(rootView, id);
      if (playlistsViewIndex3 == null) {
        break missingId;
      }

      id = R.id.playlistsViewViewrate3;
      TextView playlistsViewViewrate3 = ViewBindings.findChildViewById(rootView, id);
      if (playlistsViewViewrate3 == null) {
        break missingId;
      }

      id = R.id.playlistsViewsMultiView;
      TextView playlistsViewsMultiView = ViewBindings.findChildViewById(rootView, id);
      if (playlistsViewsMultiView == null) {
        break missingId;
      }

      id = R.id.playlistsViewsContainer;
      FrameLayout playlistsViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (playlistsViewsContainer == null) {
        break missingId;
      }

      id = R.id.progress_buffered;
      TextView progressBuffered = ViewBindings.findChildViewById(rootView, id);
      if (progressBuffered == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_duration;
      TextView progressDuration = ViewBindings.findChildViewById(rootView, id);
      if (progressDuration == null) {
        break missingId;
      }

      // Cast to FrameLayout only here; a root of another class passes all lookups and then throws
      // ClassCastException.
      return new PlayerPanelBinding((FrameLayout) rootView, albumText1, albumTitle, albumsView2,
          albumsList, channelIcon, delParent, frameContainer, initLoadingBar, itemSplitLine,
          playlistsView, playlistsView1, playlistsView2, playlistsView2Duration,
          playlistsView2Viewrate, playlistsView3, playlistsViewDuration3, playlistsViewIndex3,
          playlistsViewViewrate3, playlistsViewsMultiView, playlistsViewsContainer,
          progressBuffered, progress, progressDuration);
    }
    // Reached only through a break. getResourceName converts the id left in id into its resource
    // name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
