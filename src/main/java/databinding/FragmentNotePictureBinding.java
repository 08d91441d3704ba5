/*
 * Holds a FrameLayout root and eighteen child references: ten numbered TextView labels, a further
 * TextView, two RecyclerViews, a SeekBar, an ImageView, two LinearLayouts and an inner
 * FrameLayout. Both inflate methods end in bind, which resolves the ids in field declaration
 * order, with labelText10 directly after labelText1, and throws for the first id that is absent. A
 * successful bind therefore leaves every field non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the fragment_note_picture layout (the picture editor:
 * cover, picture tiles, effect labels, strength slider and its bubble, actions, loading overlay).
 */
public final class FragmentNotePictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.note_pic_cont_layout.
   */
  @NonNull
  public final LinearLayout adjustParentView;

  /**
   * Bound from R.id.note_pic_cont; FragmentNoteBinding binds the same id name as a TextView, but
   * here the view must be an ImageView or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView coverImage;

  /**
   * Bound from R.id.del_note_pic_cont_close.
   */
  @NonNull
  public final TextView delButton;

  /**
   * Bound from R.id.note_pic_del_layout.
   */
  @NonNull
  public final LinearLayout delParentView;

  /**
   * Bound from R.id.note_pic_cont_loading_layout.
   */
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Bound from R.id.note_pic_result.
   */
  @NonNull
  public final TextView labelText1;

  /**
   * Bound from R.id.pic_strength_speed_tag; declared, looked up and passed right after labelText1,
   * not after labelText9.
   */
  @NonNull
  public final TextView labelText10;

  @NonNull
  public final TextView labelText2;

  @NonNull
  public final TextView labelText3;

  @NonNull
  public final TextView labelText4;

  /**
   * labelText5 through labelText9 are bound, in order, from the five pic_fun_ ids looked up in
   * bind.
   */
  @NonNull
  public final TextView labelText5;

  @NonNull
  public final TextView labelText6;

  @NonNull
  public final TextView labelText7;

  @NonNull
  public final TextView labelText8;

  @NonNull
  public final TextView labelText9;

  /**
   * Bound from R.id.pic_strength_speed_seek.
   */
  @NonNull
  public final SeekBar progressSeekBar;

  /**
   * Bound from R.id.note_pic_recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerList;

  /**
   * Bound from R.id.note_pic_del_type_recyclerView.
   */
  @NonNull
  public final RecyclerView secondRecycler;

  /**
   * Eleven TextView parameters sit side by side, so swapping two of them in the call from bind
   * compiles but binds the wrong labels.
   */
  private FragmentNotePictureBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout adjustParentView, @NonNull ImageView coverImage, @NonNull TextView delButton, @NonNull LinearLayout delParentView, @NonNull FrameLayout frameContainer, @NonNull TextView labelText1, @NonNull TextView labelText10, @NonNull TextView labelText2, @NonNull TextView labelText3, @NonNull TextView labelText4, @NonNull TextView labelText5, @NonNull TextView labelText6, @NonNull TextView labelText7, @NonNull TextView labelText8, @NonNull TextView labelText9, @NonNull SeekBar progressSeekBar, @NonNull RecyclerView recyclerList, @NonNull RecyclerView secondRecycler) {
    this.rootView = rootView;
    this.adjustParentView = adjustParentView;
    this.coverImage = coverImage;
    this.delButton = delButton;
    this.delParentView = delParentView;
    this.frameContainer = frameContainer;
    this.labelText1 = labelText1;
    this.labelText10 = labelText10;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.labelText8 = labelText8;
    this.labelText9 = labelText9;
    this.progressSeekBar = progressSeekBar;
    this.recyclerList = recyclerList;
    this.secondRecycler = secondRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the parent, when given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.fragment_note_picture, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotePictureBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that lookup, so later ids are not checked.
    missingId: {
      id = R.id.note_pic_cont_layout;
      LinearLayout adjustParentView = ViewBindings.findChildViewById(rootView, id);
      if (adjustParentView == null) {
        break missingId;
      }

      id = R.id.note_pic_cont;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.del_note_pic_cont_close;
      TextView delButton = ViewBindings.findChildViewById(rootView, id);
      if (delButton == null) {
        break missingId;
      }

      id = R.id.note_pic_del_layout;
      LinearLayout delParentView = ViewBindings.findChildViewById(rootView, id);
      if (delParentView == null) {
        break missingId;
      }

      id = R.id.note_pic_cont_loading_layout;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.note_pic_result;
      TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = R.id.pic_strength_speed_tag;
      TextView labelText10 = ViewBindings.findChildViewById(rootView, id);
      if (labelText10 == null) {
        break missingId;
      }

      id = R.id.note_pic_adjust;
      TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = R.id.note_pic_finish;
      TextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = R.id.note_pic_save;
      TextView labelText4 = ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      id = R.id.pic_fun_chunse;
      TextView labelText5 = ViewBindings.findChildViewById(rootView, id);
      if (labelText5 == null) {
        break missingId;
      }

      id = R.id.pic_fun_lvjing;
      TextView labelText6 = ViewBindings.findChildViewById(rootView, id);
      if (labelText6 == null) {
        break missingId;
      }

      id = R.id.pic_fun_meibai;
      TextView labelText7 = ViewBindings.findChildViewById(rootView, id);
      if (labelText7 == null) {
        break missingId;
      }

      id = R.id.pic_fun_mopi;
      TextView labelText8 = ViewBindings.findChildViewById(rootView, id);
      if (labelText8 == null) {
        break missingId;
      }

      id = R.id.pic_fun_shoulian;
      TextView labelText9 = ViewBindings.findChildViewById(rootView, id);
      if (labelText9 == null) {
        break missingId;
      }

      id = R.id.pic_strength_speed_seek;
      // Assigned to SeekBar, so a different view class under this id throws ClassCastException
      // rather than the missing-view error.
      SeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.note_pic_recyclerView;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.note_pic_del_type_recyclerView;
      RecyclerView secondRecycler = ViewBindings.findChildViewById(rootView, id);
      if (secondRecycler == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root class throws ClassCastException.
      return new FragmentNotePictureBinding((FrameLayout) rootView, adjustParentView, coverImage, delButton, delParentView, frameContainer, labelText1, labelText10, labelText2, labelText3, labelText4, labelText5, labelText6, labelText7, labelText8, labelText9, progressSeekBar, recyclerList, secondRecycler);
    }
    // Reached only via a break; for example, if pic_fun_mopi is missing, the message names it and
    // the four lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
