/*
 * Wraps an inflated fragment_mine hierarchy whose root is a ScrollView and holds thirteen
 * children, twelve TextViews and one LinearLayout. Only the three-argument inflate exists here, so
 * callers pass a parent (or null) and the attach flag explicitly. It inflates detached, optionally
 * adds the root to the parent and hands it to bind. bind resolves the ids one after another and
 * either returns an instance with every field set or throws for the first id that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the fragment_mine layout (the "mine" tab).
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;
  /**
   * Bound from R.id.mine_coin.
   */
  @NonNull
  public final TextView coinText;
  @NonNull
  public final TextView vipText;
  @NonNull
  public final TextView backupText;
  @NonNull
  public final TextView videoAdButton;
  @NonNull
  public final TextView signButton;
  /**
   * The only LinearLayout among the children; bound from R.id.mine_task_list.
   */
  @NonNull
  public final LinearLayout taskList;
  /**
   * Bound from R.id.mine_task_out.
   */
  @NonNull
  public final TextView taskExport;
  /**
   * Bound from R.id.mine_task_into.
   */
  @NonNull
  public final TextView taskImport;
  @NonNull
  public final TextView numbersPkButton;
  @NonNull
  public final TextView wordSearchButton;
  @NonNull
  public final TextView wallpaperButton;
  /**
   * Bound from R.id.mini_game_red_event, the only id in this class without the mine_ prefix.
   */
  @NonNull
  public final TextView redPacketButton;
  /**
   * Bound from R.id.mine_earnings_user_setting.
   */
  @NonNull
  public final TextView aboutButton;

  /**
   * Private, so instances come only from bind, which passes a non-null view for each parameter.
   */
  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull TextView coinText,
      @NonNull TextView vipText, @NonNull TextView backupText, @NonNull TextView videoAdButton,
      @NonNull TextView signButton, @NonNull LinearLayout taskList, @NonNull TextView taskExport,
      @NonNull TextView taskImport, @NonNull TextView numbersPkButton,
      @NonNull TextView wordSearchButton, @NonNull TextView wallpaperButton,
      @NonNull TextView redPacketButton, @NonNull TextView aboutButton) {
    this.rootView = rootView;
    this.coinText = coinText;
    this.vipText = vipText;
    this.backupText = backupText;
    this.videoAdButton = videoAdButton;
    this.signButton = signButton;
    this.taskList = taskList;
    this.taskExport = taskExport;
    this.taskImport = taskImport;
    this.numbersPkButton = numbersPkButton;
    this.wordSearchButton = wordSearchButton;
    this.wallpaperButton = wallpaperButton;
    this.redPacketButton = redPacketButton;
    this.aboutButton = aboutButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params without adding the view yet.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding that lookup's id, skipping
    // every later one.
    missingId: {
      id = R.id.mine_coin;
      TextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }
      id = R.id.mine_vip_tip;
      TextView vipText = ViewBindings.findChildViewById(rootView, id);
      if (vipText == null) {
        break missingId;
      }
      id = R.id.mine_remote_backup;
      TextView backupText = ViewBindings.findChildViewById(rootView, id);
      if (backupText == null) {
        break missingId;
      }
      id = R.id.mine_video_ad;
      TextView videoAdButton = ViewBindings.findChildViewById(rootView, id);
      if (videoAdButton == null) {
        break missingId;
      }
      id = R.id.mine_sign_day;
      TextView signButton = ViewBindings.findChildViewById(rootView, id);
      if (signButton == null) {
        break missingId;
      }
      id = R.id.mine_task_list;
      LinearLayout taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }
      id = R.id.mine_task_out;
      TextView taskExport = ViewBindings.findChildViewById(rootView, id);
      if (taskExport == null) {
        break missingId;
      }
      id = R.id.mine_task_into;
      TextView taskImport = ViewBindings.findChildViewById(rootView, id);
      if (taskImport == null) {
        break missingId;
      }
      id = R.id.mine_number_pk;
      TextView numbersPkButton = ViewBindings.findChildViewById(rootView, id);
      if (numbersPkButton == null) {
        break missingId;
      }
      id = R.id.mine_word_search;
      TextView wordSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (wordSearchButton == null) {
        break missingId;
      }
      id = R.id.mine_wallpaper;
      TextView wallpaperButton = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperButton == null) {
        break missingId;
      }
      id = R.id.mini_game_red_event;
      TextView redPacketButton = ViewBindings.findChildViewById(rootView, id);
      if (redPacketButton == null) {
        break missingId;
      }
      id = R.id.mine_earnings_user_setting;
      TextView aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }
      // The cast requires a ScrollView root; another root class throws ClassCastException instead
      // of the missing-view error.
      return new FragmentMineBinding((ScrollView) rootView, coinText, vipText, backupText,
          videoAdButton, signButton, taskList, taskExport, taskImport, numbersPkButton,
          wordSearchButton, wallpaperButton, redPacketButton, aboutButton);
    }
    // Reached only through a break; for example, if mine_sign_day is absent, the message names
    // that id and the eight lookups after it are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
