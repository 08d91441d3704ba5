/*
 * Lets the user place stickers chosen from four tabbed grids on a board, capture the board as a
 * PNG in app-private storage, and pass the result to other screens as an EventBus PasterEvent,
 * optionally after uploading it with Bmob. initView builds the grids from a PasterChooseBean
 * intent extra. A grid click records the cell's tag, and showPasterView adds a sticker view to
 * pasterBoard. The save button either captures a new image through saveScreenshot or reuses the
 * last one. Confirming the backup prompt enters checkAgeAndStoragePermission, whose age,
 * permission and image-pick steps run through onActivityResult, loginWeixin, the AppLoginEvent and
 * PayEvent handlers, and finally uploadBackgroundAndFinish. State shared across these steps is
 * picturePath, pasterRemoved, userAge and isVip, plus one ConfirmDialog that setup reconfigures
 * for each prompt in turn.
 */
package com.symevik.youbeier.ui.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import event.AppLoginEvent;
import event.PayEvent;
import event.PasterEvent;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.symevik.youbeier.R;
import com.symevik.youbeier.base.base.YXBaseActivity;
import com.symevik.youbeier.bean.PasterBgCommon;
import com.symevik.youbeier.bean.PasterChooseBean;
import com.symevik.youbeier.bean.PasterThemeBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.adapter.PasterThemeAdapter;
import app.common.AppConfig;
import app.common.AppSettings;
import app.common.FaceImageUtil;
import app.common.WxPay;
import app.ui.dialog.MessageDialog;
import app.util.AppUtils;

import databinding.ActivityCustomPasterBinding;

import paster.dialog.ConfirmDialog;
import paster.dialog.FeedbackDialog;
import paster.dialog.LoginDialog;
import paster.dialog.MenuDialog;
import paster.dialog.StoragePermissionDialog;

import capture.CaptureStrategy;
import com.symevik.localres.MediaPicker;
import com.symevik.localres.MimeType;
import engine.DefaultImageEngine;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

/**
 * initView and initData are overrides of YXBaseActivity hooks. The base class decides when they
 * run; this class only fills them in.
 */
public class CustomPasterActivity extends YXBaseActivity {

    /**
     * Creates every helper object first, then sizes the status bar spacer, binds the four grids
     * from the intent extra and wires the buttons and tabs. The order matters because the bind
     * methods and listeners read the adapters and the binding, so those must already exist.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Inflated before anything else, because every later step reads its views through this
        // binding, including setContentView.
        binding = ActivityCustomPasterBinding.inflate(getLayoutInflater());
        rxPermissions = new RxPermissions(this);
        permissionDialog = new StoragePermissionDialog(this);
        dialog = new ConfirmDialog(this);
        loadingDialog = new MessageDialog(this);
        recommendAdapter = new PasterThemeAdapter(this);
        expressionAdapter = new PasterThemeAdapter(this);
        weatherAdapter = new PasterThemeAdapter(this);
        foodAdapter = new PasterThemeAdapter(this);
        backgroundView = new ImageView(this);
        setContentView(binding.getRoot());

        // The light-status-bar flag makes the system status icons dark so they stay visible over a
        // light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The spacer view gets exactly the system status bar height, so the content below it
        // starts under the bar rather than behind it.
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        statusBarParams.height = AppUtils.Companion.getStatusBarHeight(this);
        binding.statusBarView.setLayoutParams(statusBarParams);

        menuDialog = new MenuDialog(this);
        feedbackDialog = new FeedbackDialog(this);
        loginDialog = new LoginDialog(this);

        // The four bind methods call getters on this object directly. The launching intent must
        // therefore carry a PasterChooseBean under this key; if it is absent, bean is null and the
        // first bind call throws a NullPointerException.
        PasterChooseBean bean = (PasterChooseBean) getIntent().getSerializableExtra("pasterChooseBean");
        bindRecommendPasters(bean);
        bindExpressionPasters(bean);
        bindWeatherPasters(bean);
        bindFoodPasters(bean);
        // Starts with the recommend tab highlighted. The four tab listeners below keep the rule
        // that exactly one tab uses the _select drawable and only that tab's list is visible.
        binding.recommendTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg_select);
        binding.expressionTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
        binding.weatherTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
        binding.foodTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);

        // Backing out discards the work: if a capture exists (picturePath non-empty), its PNG is
        // deleted so it does not linger in the Paster directory, and the activity finishes without
        // posting any PasterEvent.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!picturePath.isEmpty()) {
                    new File(picturePath).delete();
                }
                finish();
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new capture is needed when none exists yet or when pasterRemoved shows the
                // board changed since the last one; saveScreenshot then shows the backup prompt
                // itself. Otherwise the existing PNG is reused and the prompt is shown directly.
                // For example, the first tap has picturePath "" and goes to saveScreenshot(null).
                if (picturePath.isEmpty() || pasterRemoved) {

                    // Each capture gets a fresh file name, so the previous PNG is removed here;
                    // otherwise it would stay behind in the Paster directory.
                    if (!picturePath.isEmpty()) {
                        new File(picturePath).delete();
                    }
                    saveScreenshot(null);
                } else {
                    // getNoteRemoteBackup holds a millisecond timestamp, which appPayEvent moves
                    // forward by 30 days. A value of 0 or less means backup was never bought, so
                    // the prompt offers to enable it; otherwise it only asks about this
                    // background. Both branches act the same on confirm and close; only the texts
                    // differ.
                    if (AppSettings.INSTANCE.getNoteRemoteBackup() <= 0) {
                        dialog.setup(CustomPasterActivity.this,
                                "开启背景云备份",
                                "开启云备份备份当前背景，是否需要开启？",
                                "同意",
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Dismissed before the next step because
                                        // checkAgeAndStoragePermission reuses this same dialog
                                        // instance with a new setup.
                                        dialog.dismiss();
                                        checkAgeAndStoragePermission();
                                    }

                                    // Declining the backup keeps the local PNG. Its path is used
                                    // as both theme and local URL in a selected PasterThemeBean,
                                    // the event is posted, and the activity finishes.
                                    @Override
                                    public void close() {
                                        Toast.makeText(CustomPasterActivity.this, "保存成功~", Toast.LENGTH_LONG).show();
                                        PasterThemeBean themeBean = new PasterThemeBean();
                                        themeBean.setPasterTheme(picturePath);
                                        themeBean.setLocalUrl(picturePath);
                                        themeBean.setSelected(true);
                                        EventBus.getDefault().post(new PasterEvent(themeBean));
                                        finish();
                                    }
                                });
                        dialog.show();
                    } else {
                        dialog.setup(CustomPasterActivity.this,
                                "背景云备份",
                                "是否需要将该背景云备份？",
                                "同意",
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        dialog.dismiss();
                                        checkAgeAndStoragePermission();
                                    }

                                    @Override
                                    public void close() {
                                        Toast.makeText(CustomPasterActivity.this, "保存成功~", Toast.LENGTH_LONG).show();
                                        PasterThemeBean themeBean = new PasterThemeBean();
                                        themeBean.setPasterTheme(picturePath);
                                        themeBean.setLocalUrl(picturePath);
                                        themeBean.setSelected(true);
                                        EventBus.getDefault().post(new PasterEvent(themeBean));
                                        finish();
                                    }
                                });
                        dialog.show();
                    }
                }
            }
        });

        // Each tab listener shows its own list, hides the other three and moves the _select
        // background to itself. Clicking the already active tab just reapplies the same state.
        binding.recommendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.recommendList.setVisibility(View.VISIBLE);
                binding.expressionList.setVisibility(View.GONE);
                binding.weatherList.setVisibility(View.GONE);
                binding.foodList.setVisibility(View.GONE);
                binding.recommendTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg_select);
                binding.expressionTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.weatherTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.foodTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
            }
        });
        // Same switch as the recommend tab, with the expression list and tab as the active pair.
        binding.expressionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.recommendTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.expressionTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg_select);
                binding.weatherTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.foodTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.recommendList.setVisibility(View.GONE);
                binding.expressionList.setVisibility(View.VISIBLE);
                binding.weatherList.setVisibility(View.GONE);
                binding.foodList.setVisibility(View.GONE);
            }
        });
        // Same switch as the recommend tab, with the weather list and tab as the active pair.
        binding.weatherTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.recommendTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.expressionTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.weatherTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg_select);
                binding.foodTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.recommendList.setVisibility(View.GONE);
                binding.expressionList.setVisibility(View.GONE);
                binding.weatherList.setVisibility(View.VISIBLE);
                binding.foodList.setVisibility(View.GONE);
            }
        });
        // Same switch as the recommend tab, with the food list and tab as the active pair.
        binding.foodTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.recommendTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.expressionTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.weatherTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
                binding.foodTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg_select);
                binding.recommendList.setVisibility(View.GONE);
                binding.expressionList.setVisibility(View.GONE);
                binding.weatherList.setVisibility(View.GONE);
                binding.foodList.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Index of the selected cell in each grid, kept separately so each tab remembers its own
     * choice. All start at 0, so the first click in a grid clears item 0's selected flag before
     * marking the clicked one; the -1 check skips that step when no index is held.
     */
    private int recommendPosition = 0;
    private int expressionPosition = 0;
    private int weatherPosition = 0;
    private int foodPosition = 0;

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * A sticker may be placed when it is free (getPasterVip() is 0) or when the stored VIP expiry
     * is positive and not yet passed. For example, an expiry of 5000 with now at 6000 fails both
     * tests and shows the sign-in toast. The view is built from selectedPasterTag, which the click
     * handler sets before calling here.
     */
    private void showPasterView(int[] location, PasterThemeBean bean) {

        // Read once so both expiry comparisons use the same instant.
        long now = System.currentTimeMillis();
        // VIP pasters are only available while the VIP period has not expired
        if (bean.getPasterVip() == 0 || (AppSettings.INSTANCE.getMineVipTime() > 0 &&
                now <= AppSettings.INSTANCE.getMineVipTime())) {

            // The sticker is added 200 ms later from the board's message queue rather than inside
            // the click callback. selectedPasterTag is read when the runnable runs, not when it is
            // posted.
            binding.pasterBoard.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ConstraintLayout.LayoutParams srcImageLayoutParamsImg = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    srcImageLayoutParamsImg.height = getResources().getDimensionPixelSize(R.dimen.y180);
                    srcImageLayoutParamsImg.width = getResources().getDimensionPixelSize(R.dimen.y180);
                    srcImageLayoutParamsImg.topToTop = 2131297073;
                    srcImageLayoutParamsImg.leftToLeft = 2131297073;

                    // The lambda is the sticker's removal callback. It flags the board as changed
                    // and detaches that exact view from pasterBoard. It returns null because the
                    // Kotlin Unit return is not used here.
                    View copy = AppConfig.Companion.createPasterView(
                            CustomPasterActivity.this,
                            selectedPasterTag,
                            null,
                            new Function1<View, Unit>() {
                                @Override
                                public Unit invoke(View view) {
                                    pasterRemoved = true;
                                    binding.pasterBoard.removeView(view);
                                    return null;
                                }
                            });
                    // Set on adding as well as removing, so the flag in effect means the board
                    // changed since a sticker was last touched. The save button reads it to decide
                    // whether a new capture is needed.
                    pasterRemoved = true;
                    binding.pasterBoard.addView(copy);
                }
            }, 200);

        } else {
            Toast.makeText(this, "连续签到可以获取VIP噢，去任务签到试试吧~", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sets up a 4-column grid over the bean's recommend list. A click moves the single selection
     * marker and places a copy of the clicked sticker. Each grid's position field is separate,
     * while selectedPasterTag is shared by all four grids, so the last click in any tab wins.
     */
    private void bindRecommendPasters(PasterChooseBean bean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recommendAdapter.setPasters(bean.getRecommendPasters());
        binding.recommendList.setLayoutManager(gridLayoutManager);
        binding.recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new PasterThemeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pasterPosition) {
                // The old cell is unmarked before the new one is marked, and notifyItemChanged
                // redraws only those two cells. Example: with recommendPosition 2, clicking 5
                // unmarks 2, marks 5 and stores 5. Clicking the same cell twice unmarks it and
                // then marks it again, so it stays selected.
                if (recommendPosition != -1) {
                    recommendAdapter.getPasters().get(recommendPosition).setSelected(false);
                    recommendAdapter.notifyItemChanged(recommendPosition);
                }
                PasterThemeBean pasterThemeBean = recommendAdapter.getPasters().get(pasterPosition);
                pasterThemeBean.setSelected(true);
                recommendAdapter.notifyItemChanged(pasterPosition);
                recommendPosition = pasterPosition;

                // The clicked cell's tag must be a String or the cast throws a ClassCastException.
                // It is stored before showPasterView because the delayed runnable there reads the
                // field.
                selectedPasterTag = (String) view.getTag();
                int[] location = new int[2];
                // Fills location with the cell's x and y on screen, then hands it to
                // showPasterView together with the bean.
                view.getLocationOnScreen(location);
                showPasterView(location, pasterThemeBean);
            }
        });
    }

    /**
     * Same selection and placement steps as the recommend grid, applied to the expression list
     * with its own adapter and expressionPosition.
     */
    private void bindExpressionPasters(PasterChooseBean bean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        expressionAdapter.setPasters(bean.getExpressionPasters());
        binding.expressionList.setLayoutManager(gridLayoutManager);
        binding.expressionList.setAdapter(expressionAdapter);
        expressionAdapter.setOnItemClickListener(new PasterThemeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pasterPosition) {
                if (expressionPosition != -1) {
                    expressionAdapter.getPasters().get(expressionPosition).setSelected(false);
                    expressionAdapter.notifyItemChanged(expressionPosition);
                }
                PasterThemeBean pasterThemeBean = expressionAdapter.getPasters().get(pasterPosition);
                pasterThemeBean.setSelected(true);
                expressionAdapter.notifyItemChanged(pasterPosition);
                expressionPosition = pasterPosition;

                selectedPasterTag = (String) view.getTag();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                showPasterView(location, pasterThemeBean);
            }
        });
    }

    /**
     * Same selection and placement steps as the recommend grid, applied to the weather list with
     * its own adapter and weatherPosition.
     */
    private void bindWeatherPasters(PasterChooseBean bean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        weatherAdapter.setPasters(bean.getWeatherPasters());
        binding.weatherList.setLayoutManager(gridLayoutManager);
        binding.weatherList.setAdapter(weatherAdapter);
        weatherAdapter.setOnItemClickListener(new PasterThemeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pasterPosition) {
                if (weatherPosition != -1) {
                    weatherAdapter.getPasters().get(weatherPosition).setSelected(false);
                    weatherAdapter.notifyItemChanged(weatherPosition);
                }
                PasterThemeBean pasterThemeBean = weatherAdapter.getPasters().get(pasterPosition);
                pasterThemeBean.setSelected(true);
                weatherAdapter.notifyItemChanged(pasterPosition);
                weatherPosition = pasterPosition;

                selectedPasterTag = (String) view.getTag();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                showPasterView(location, pasterThemeBean);
            }
        });
    }

    /**
     * Same selection and placement steps as the recommend grid, applied to the food list with its
     * own adapter and foodPosition.
     */
    private void bindFoodPasters(PasterChooseBean bean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        foodAdapter.setPasters(bean.getFoodPasters());
        binding.foodList.setLayoutManager(gridLayoutManager);
        binding.foodList.setAdapter(foodAdapter);
        foodAdapter.setOnItemClickListener(new PasterThemeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pasterPosition) {
                if (foodPosition != -1) {
                    foodAdapter.getPasters().get(foodPosition).setSelected(false);
                    foodAdapter.notifyItemChanged(foodPosition);
                }
                PasterThemeBean pasterThemeBean = foodAdapter.getPasters().get(pasterPosition);
                pasterThemeBean.setSelected(true);
                foodAdapter.notifyItemChanged(pasterPosition);
                foodPosition = pasterPosition;

                selectedPasterTag = (String) view.getTag();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                showPasterView(location, pasterThemeBean);
            }
        });
    }

    /**
     * The one confirm dialog behind every prompt in this screen. Each setup call replaces its
     * title, texts and listener, so only one prompt can be pending at a time.
     */
    ConfirmDialog dialog;
    RxPermissions rxPermissions;

    /**
     * Non-cancelable progress dialog, shown only while a result for request code 20003 is handled.
     */
    MessageDialog loadingDialog;

    protected ActivityCustomPasterBinding binding;

    PasterThemeAdapter recommendAdapter;
    PasterThemeAdapter expressionAdapter;
    PasterThemeAdapter weatherAdapter;
    PasterThemeAdapter foodAdapter;

    ImageView backgroundView;

    MenuDialog menuDialog;

    FeedbackDialog feedbackDialog;

    LoginDialog loginDialog;
    /**
     * Tag of the last clicked cell in any of the four grids, read by showPasterView's delayed
     * runnable.
     */
    String selectedPasterTag = "";
    /**
     * Display name taken from the content query in onActivityResult.
     */
    String pictureName = "";
    /**
     * Absolute path of the latest PNG capture. It is empty until saveScreenshot first succeeds.
     * The back and save buttons test it before deleting, and uploadBackgroundAndFinish uploads the
     * file it names.
     */
    String picturePath = "";
    /**
     * Age returned by the date picker. It gates the image step at 18 and is later passed to
     * compressImage.
     */
    int userAge = 0;
    StoragePermissionDialog permissionDialog;
    /**
     * Chooses the branch in uploadBackgroundAndFinish and the order title in wxLoginEvent; it
     * starts false.
     */
    boolean isVip = false;
    boolean pasterRemoved = false;

    /**
     * AppConfig.verifyAge receives two callbacks and decides which one runs. The first walks the
     * user through a birth-date prompt, an image prompt, storage permission and an image pick. The
     * second uploads the current capture at once.
     */
    private void checkAgeAndStoragePermission() {
        AppConfig.Companion.verifyAge(CustomPasterActivity.this,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {

                        // The first prompt asks the user to pick a birth date. Confirming opens a
                        // date picker seeded with the current time formatted as yyyy-MM-dd
                        // HH:mm:ss.
                        dialog.setup(CustomPasterActivity.this,
                                "年龄检测",
                                "18~69岁是合规的年龄阶段，是否选择年龄日期？",
                                "好的",
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        dialog.dismiss();
                                        FaceImageUtil.Companion.createDatePicker(CustomPasterActivity.this, new Function1<Integer, Unit>() {
                                            @Override
                                            public Unit invoke(Integer age) {
                                                // The age is stored before the check so
                                                // onActivityResult can later pass it to
                                                // compressImage. Only the lower bound of 18 is
                                                // tested here: 17 shows the retry toast and stops
                                                // the flow, while 18 moves on to the image prompt.
                                                userAge = age;
                                                if (userAge >= 18) {
                                                    dialog.setup(CustomPasterActivity.this, "图片年龄检测", "18~69岁是合规的年龄阶段，是否选择要检测的图片？", "好的", new ConfirmDialog.ConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            dialog.dismiss();
                                                            // The current grant is written into AppConfig first
                                                            // and then read back, so permissionStatus reflects
                                                            // the state at this moment.
                                                            AppConfig.Companion.
                                                                    setWriteStorageGranted(ContextCompat.checkSelfPermission(CustomPasterActivity.this,
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                                            == PackageManager.PERMISSION_GRANTED);

                                                            boolean permissionStatus = AppConfig.Companion.isWriteStorageGranted();

                                                            // When write access is already granted, the picker
                                                            // opens for a single image, images only and no
                                                            // camera, and its result arrives in onActivityResult
                                                            // under code 2013. The return skips the explanation
                                                            // dialog and the permission request below.
                                                            if (permissionStatus) {
                                                                MediaPicker.Companion.from(CustomPasterActivity.this)
                                                                        .choose(MimeType.INSTANCE.ofImage())
                                                                        .countable(true)
                                                                        .capture(false)
                                                                        .showSingleMediaType(true)
                                                                        .captureStrategy(
                                                                                new CaptureStrategy(true, "com.symevik.youbeier", "open")
                                                                        )
                                                                        .imageEngine(new DefaultImageEngine())
                                                                        .maxSelectable(1)
                                                                        .originalEnable(true)
                                                                        .maxOriginalSize(5)
                                                                        .setOnSelectedListener(new Function2<List<? extends Uri>, List<String>, Unit>() {
                                                                            @Override
                                                                            public Unit invoke(@NonNull List<? extends Uri> result, @NonNull List<String> cutList) {
                                                                                return null;
                                                                            }
                                                                        }).forResult(2013, "image");
                                                                return;
                                                            }

                                                            // Without the grant, the explanation dialog is
                                                            // posted 20 ms later so it appears alongside the
                                                            // system permission request. It is dismissed in the
                                                            // callback whatever the answer.
                                                            CustomPasterActivity.this.binding.pasterBoard.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    permissionDialog.setContent("存储权限说明", "我们需要您的存储权限，将用于保存贴纸背景、设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片/视频保存(选择、或分享)。");
                                                                    permissionDialog.show();
                                                                }
                                                            }, 20);

                                                            // RxPermissions emits true only when both read and
                                                            // write storage are granted. On false, the
                                                            // explanation is dismissed and nothing else happens,
                                                            // so the user has to start the flow again.
                                                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                                                    .subscribe(new Consumer<Boolean>() {
                                                                        @Override
                                                                        public void accept(Boolean granted) throws Exception {
                                                                            if (permissionDialog.isShowing()) {
                                                                                permissionDialog.dismiss();
                                                                            }
                                                                            if (granted) {
                                                                                MediaPicker.Companion.from(CustomPasterActivity.this)
                                                                                        .choose(MimeType.INSTANCE.ofImage())
                                                                                        .countable(true)
                                                                                        .capture(false)
                                                                                        .showSingleMediaType(true)
                                                                                        .captureStrategy(
                                                                                                new CaptureStrategy(true, "com.symevik.youbeier", "open")
                                                                                        )
                                                                                        .imageEngine(new DefaultImageEngine())
                                                                                        .maxSelectable(1)
                                                                                        .originalEnable(true)
                                                                                        .maxOriginalSize(5)
                                                                                        .setOnSelectedListener(new Function2<List<? extends Uri>, List<String>, Unit>() {
                                                                                            @Override
                                                                                            public Unit invoke(@NonNull List<? extends Uri> result, @NonNull List<String> cutList) {
                                                                                                return null;
                                                                                            }
                                                                                        }).forResult(2013, "image");
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                    dialog.show();
                                                } else {
                                                    Toast.makeText(CustomPasterActivity.this, "您选择的年龄不符，请重新选择时间~", Toast.LENGTH_LONG).show();
                                                }

                                                return null;
                                            }
                                        }).setCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                                    }
                                });
                        dialog.show();

                        return null;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        uploadBackgroundAndFinish();

                        return null;
                    }
                });
    }

    /**
     * Uploads the PNG at picturePath with Bmob's uploadblock, then asks whether to share it
     * publicly. Both isVip branches take the same steps and differ only in whether the share
     * counter is raised before or after the local file is deleted. Each finishing path posts a
     * PasterEvent carrying the remote URL and closes the activity.
     */
    private void uploadBackgroundAndFinish() {
        if (isVip) {
            BmobFile bmobFile = new BmobFile(new File(picturePath));
            bmobFile.uploadblock(new UploadFileListener() {
                @Override
                public void done(BmobException e) {
                    // If the upload fails, a toast is shown and the activity stays open with the
                    // local PNG kept, so the user can try again.
                    if (e != null) {
                        Toast.makeText(CustomPasterActivity.this, "上传失败，请稍候再试~", Toast.LENGTH_LONG).show();
                        return;
                    }
                    PasterThemeBean themeBean = new PasterThemeBean();
                    // The remote URL replaces the local path in both fields, so receivers of the
                    // event load the uploaded copy.
                    themeBean.setPasterTheme(bmobFile.getFileUrl());
                    themeBean.setSelected(true);
                    themeBean.setLocalUrl(bmobFile.getFileUrl());

                    dialog.setup(CustomPasterActivity.this,
                            "背景共享资源",
                            "共享后可体验更多公共背景资源，是否共享？",
                            "同意",
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();

                                    PasterBgCommon pasterBgCommon = new PasterBgCommon();
                                    pasterBgCommon.setPasterBgUrl(bmobFile.getFileUrl());
                                    pasterBgCommon.setPasterBgGrade(1);
                                    // The save callback runs the same steps whether or not e
                                    // reports an error: delete the local PNG, add 2 to the note
                                    // common limit counter, post the event and finish.
                                    pasterBgCommon.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String s, BmobException e) {
                                            if (!picturePath.isEmpty()) {
                                                new File(picturePath).delete();
                                            }
                                            // Sharing is rewarded by raising the stored counter by
                                            // 2; for example, 3 becomes 5.
                                            AppSettings.INSTANCE.setNoteCommonLimitTimes(AppSettings.INSTANCE.getNoteCommonLimitTimes() + 2);
                                            EventBus.getDefault().post(new PasterEvent(themeBean));
                                            finish();
                                        }
                                    });

                                }

                                @Override
                                public void close() {
                                    // Declining to share still deletes the local PNG, because the
                                    // posted bean now points at the uploaded URL.
                                    if (!picturePath.isEmpty()) {
                                        new File(picturePath).delete();
                                    }
                                    EventBus.getDefault().post(new PasterEvent(themeBean));
                                    finish();
                                }
                            });
                    dialog.show();
                }
            });
        } else {
            // Non-VIP path: the same upload, prompt and cleanup as above.
            BmobFile bmobFile = new BmobFile(new File(picturePath));
            bmobFile.uploadblock(new UploadFileListener() {
                @Override
                public void done(BmobException e) {
                    if (e != null) {
                        Toast.makeText(CustomPasterActivity.this, "上传失败，请稍候再试~", Toast.LENGTH_LONG).show();
                        return;
                    }
                    PasterThemeBean themeBean = new PasterThemeBean();
                    themeBean.setPasterTheme(bmobFile.getFileUrl());
                    themeBean.setSelected(true);
                    themeBean.setLocalUrl(bmobFile.getFileUrl());

                    dialog.setup(CustomPasterActivity.this,
                            "背景共享资源",
                            "共享后可体验更多公共背景资源，是否共享？",
                            "同意",
                            new ConfirmDialog.ConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();

                                    PasterBgCommon pasterBgCommon = new PasterBgCommon();
                                    pasterBgCommon.setPasterBgUrl(bmobFile.getFileUrl());
                                    pasterBgCommon.setPasterBgGrade(1);
                                    pasterBgCommon.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String s, BmobException e) {
                                            AppSettings.INSTANCE.setNoteCommonLimitTimes(AppSettings.INSTANCE.getNoteCommonLimitTimes() + 2);
                                            if (!picturePath.isEmpty()) {
                                                new File(picturePath).delete();
                                            }
                                            EventBus.getDefault().post(new PasterEvent(themeBean));
                                            finish();
                                        }
                                    });

                                }

                                @Override
                                public void close() {
                                    if (!picturePath.isEmpty()) {
                                        new File(picturePath).delete();
                                    }
                                    EventBus.getDefault().post(new PasterEvent(themeBean));
                                    finish();
                                }
                            });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Waits 200 ms, hides the sticker controls, draws the board onto a white bitmap, halves it,
     * writes it as a PNG and restores the controls. It then shows the backup prompt. resultUri
     * plays no part in the capture.
     */
    private void saveScreenshot(Uri resultUri) {
        // Closes any prompt still showing before the capture; the same dialog is set up again once
        // the file is written.
        dialog.dismiss();

        binding.pasterBoard.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // hide the paster controls so they are not part of the captured image
                    for (int index = 0; index <= binding.pasterBoard.getChildCount() - 1; index++) {
                        View paster = binding.pasterBoard.getChildAt(index);
                        if (paster.getId() != R.id.imageView) {
                            continue;
                        }
                        TextView pasterDelete = paster.findViewById(R.id.pasterDelete);
                        CardView pasterCard = paster.findViewById(R.id.pasterCard);
                        FrameLayout pasterFrame = paster.findViewById(R.id.pasterFrame);
                        pasterDelete.setVisibility(View.GONE);
                        pasterCard.setRadius(0);
                        pasterFrame.setBackgroundColor(Color.parseColor("#00000000"));
                    }

                    // The matrix scales both dimensions by 0.5 for the second bitmap.
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f, 0.5f);   //长和宽放大缩小的比例
                    // A full-size ARGB_8888 copy of the board uses 4 bytes per pixel. For a
                    // 1080×1920 board that is 8,294,400 bytes before scaling.
                    Bitmap bitmap = Bitmap.createBitmap(binding.pasterBoard.getWidth(), binding.pasterBoard.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The white fill means areas the board leaves transparent come out white in
                    // the PNG.
                    canvas.drawColor(Color.WHITE);
                    binding.pasterBoard.draw(canvas);
                    // Applies the matrix to the whole first bitmap. A 1080×1920 board becomes
                    // 540×960, and filter=false makes the scaling use nearest-neighbour sampling.
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, binding.pasterBoard.getWidth(), binding.pasterBoard.getHeight(), matrix, false);
                    // Stored under app-private files in a Paster folder, which is created if
                    // missing.
                    File directory = new File(getFilesDir(), "Paster");

                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    // The name is the md5 of the current millisecond time, so saves in different
                    // milliseconds get different files.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    String md5Name = AppUtils.Companion.md5(timestamp);

                    Log.i("DSAI", "DDD::pathPic:md5Name:" + md5Name);

                    String picName = md5Name + ".png";
                    File file = new File(directory, picName);
                    if (!file.exists() && !file.isDirectory()) {
                        file.createNewFile();
                    }

                    // The stream is opened through the content resolver on a file Uri and closed
                    // in the finally block below.
                    OutputStream outputStream = getContentResolver().openOutputStream(Uri.fromFile(file));

                    try {
                        // PNG is lossless, so the quality value of 100 is ignored by
                        // Bitmap.compress.
                        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        // Set only after compress and flush return, so a failure before this point
                        // leaves the previous path in place.
                        picturePath = file.getAbsolutePath();

                        // restore the paster controls after capturing
                        for (int index = 0; index <= binding.pasterBoard.getChildCount() - 1; index++) {
                            View paster = binding.pasterBoard.getChildAt(index);
                        if (paster.getId() != R.id.imageView) {
                            continue;
                        }
                            TextView pasterDelete = paster.findViewById(R.id.pasterDelete);
                            CardView pasterCard = paster.findViewById(R.id.pasterCard);
                            FrameLayout pasterFrame = paster.findViewById(R.id.pasterFrame);
                            pasterDelete.setVisibility(View.VISIBLE);
                            pasterCard.setRadius(15);
                            pasterFrame.setBackgroundResource(R.drawable.shape_pasterboard_select_bg);
                        }

                        // Same backup prompt as the save button uses when it reuses an existing
                        // capture; the choice between the two texts follows the same expiry test.
                        if (AppSettings.INSTANCE.getNoteRemoteBackup() <= 0) {
                                dialog.setup(CustomPasterActivity.this,
                                        "开启背景云备份",
                                        "开启云备份备份当前背景，是否需要开启？",
                                        "同意",
                                        new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                dialog.dismiss();
                                                checkAgeAndStoragePermission();
                                            }

                                            @Override
                                            public void close() {
                                                Toast.makeText(CustomPasterActivity.this, "保存成功~", Toast.LENGTH_LONG).show();
                                                PasterThemeBean themeBean = new PasterThemeBean();
                                                themeBean.setPasterTheme(picturePath);
                                                themeBean.setLocalUrl(picturePath);
                                                themeBean.setSelected(true);
                                                EventBus.getDefault().post(new PasterEvent(themeBean));
                                                finish();
                                            }
                                        });
                                dialog.show();
                        } else {
                            dialog.setup(CustomPasterActivity.this,
                                    "背景云备份",
                                    "是否需要将该背景云备份？",
                                    "同意",
                                    new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            dialog.dismiss();
                                            checkAgeAndStoragePermission();
                                        }

                                        @Override
                                        public void close() {
                                            Toast.makeText(CustomPasterActivity.this, "保存成功~", Toast.LENGTH_LONG).show();
                                            PasterThemeBean themeBean = new PasterThemeBean();
                                            themeBean.setPasterTheme(picturePath);
                                            themeBean.setLocalUrl(picturePath);
                                            themeBean.setSelected(true);
                                            EventBus.getDefault().post(new PasterEvent(themeBean));
                                            finish();
                                        }
                                    });
                            dialog.show();
                        }
                    } finally {
                        // Runs even if compress or the prompt setup throws, freeing both bitmaps
                        // and closing the stream. The PNG on disk is unaffected.
                        bitmap.recycle();
                        newBitmap.recycle();
                        outputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CustomPasterActivity.this, "保存失败，请稍候再试~", Toast.LENGTH_LONG).show();
                }
            }
        }, 200);
    }

    /**
     * Handles AppLoginEvent, which follows the loginWeixin call in onActivityResult. For type 0 it
     * shows a loading dialog and requests an order priced by getPasterPriceFen, with an order
     * title chosen by isVip. The returned PayEntity goes to WxPay.pay. Other types are ignored.
     */
    @Subscribe
    public void wxLoginEvent(AppLoginEvent event) {
        if (event.getType() == 0) {
            AppConfig.Companion.showLoadingDialog("请稍等", CustomPasterActivity.this);
            if (isVip) {

                AppConfig.Companion.requestWxPay(
                        CustomPasterActivity.this,
                        new WxPay.PayRequest(
                                AppConfig.Companion.getWxAppId(),
                                "开通V权限",
                                AppConfig.Companion.getPasterPriceFen()),
                        new Function1<WxPay.PayEntity, Unit>() {
                            @Override
                            public Unit invoke(WxPay.PayEntity payEntity) {

                                WxPay.pay(CustomPasterActivity.this, payEntity);

                                return null;
                            }
                        });
            }else {
                AppConfig.Companion.requestWxPay(
                        CustomPasterActivity.this,
                        new WxPay.PayRequest(
                                AppConfig.Companion.getWxAppId(),
                                "备忘图片数据云备份",
                                AppConfig.Companion.getPasterPriceFen()),
                        new Function1<WxPay.PayEntity, Unit>() {
                            @Override
                            public Unit invoke(WxPay.PayEntity payEntity) {

                                WxPay.pay(CustomPasterActivity.this, payEntity);

                                return null;
                            }
                        });
            }
        }
    }

    /**
     * For type 0, extends cloud backup by 30 days, changes two AppConfig prices and uploads the
     * current capture.
     */
    @Subscribe
    public void appPayEvent(PayEvent event) {
        if (event.getType() == 0) {
            // extend the cloud backup period by 30 days
            long cloudTime = Math.max(AppSettings.INSTANCE.getNoteRemoteBackup(), System.currentTimeMillis());
            // 30 days is 2,592,000,000 ms, more than the int maximum of 2,147,483,647, so the
            // 1000L literal keeps the whole product in long arithmetic.
            long cloudTimeInt = 1000L * 60 * 60 * 24 * 30;
            AppSettings.INSTANCE.setNoteRemoteBackup(cloudTime + cloudTimeInt);
            AppSettings.INSTANCE.setAppTestFlag(false);

            // Updates the price and coin cost held in AppConfig before the upload starts.
            AppConfig.Companion.setPasterPriceFen(80);
            AppConfig.Companion.setCoinCost(800);
            uploadBackgroundAndFinish();
        }
    }

    /**
     * Handles two request codes. 20003 reads the picked item's display name and starts a capture.
     * 2013 comes from the MediaPicker opened in checkAgeAndStoragePermission and leads to
     * loginWeixin. Other codes, or results other than RESULT_OK, do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 20003 && resultCode == RESULT_OK) {
            // The loading dialog cannot be dismissed by the user. saveScreenshot only schedules
            // the capture 200 ms later, so this dialog is dismissed before the file is written.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("请稍候...");
            loadingDialog.show();

            binding.pasterBoard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri selectedImage = intent.getData();
                    Cursor cursor = getContentResolver().query(selectedImage, null, null, null,
                            null);
                    if (cursor != null) {
                        // "_display_name" is the standard display-name column of a content query.
                        // The cursor is moved to its first row before reading and closed straight
                        // after.
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        cursor.moveToFirst();

                        pictureName = cursor.getString(columnIndex);
                        cursor.close();
                    }

                    saveScreenshot(selectedImage);
                    loadingDialog.dismiss();
                }
            }, 10);


        } else if (requestCode == 2013 && resultCode == RESULT_OK) {

            // The picker allowed one image, so only the first path is used. compressImage receives
            // the age chosen earlier, and its callback moves on to loginWeixin whatever integer it
            // reports.
            ArrayList<String> imagePaths = (ArrayList<String>) MediaPicker.Companion.obtainPathResult(intent);
            FaceImageUtil.Companion.compressImage(CustomPasterActivity.this, userAge, imagePaths.get(0), new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    AppConfig.Companion.loginWeixin(CustomPasterActivity.this);
                    return null;
                }
            });
        }
    }
}
