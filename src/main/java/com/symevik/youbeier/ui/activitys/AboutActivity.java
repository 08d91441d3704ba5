/*
 * Builds the about and account screen from view binding and wires every button in initView.
 * Dialogs are created once there and reused, and each click re-runs setup or setListener on the
 * shared ConfirmDialog or FeedbackDialog, replacing the previous callback. Account actions check
 * BmobUser.getCurrentUser first and open the login dialog when nobody is signed in. Link buttons
 * hand URLs to whatever app handles ACTION_VIEW, and feedback is saved to Bmob as a new
 * FeedbackYBB.
 */
package com.symevik.youbeier.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.common.AppConfig;
import app.common.AppSettings;
import app.ui.dialog.MessageDialog;
import app.util.AppUtils;

import com.symevik.youbeier.base.base.YXBaseActivity;
import com.symevik.youbeier.bean.FeedbackYBB;
import com.symevik.youbeier.bean.User;

import event.AppLoginEvent;

import databinding.AboutBinding;

import paster.dialog.ConfirmDialog;
import paster.dialog.FeedbackDialog;
import paster.dialog.LoginDialog;
import paster.dialog.MenuDialog;

public class AboutActivity extends YXBaseActivity {
    protected AboutBinding binding;
    MenuDialog menuDialog;
    MessageDialog messageDialog;
    RxPermissions rxPermissions;
    FeedbackDialog feedbackDialog;
    ConfirmDialog confirmDialog;
    LoginDialog loginDialog;
    /**
     * Counts taps on the version label; the listener keeps it between 0 and 3 and resets it after
     * the third tap.
     */
    int clickCount = 0;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // The binding is inflated before setContentView so its root can become the content view;
        // the dialogs take this activity as their context.
        binding = AboutBinding.inflate(getLayoutInflater());
        rxPermissions = new RxPermissions(this);
        confirmDialog = new ConfirmDialog(this);
        messageDialog = new MessageDialog(this);
        setContentView(binding.getRoot());
        // Sets the light status bar flag, which makes the system draw dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // headerView becomes a full-width spacer exactly as tall as the status bar, so the content
        // below it starts under the bar.
        headerLayoutParams.height = AppUtils.Companion.getStatusBarHeight(this);
        binding.headerView.setLayoutParams(headerLayoutParams);
        menuDialog = new MenuDialog(this);
        feedbackDialog = new FeedbackDialog(this);
        loginDialog = new LoginDialog(this);
        // Shows the app name string from the com.qq.e resource class, a colon, then the version
        // from AppConfig.
        binding.versionText.setText(getString(com.qq.e.R.string.app_name)+":"+AppConfig.Companion.getAppVersion());
        binding.versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every third tap runs the branch below: taps one and two raise the count to 1 and
                // 2, the third makes it 3, the branch runs and the count goes back to 0.
                if(clickCount<3){
                    clickCount++;
                }

                if(clickCount==3){
                    // Debug mode and the listed AppConfig values are applied only when
                    // AppSettings' test flag is set; otherwise the tap just shows a toast and
                    // nothing changes.
                    if(AppSettings.INSTANCE.getAppTestFlag()){
                        Toast.makeText(AboutActivity.this, "恭喜您获取测试资格噢~", Toast.LENGTH_LONG).show();
                        AppConfig.Companion.setDebugMode(true);
                        AppConfig.Companion.setCoinCost(50);
                        AppConfig.Companion.setPasterPriceFen(1);
                        AppConfig.Companion.setTimeoutMs(50);
                        AppConfig.Companion.setMinCoinBalance(1);
                    }else{
                        Toast.makeText(AboutActivity.this, "您已经获取过测试资格噢~", Toast.LENGTH_LONG).show();
                    }
                    clickCount = 0;
                }
            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        binding.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page through whichever app handles ACTION_VIEW for that URI.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri recordUrl = Uri.parse("https://beian.miit.gov.cn/");
                intent.setData(recordUrl);
                startActivity(intent);
            }
        });

        binding.accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no signed-in user the login dialog is attached to this activity and shown;
                // otherwise a confirmation dialog guards the logout.
                User mineUser = BmobUser.getCurrentUser(User.class);
                if(mineUser == null){
                    loginDialog.attach(AboutActivity.this);
                    loginDialog.show();
                }else{
                    // setup overwrites the shared dialog's texts and listener, so the unbind
                    // button can reuse the same dialog with its own action.
                    confirmDialog.setup(AboutActivity.this, "退出登录", "是否要退出登录？", "确定", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            // AppLoginEvent(1) is posted through AppConfig.logout before closing; a successful
                            // unbind posts the same event.
                            AppConfig.Companion.logout();
                            finish();
                        }
                    });
                    confirmDialog.show();
                }

            }
        });

        binding.privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from AppConfig at click time, so a changed value takes effect on
                // the next tap.
                String url = AppConfig.Companion.getPrivacyPolicyUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        binding.agreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = AppConfig.Companion.getUserAgreementUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        binding.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = BmobUser.getCurrentUser(User.class);
                if(user == null){
                    loginDialog.attach(AboutActivity.this);
                    loginDialog.show();
                }else{
                    confirmDialog.setup(AboutActivity.this, "注销账号", "是否要注销账号？", "确定", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            // Asks Bmob to remove the "weixin" auth data from the current user;
                            // the result arrives asynchronously in done.
                            BmobUser.dissociateAuthData("weixin", new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    // On failure nothing is changed locally; the error is logged
                                    // and a toast chosen by error code is shown.
                                    if (e == null) {
                                        AppConfig.Companion.logout();
                                        finish();
                                    } else {
                                        Log.e("BMOBZX",e.toString());
                                        // Error code 208 means there is no account to unbind;
                                        // other failures get a general toast.
                                        if(e.getErrorCode() == 208){
                                            Toast.makeText(AboutActivity.this,"您还没有账号，请进行注册登录",Toast.LENGTH_LONG).show();
                                        }else{
                                            Toast.makeText(AboutActivity.this,"注销失败，请稍候再试~",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });

                        }
                    });
                    confirmDialog.show();
                }
            }
        });

        binding.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each tap, so only the newest one handles a
                // submission.
                feedbackDialog.setListener(new FeedbackDialog.FeedbackListener() {
                    @Override
                    public void onFeedback(String text) {
                        // Each submission saves a new FeedbackYBB object holding the text as
                        // given; this code does not check it for empty input.
                        FeedbackYBB feedback = new FeedbackYBB();
                        feedback.setFeedbackCont(text);
                        feedback.save(new SaveListener<String>() {
                            @Override
                            public void done(String objectId, BmobException e) {
                                // On failure the dialog stays open so the user can submit again;
                                // it is dismissed only after a successful save.
                                if (e != null) {
                                    Toast.makeText(AboutActivity.this,"反馈提交失败，请稍候再试~",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                feedbackDialog.dismiss();
                                Toast.makeText(AboutActivity.this,"反馈提交成功~",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                feedbackDialog.show();
            }
        });
    }

    /**
     * Nothing to load here, because all setup happens in initView.
     */
    @Override
    public void initData() {

    }
}
