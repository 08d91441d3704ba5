/*
 * Gives typed access to the views of the banner_layout resource, whose root is a ConstraintLayout,
 * so callers use fields instead of repeated id lookups. Instances come only from inflate or bind:
 * inflate builds the view tree from the layout and passes its root to bind, which finds each
 * required child by id in a fixed order and hands them all to the private constructor. Either all
 * thirty-eight children are found and a binding is returned, or bind throws naming the first id it
 * could not find. A binding holds nothing but final references to the root and those children.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;
import com.symevik.youbeier.custom.banner.BannerViewPager;
import com.symevik.youbeier.widget.MarqueeTextView;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the root through getRoot.
 * Every view reference is final and set once in the constructor, so a binding never switches to
 * another view after creation.
 */
public final class BannerLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the interface's View
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is marked NonNull. bind keeps that promise by refusing to build the
   * binding when any lookup returns null, so holders never need null checks.
   */
  @NonNull
  public final ConstraintLayout adFullscreenView;

  /**
   * Declared as the app's MarqueeTextView rather than TextView, so the element with id adText must
   * be that class. Otherwise the unchecked generic lookup in bind fails with a ClassCastException
   * at the assignment instead of reporting a missing view.
   */
  @NonNull
  public final MarqueeTextView adText;

  @NonNull
  public final TextView adTitleText;

  @NonNull
  public final FrameLayout bannerColdTimeContainer;

  @NonNull
  public final TextView bannerColdTimeText;

  /**
   * Same rule as adText: the bannerViewPager element must be a BannerViewPager or a subclass of
   * it.
   */
  @NonNull
  public final BannerViewPager bannerViewPager;

  @NonNull
  public final EditText command;

  @NonNull
  public final ConstraintLayout contentBox;

  @NonNull
  public final TextView creatorNameText1;

  @NonNull
  public final TextView creatorNameText2;

  @NonNull
  public final LinearLayout creatorView1;

  @NonNull
  public final TextView createdAtText1;

  @NonNull
  public final TextView createdAtText2;

  @NonNull
  public final LinearLayout createdTimeView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RecyclerView descriptionView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView durationTitleText;

  @NonNull
  public final TextView durationValueText;

  /**
   * itemSplitLine, nextDownView and nextUpView are plain View fields, so any view class in the
   * layout satisfies them and callers get only View methods.
   */
  @NonNull
  public final View itemSplitLine;

  @NonNull
  public final FrameLayout maskFrameLayout;

  @NonNull
  public final View nextDownView;

  @NonNull
  public final View nextUpView;

  @NonNull
  public final EditText nonSearchCommand;

  @NonNull
  public final RelativeLayout player;

  @NonNull
  public final TextView playerIcon;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final TextView playlistNextIcon;

  @NonNull
  public final RelativeLayout playlistNext;

  @NonNull
  public final RelativeLayout playerTogo;

  @NonNull
  public final TextView playlistSpeedIcon;

  @NonNull
  public final RelativeLayout playlistSpeed;

  @NonNull
  public final TextView playlistStopIcon;

  @NonNull
  public final RelativeLayout playlistStop;

  @NonNull
  public final TextView playlistTimerIcon;

  @NonNull
  public final RelativeLayout playlistTimer;

  @NonNull
  public final TextView playlistViewrateIcon;

  @NonNull
  public final RelativeLayout playlistViewrate;

  /**
   * Private, so every instance passes through the checks in bind. The parameter order must match
   * the argument order in bind's constructor call exactly. Many neighbouring parameters share a
   * type, such as the TextView and RelativeLayout pairs near the end, so a swap would still
   * compile but leave a field pointing at the wrong view.
   */
  private BannerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adFullscreenView, @NonNull MarqueeTextView adText,
      @NonNull TextView adTitleText, @NonNull FrameLayout bannerColdTimeContainer,
      @NonNull TextView bannerColdTimeText, @NonNull BannerViewPager bannerViewPager,
      @NonNull EditText command, @NonNull ConstraintLayout contentBox,
      @NonNull TextView creatorNameText1, @NonNull TextView creatorNameText2,
      @NonNull LinearLayout creatorView1, @NonNull TextView createdAtText1,
      @NonNull TextView createdAtText2, @NonNull LinearLayout createdTimeView,
      @NonNull TextView descriptionText, @NonNull RecyclerView descriptionView,
      @NonNull TextView durationText, @NonNull TextView durationTitleText,
      @NonNull TextView durationValueText, @NonNull View itemSplitLine,
      @NonNull FrameLayout maskFrameLayout, @NonNull View nextDownView, @NonNull View nextUpView,
      @NonNull EditText nonSearchCommand, @NonNull RelativeLayout player,
      @NonNull TextView playerIcon, @NonNull TextView playerTitle,
      @NonNull TextView playlistNextIcon, @NonNull RelativeLayout playlistNext,
      @NonNull RelativeLayout playerTogo, @NonNull TextView playlistSpeedIcon,
      @NonNull RelativeLayout playlistSpeed, @NonNull TextView playlistStopIcon,
      @NonNull RelativeLayout playlistStop, @NonNull TextView playlistTimerIcon,
      @NonNull RelativeLayout playlistTimer, @NonNull TextView playlistViewrateIcon,
      @NonNull RelativeLayout playlistViewrate) {
    // Plain assignments only; no view is reconfigured, measured or given listeners here.
    this.rootView = rootView;
    this.adFullscreenView = adFullscreenView;
    this.adText = adText;
    this.adTitleText = adTitleText;
    this.bannerColdTimeContainer = bannerColdTimeContainer;
    this.bannerColdTimeText = bannerColdTimeText;
    this.bannerViewPager = bannerViewPager;
    this.command = command;
    this.contentBox = contentBox;
    this.creatorNameText1 = creatorNameText1;
    this.creatorNameText2 = creatorNameText2;
    this.creatorView1 = creatorView1;
    this.createdAtText1 = createdAtText1;
    this.createdAtText2 = createdAtText2;
    this.createdTimeView = createdTimeView;
    this.descriptionText = descriptionText;
    this.descriptionView = descriptionView;
    this.durationText = durationText;
    this.durationTitleText = durationTitleText;
    this.durationValueText = durationValueText;
    this.itemSplitLine = itemSplitLine;
    this.maskFrameLayout = maskFrameLayout;
    this.nextDownView = nextDownView;
    this.nextUpView = nextUpView;
    this.nonSearchCommand = nonSearchCommand;
    this.player = player;
    this.playerIcon = playerIcon;
    this.playerTitle = playerTitle;
    this.playlistNextIcon = playlistNextIcon;
    this.playlistNext = playlistNext;
    this.playerTogo = playerTogo;
    this.playlistSpeedIcon = playlistSpeedIcon;
    this.playlistSpeed = playlistSpeed;
    this.playlistStopIcon = playlistStopIcon;
    this.playlistStop = playlistStop;
    this.playlistTimerIcon = playlistTimerIcon;
    this.playlistTimer = playlistTimer;
    this.playlistViewrateIcon = playlistViewrateIcon;
    this.playlistViewrate = playlistViewrate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, which was cast once there, so no cast is needed here.
    return rootView;
  }

  /**
   * Builds a new tree from R.layout.banner_layout and binds it. When attachToParent is true,
   * parent must be non-null, since it is dereferenced to add the root; when false, parent may be
   * null.
   */
  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent still supplies layout params
    // for the root, and the call returns the inflated root rather than the parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.banner_layout, parent, false);
    if (attachToParent) {
      // Adding the view here gives the same tree as attaching during inflation, while root keeps
      // pointing at the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps a tree that already exists, such as one inflated from banner_layout elsewhere. rootView
   * must be a ConstraintLayout holding every required id below it; neither condition is checked
   * until the lookups and the final cast.
   */
  @NonNull
  public static BannerLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the exception message then names.
    int id;
    // Each step stores the id, looks the view up and breaks out on null, so reaching the return
    // means every lookup succeeded. Lookups run in field order, so when several views are missing
    // only the first is reported. For example, with both adText and command absent, id equals
    // R.id.adText at the break and the message names that id.
    missingId: {
      id = R.id.ad_fullscreen_view;
      // findChildViewById searches the subtrees of rootView's children, not rootView itself. It
      // returns null when rootView is not a ViewGroup, in which case bind stops at this first id.
      ConstraintLayout adFullscreenView = ViewBindings.findChildViewById(rootView, id);
      if (adFullscreenView == null) {
        break missingId;
      }

      id = R.id.adText;
      MarqueeTextView adText = ViewBindings.findChildViewById(rootView, id);
      if (adText == null) {
        break missingId;
      }

      id = R.id.adTitleText;
      TextView adTitleText = ViewBindings.findChildViewById(rootView, id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.banner_cold_time_container;
      FrameLayout bannerColdTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerColdTimeContainer == null) {
        break missingId;
      }

      id = R.id.banner_cold_time_text;
      TextView bannerColdTimeText = ViewBindings.findChildViewById(rootView, id);
      if (bannerColdTimeText == null) {
        break missingId;
      }

      id = R.id.bannerViewPager;
      BannerViewPager bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.command;
      EditText command = ViewBindings.findChildViewById(rootView, id);
      if (command == null) {
        break missingId;
      }

      id = R.id.content_box;
      ConstraintLayout contentBox = ViewBindings.findChildViewById(rootView, id);
      if (contentBox == null) {
        break missingId;
      }

      id = R.id.creatorNameText1;
      TextView creatorNameText1 = ViewBindings.findChildViewById(rootView, id);
      if (creatorNameText1 == null) {
        break missingId;
      }

      id = R.id.creatorNameText2;
      TextView creatorNameText2 = ViewBindings.findChildViewById(rootView, id);
      if (creatorNameText2 == null) {
        break missingId;
      }

      id = R.id.creatorView1;
      LinearLayout creatorView1 = ViewBindings.findChildViewById(rootView, id);
      if (creatorView1 == null) {
        break missingId;
      }

      id = R.id.createdAtText1;
      TextView createdAtText1 = ViewBindings.findChildViewById(rootView, id);
      if (createdAtText1 == null) {
        break missingId;
      }

      id = R.id.createdAtText2;
      TextView createdAtText2 = ViewBindings.findChildViewById(rootView, id);
      if (createdAtText2 == null) {
        break missingId;
      }

      id = R.id.created_time_view;
      LinearLayout createdTimeView = ViewBindings.findChildViewById(rootView, id);
      if (createdTimeView == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      RecyclerView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.durationTitleText;
      TextView durationTitleText = ViewBindings.findChildViewById(rootView, id);
      if (durationTitleText == null) {
        break missingId;
      }

      id = R.id.durationValueText;
      TextView durationValueText = ViewBindings.findChildViewById(rootView, id);
      if (durationValueText == null) {
        break missingId;
      }

      id = R.id.item_split_line;
      View itemSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (itemSplitLine == null) {
        break missingId;
      }

      id = R.id.mask_frame_layout;
      FrameLayout maskFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskFrameLayout == null) {
        break missingId;
      }

      id = R.id.nextDownView;
      View nextDownView = ViewBindings.findChildViewById(rootView, id);
      if (nextDownView == null) {
        break missingId;
      }

      id = R.id.nextUpView;
      View nextUpView = ViewBindings.findChildViewById(rootView, id);
      if (nextUpView == null) {
        break missingId;
      }

      id = R.id.nonSearchCommand;
      EditText nonSearchCommand = ViewBindings.findChildViewById(rootView, id);
      if (nonSearchCommand == null) {
        break missingId;
      }

      id = R.id.player;
      RelativeLayout player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.playerIcon;
      TextView playerIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerIcon == null) {
        break missingId;
      }

      id = R.id.playerTitle;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.playlistNextIcon;
      TextView playlistNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistNextIcon == null) {
        break missingId;
      }

      id = R.id.playlistNext;
      RelativeLayout playlistNext = ViewBindings.findChildViewById(rootView, id);
      if (playlistNext == null) {
        break missingId;
      }

      id = R.id.playerTogo;
      RelativeLayout playerTogo = ViewBindings.findChildViewById(rootView, id);
      if (playerTogo == null) {
        break missingId;
      }

      id = R.id.playlistSpeedIcon;
      TextView playlistSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistSpeedIcon == null) {
        break missingId;
      }

      id = R.id.playlistSpeed;
      RelativeLayout playlistSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playlistSpeed == null) {
        break missingId;
      }

      id = R.id.playlistStopIcon;
      TextView playlistStopIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistStopIcon == null) {
        break missingId;
      }

      id = R.id.playlistStop;
      RelativeLayout playlistStop = ViewBindings.findChildViewById(rootView, id);
      if (playlistStop == null) {
        break missingId;
      }

      id = R.id.playlistTimerIcon;
      TextView playlistTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistTimerIcon == null) {
        break missingId;
      }

      id = R.id.playlistTimer;
      RelativeLayout playlistTimer = ViewBindings.findChildViewById(rootView, id);
      if (playlistTimer == null) {
        break missingId;
      }

      id = R.id.playlistViewrateIcon;
      TextView playlistViewrateIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistViewrateIcon == null) {
        break missingId;
      }

      id = R.id.playlistViewrate;
      RelativeLayout playlistViewrate = ViewBindings.findChildViewById(rootView, id);
      if (playlistViewrate == null) {
        break missingId;
      }

      // The cast is only checked at run time: a root of another class passes every lookup and then
      // fails here with ClassCastException, not with the NullPointerException below.
      return new BannerLayoutBinding((ConstraintLayout) rootView, adFullscreenView, adText,
          adTitleText, bannerColdTimeContainer, bannerColdTimeText, bannerViewPager, command,
          contentBox, creatorNameText1, creatorNameText2, creatorView1, createdAtText1,
          createdAtText2, createdTimeView, descriptionText, descriptionView, durationText,
          durationTitleText, durationValueText, itemSplitLine, maskFrameLayout, nextDownView,
          nextUpView, nonSearchCommand, player, playerIcon, playerTitle, playlistNextIcon,
          playlistNext, playerTogo, playlistSpeedIcon, playlistSpeed, playlistStopIcon,
          playlistStop, playlistTimerIcon, playlistTimer, playlistViewrateIcon,
          playlistViewrate);
    }
    // Reached only through a break. getResourceName turns the numeric id left in id into its
    // resource name, so the message identifies which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
