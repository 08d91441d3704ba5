/*
 * Shows a scrollable agreement text with two tappable phrases and agree and cancel buttons.
 * initViews looks up the four text views, and bindAgreement, which dereferences them, must run
 * after it. Each tapped phrase opens its web address in a viewer the system picks. Either button
 * reports to the AgreementListener and then dismisses the dialog.
 */
package paster.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.AppConfig;
import base.BaseDialog;
import listener.ClickListener;

public class AgreementDialog extends BaseDialog {
    private TextView agreeButton;
    private TextView cancelButton;
    private TextView linkTextView;
    private TextView messageView;
    public AgreementDialog(Context context) {
        super(context);
    }

    @Override protected void initViews(Bundle savedInstanceState, View rootView) {
        agreeButton = this.findViewById(2131296396);
        cancelButton = this.findViewById(2131296397);
        linkTextView = this.findViewById(2131296400);
        messageView = this.findViewById(2131296399);
    }

    public void bindAgreement(Context context, AgreementListener listener) {
        // Lets the message view scroll when the agreement text is taller than the view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        String agreementText = context.getString(2131820590);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(agreementText);

        // Both calls get the same text, colour, target view and builder. The first is handed
        // positions 16 to 22 and the second 23 to 29, so the two ranges do not overlap and each
        // keeps its own click action.
        AppConfig.Companion.applyClickableWords(agreementText, 16, 22, "#FF7900", linkTextView, stringBuilder, new ClickListener() {
            @Override
            public void onClick() {
                String userAgreementUrl = AppConfig.Companion.getUserAgreementUrl();
                // ACTION_VIEW with the parsed address leaves it to the system to choose an app
                // that can open it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(userAgreementUrl));
                context.startActivity(intent);
            }
        });
        AppConfig.Companion.applyClickableWords(agreementText, 23, 29, "#FF7900", linkTextView, stringBuilder, new ClickListener() {
            @Override
            public void onClick() {
                String privacyPolicyUrl = AppConfig.Companion.getPrivacyPolicyUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                context.startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The listener is told before dismiss is called, so its callback runs while the
                // dialog is still showing.
                listener.close();
                dismiss();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onAgree();
                dismiss();
            }
        });
    }

    @Override protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 2131492936;
    }

    public interface AgreementListener {

        void onAgree();
        void close();
    }
}
