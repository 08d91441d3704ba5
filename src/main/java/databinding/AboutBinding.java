/*
 * Finds the nine child views of the about-screen layout by id and keeps them in final fields next
 * to its LinearLayout root. inflate builds the layout and hands the root to bind. bind checks each
 * id in turn and either returns a full instance or throws, so a binding it returns holds no null
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.youbeier.R;

/**
 * Holds typed references to the views of the activity_about layout.
 */
public final class AboutBinding implements ViewBinding {
  /**
   * This is the inflated view after bind casts it, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the ids: headerView is about_statusBar, versionText is app_version,
   * backButton is about_close and recordButton is about_bottom_beian_layout.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final View backButton;

  @NonNull
  public final View recordButton;

  /**
   * accountButton is about_logout, privacyButton is about_protocol_privacy, agreementButton is
   * about_protocol_user, unbindButton is about_protocol_zx and feedbackButton is
   * about_protocol_feedback.
   */
  @NonNull
  public final View accountButton;

  @NonNull
  public final View privacyButton;

  @NonNull
  public final View agreementButton;

  @NonNull
  public final View unbindButton;

  @NonNull
  public final View feedbackButton;

  private AboutBinding(@NonNull LinearLayout rootView, @NonNull View headerView, @NonNull TextView versionText, @NonNull View backButton, @NonNull View recordButton, @NonNull View accountButton, @NonNull View privacyButton, @NonNull View agreementButton, @NonNull View unbindButton, @NonNull View feedbackButton) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.versionText = versionText;
    this.backButton = backButton;
    this.recordButton = recordButton;
    this.accountButton = accountButton;
    this.privacyButton = privacyButton;
    this.agreementButton = agreementButton;
    this.unbindButton = unbindButton;
    this.feedbackButton = feedbackButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view handed to bind is always the layout's root.
    // addView below does the attaching when it is asked for.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first view that was not found.
    missingId: {
      id = R.id.about_statusBar;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      id = R.id.app_version;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      id = R.id.about_close;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.about_bottom_beian_layout;
      View recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }
      id = R.id.about_logout;
      View accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }
      id = R.id.about_protocol_privacy;
      View privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }
      id = R.id.about_protocol_user;
      View agreementButton = ViewBindings.findChildViewById(rootView, id);
      if (agreementButton == null) {
        break missingId;
      }
      id = R.id.about_protocol_zx;
      View unbindButton = ViewBindings.findChildViewById(rootView, id);
      if (unbindButton == null) {
        break missingId;
      }
      id = R.id.about_protocol_feedback;
      View feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }
      // This line is reached only when all nine lookups succeed, and the cast needs the layout's
      // root to be a LinearLayout.
      return new AboutBinding((LinearLayout) rootView, headerView, versionText, backButton, recordButton, accountButton, privacyButton, agreementButton, unbindButton, feedbackButton);
    }
    // Every break lands here, and getResourceName turns the numeric id into its name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
