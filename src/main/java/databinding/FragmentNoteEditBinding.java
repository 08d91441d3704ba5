/*
 * Holds a ScrollView root and twenty child references, among them a CalendarView from the
 * com.haibin.calendarview library, a RecyclerView, the app's BannerViewPager, two EditTexts and
 * two plain Views. The one-argument inflate delegates to the three-argument one with no parent;
 * that method inflates detached, optionally attaches the root to the parent and hands it to bind.
 * bind checks twenty ids in a fixed order and either returns a fully populated instance or throws,
 * naming the first id that was not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.symevik.youbeier.R;
import com.symevik.youbeier.custom.banner.BannerViewPager;

/**
 * Holds typed references to the views of the fragment_knote_date layout (the calendar screen's page,
 * NoteEditFragment).
 */
public final class FragmentNoteEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound from R.id.calendarView.
   */
  @NonNull
  public final CalendarView calendarView;

  /**
   * Bound from R.id.tv_month_day.
   */
  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView yearText;

  /**
   * Bound from R.id.tv_lunar.
   */
  @NonNull
  public final TextView todayText;

  /**
   * Bound from R.id.tv_current_day.
   */
  @NonNull
  public final TextView dayText;

  /**
   * A FrameLayout bound from R.id.fl_current.
   */
  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from R.id.note_date_none.
   */
  @NonNull
  public final TextView emptyMemoView;

  @NonNull
  public final TextView expandButton;

  /**
   * Bound from R.id.note_date_pic_index.
   */
  @NonNull
  public final TextView pageCountText;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final FrameLayout noteAboveLayout;

  /**
   * Plain View bound from R.id.note_date_theme_layout, so any widget class there is accepted.
   */
  @NonNull
  public final View themePasterView;

  @NonNull
  public final BannerViewPager bannerViewPager;

  /**
   * Bound from R.id.note_date_pic_none.
   */
  @NonNull
  public final TextView emptyPasterHint;

  /**
   * Plain View bound from R.id.note_date_cont_layout.
   */
  @NonNull
  public final View contPasterView;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final EditText contentEdit;

  /**
   * Bound from R.id.note_date_cont_limit.
   */
  @NonNull
  public final TextView countText;

  /**
   * Parameters are positional and eleven are TextView, so the argument order in bind must follow
   * this list exactly.
   */
  private FragmentNoteEditBinding(@NonNull ScrollView rootView, @NonNull CalendarView calendarView,
      @NonNull TextView dateText, @NonNull TextView yearText, @NonNull TextView todayText,
      @NonNull TextView dayText, @NonNull FrameLayout backButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView emptyMemoView,
      @NonNull TextView expandButton, @NonNull TextView pageCountText,
      @NonNull TextView shareButton, @NonNull TextView deleteButton,
      @NonNull FrameLayout noteAboveLayout, @NonNull View themePasterView,
      @NonNull BannerViewPager bannerViewPager, @NonNull TextView emptyPasterHint,
      @NonNull View contPasterView, @NonNull EditText titleEdit, @NonNull EditText contentEdit,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.dateText = dateText;
    this.yearText = yearText;
    this.todayText = todayText;
    this.dayText = dayText;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.emptyMemoView = emptyMemoView;
    this.expandButton = expandButton;
    this.pageCountText = pageCountText;
    this.shareButton = shareButton;
    this.deleteButton = deleteButton;
    this.noteAboveLayout = noteAboveLayout;
    this.themePasterView = themePasterView;
    this.bannerViewPager = bannerViewPager;
    this.emptyPasterHint = emptyPasterHint;
    this.contPasterView = contPasterView;
    this.titleEdit = titleEdit;
    this.contentEdit = contentEdit;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteEditBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no container layout params and
    // is never added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; attaching is left to addView below so the same code path works with or
    // without a parent.
    View root = inflater.inflate(R.layout.fragment_knote_date, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteEditBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding its value; the message is then built from
    // that id.
    missingId: {
      id = R.id.calendarView;
      // The lookup result is assigned to CalendarView, so a different view class under this id
      // throws ClassCastException instead of the missing-view error.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.tv_month_day;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView todayText = ViewBindings.findChildViewById(rootView, id);
      if (todayText == null) {
        break missingId;
      }

      id = R.id.tv_current_day;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.fl_current;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.note_date_none;
      TextView emptyMemoView = ViewBindings.findChildViewById(rootView, id);
      if (emptyMemoView == null) {
        break missingId;
      }

      id = R.id.note_date_expand;
      TextView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.note_date_pic_index;
      TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
      if (pageCountText == null) {
        break missingId;
      }

      id = R.id.note_date_share;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.note_date_delete;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.note_date_above_layout;
      FrameLayout noteAboveLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteAboveLayout == null) {
        break missingId;
      }

      id = R.id.note_date_theme_layout;
      View themePasterView = ViewBindings.findChildViewById(rootView, id);
      if (themePasterView == null) {
        break missingId;
      }

      id = R.id.note_date_banner;
      BannerViewPager bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.note_date_pic_none;
      TextView emptyPasterHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyPasterHint == null) {
        break missingId;
      }

      id = R.id.note_date_cont_layout;
      View contPasterView = ViewBindings.findChildViewById(rootView, id);
      if (contPasterView == null) {
        break missingId;
      }

      id = R.id.note_date_title;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.note_date_cont;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.note_date_cont_limit;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other root class throws ClassCastException.
      return new FragmentNoteEditBinding((ScrollView) rootView, calendarView, dateText, yearText,
          todayText, dayText, backButton, recyclerView, emptyMemoView, expandButton, pageCountText,
          shareButton, deleteButton, noteAboveLayout, themePasterView, bannerViewPager,
          emptyPasterHint, contPasterView, titleEdit, contentEdit, countText);
    }
    // Reached only through a break; for example, if note_date_title is missing, the message names
    // it and the two lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
