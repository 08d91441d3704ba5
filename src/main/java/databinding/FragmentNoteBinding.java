/*
 * Wraps an inflated fragment_note hierarchy with a LinearLayout root and twenty-three child
 * references: fifteen TextViews, two EditTexts, two plain Views, and one each of FrameLayout,
 * LinearLayout, RecyclerView and the app's BannerViewPager. The three-argument inflate creates the
 * hierarchy detached, attaches it on request and passes the root to bind. bind looks up the ids in
 * declaration order and stops at the first absent one, so a returned object never holds a null
 * field. The field list, constructor parameters, lookups and final argument list all share one
 * order, which keeps each id paired with its field.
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
import com.symevik.youbeier.custom.banner.BannerViewPager;

/**
 * Holds typed references to the views of the fragment_note layout (the note editor tab).
 */
public final class FragmentNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText noteTitleInput;

  @NonNull
  public final EditText noteContInput;

  @NonNull
  public final TextView contLengthText;

  /**
   * Bound from R.id.note_above_layout.
   */
  @NonNull
  public final FrameLayout noteAboveLayout;

  @NonNull
  public final BannerViewPager bannerPager;

  /**
   * Bound from R.id.note_pic_cont and typed TextView.
   */
  @NonNull
  public final TextView overlayFrame;

  /**
   * Bound from R.id.note_paster_tag.
   */
  @NonNull
  public final TextView picIndexText;

  /**
   * Bound from R.id.note_cont_zhankai.
   */
  @NonNull
  public final TextView expandText;

  /**
   * Plain View bound from R.id.note_paster_cont_layout; any widget class under that id is
   * accepted.
   */
  @NonNull
  public final View contBgLayout;

  /**
   * Plain View bound from R.id.note_paster_theme_layout.
   */
  @NonNull
  public final View themeBgLayout;

  @NonNull
  public final TextView shareBtn;

  /**
   * Bound from R.id.note_fun_pics.
   */
  @NonNull
  public final TextView valueText2;

  /**
   * Bound from R.id.note_hostory_none.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView listRecycler;

  /**
   * Bound from R.id.note_cyb_value.
   */
  @NonNull
  public final TextView coinCountText;

  @NonNull
  public final LinearLayout coinLayout;

  /**
   * Bound from R.id.note_memo_into.
   */
  @NonNull
  public final TextView importBtn;

  /**
   * Bound from R.id.note_memo_export.
   */
  @NonNull
  public final TextView exportBtn;

  /**
   * Bound from R.id.note_memo_date.
   */
  @NonNull
  public final TextView noteDateBtn;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView clearBtn;

  /**
   * Bound from R.id.paster_funs_tag.
   */
  @NonNull
  public final TextView pasterBtn;

  @NonNull
  public final TextView themeBtn;

  /**
   * Takes twenty-three positional parameters, fifteen of them TextView, so swapping two TextView
   * arguments compiles but binds the wrong views.
   */
  private FragmentNoteBinding(@NonNull LinearLayout rootView, @NonNull EditText noteTitleInput,
      @NonNull EditText noteContInput, @NonNull TextView contLengthText,
      @NonNull FrameLayout noteAboveLayout, @NonNull BannerViewPager bannerPager,
      @NonNull TextView overlayFrame, @NonNull TextView picIndexText, @NonNull TextView expandText,
      @NonNull View contBgLayout, @NonNull View themeBgLayout, @NonNull TextView shareBtn,
      @NonNull TextView valueText2, @NonNull TextView emptyView, @NonNull RecyclerView listRecycler,
      @NonNull TextView coinCountText, @NonNull LinearLayout coinLayout,
      @NonNull TextView importBtn, @NonNull TextView exportBtn, @NonNull TextView noteDateBtn,
      @NonNull TextView saveBtn, @NonNull TextView clearBtn, @NonNull TextView pasterBtn,
      @NonNull TextView themeBtn) {
    this.rootView = rootView;
    this.noteTitleInput = noteTitleInput;
    this.noteContInput = noteContInput;
    this.contLengthText = contLengthText;
    this.noteAboveLayout = noteAboveLayout;
    this.bannerPager = bannerPager;
    this.overlayFrame = overlayFrame;
    this.picIndexText = picIndexText;
    this.expandText = expandText;
    this.contBgLayout = contBgLayout;
    this.themeBgLayout = themeBgLayout;
    this.shareBtn = shareBtn;
    this.valueText2 = valueText2;
    this.emptyView = emptyView;
    this.listRecycler = listRecycler;
    this.coinCountText = coinCountText;
    this.coinLayout = coinLayout;
    this.importBtn = importBtn;
    this.exportBtn = exportBtn;
    this.noteDateBtn = noteDateBtn;
    this.saveBtn = saveBtn;
    this.clearBtn = clearBtn;
    this.pasterBtn = pasterBtn;
    this.themeBtn = themeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id set to the id that failed, so the message names the
    // first missing view and no later id is checked.
    missingId: {
      id = R.id.note_title_input;
      EditText noteTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (noteTitleInput == null) {
        break missingId;
      }
      id = R.id.note_cont_input;
      EditText noteContInput = ViewBindings.findChildViewById(rootView, id);
      if (noteContInput == null) {
        break missingId;
      }
      id = R.id.note_cont_limit;
      TextView contLengthText = ViewBindings.findChildViewById(rootView, id);
      if (contLengthText == null) {
        break missingId;
      }
      id = R.id.note_above_layout;
      FrameLayout noteAboveLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteAboveLayout == null) {
        break missingId;
      }
      id = R.id.note_banner_viewpager2;
      // Assigned to the BannerViewPager type, so another view class under this id throws
      // ClassCastException rather than the missing-view error.
      BannerViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }
      id = R.id.note_pic_cont;
      TextView overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }
      id = R.id.note_paster_tag;
      TextView picIndexText = ViewBindings.findChildViewById(rootView, id);
      if (picIndexText == null) {
        break missingId;
      }
      id = R.id.note_cont_zhankai;
      TextView expandText = ViewBindings.findChildViewById(rootView, id);
      if (expandText == null) {
        break missingId;
      }
      id = R.id.note_paster_cont_layout;
      View contBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (contBgLayout == null) {
        break missingId;
      }
      id = R.id.note_paster_theme_layout;
      View themeBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeBgLayout == null) {
        break missingId;
      }
      id = R.id.paster_funs_share;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }
      id = R.id.note_fun_pics;
      TextView valueText2 = ViewBindings.findChildViewById(rootView, id);
      if (valueText2 == null) {
        break missingId;
      }
      id = R.id.note_hostory_none;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.note_hostory_recyclerView;
      RecyclerView listRecycler = ViewBindings.findChildViewById(rootView, id);
      if (listRecycler == null) {
        break missingId;
      }
      id = R.id.note_cyb_value;
      TextView coinCountText = ViewBindings.findChildViewById(rootView, id);
      if (coinCountText == null) {
        break missingId;
      }
      id = R.id.paster_coin_layout;
      // The only LinearLayout child, bound from R.id.paster_coin_layout.
      LinearLayout coinLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinLayout == null) {
        break missingId;
      }
      id = R.id.note_memo_into;
      TextView importBtn = ViewBindings.findChildViewById(rootView, id);
      if (importBtn == null) {
        break missingId;
      }
      id = R.id.note_memo_export;
      TextView exportBtn = ViewBindings.findChildViewById(rootView, id);
      if (exportBtn == null) {
        break missingId;
      }
      id = R.id.note_memo_date;
      TextView noteDateBtn = ViewBindings.findChildViewById(rootView, id);
      if (noteDateBtn == null) {
        break missingId;
      }
      id = R.id.paster_funs_save;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }
      id = R.id.paster_funs_clear;
      TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }
      id = R.id.paster_funs_tag;
      TextView pasterBtn = ViewBindings.findChildViewById(rootView, id);
      if (pasterBtn == null) {
        break missingId;
      }
      id = R.id.paster_funs_theme;
      TextView themeBtn = ViewBindings.findChildViewById(rootView, id);
      if (themeBtn == null) {
        break missingId;
      }
      // The cast needs a LinearLayout root; another root class throws ClassCastException.
      return new FragmentNoteBinding((LinearLayout) rootView, noteTitleInput, noteContInput,
          contLengthText, noteAboveLayout, bannerPager, overlayFrame, picIndexText, expandText,
          contBgLayout, themeBgLayout, shareBtn, valueText2, emptyView, listRecycler, coinCountText,
          coinLayout, importBtn, exportBtn, noteDateBtn, saveBtn, clearBtn, pasterBtn, themeBtn);
    }
    // For example, if paster_funs_save is missing, the message names it and the three lookups
    // after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
