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
import event.AppPayEvent;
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

import d6.a_2;
import d6.l_2;

import adapter.PasterAdapter;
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
import dialog.PermissionDialog;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import n6.c_2;
import n6.m_2;

import u5.r_2;

import y4.f_2;

public class CustomPasterActivity extends YXBaseActivity {

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        binding = ActivityCustomPasterBinding.inflate(getLayoutInflater());
        rxPermissions = new RxPermissions(this);
        permissionDialog = new PermissionDialog(this);
        dialog = new ConfirmDialog(this);
        loadingDialog = new MessageDialog(this);
        recommendAdapter = new PasterAdapter(this);
        expressionAdapter = new PasterAdapter(this);
        weatherAdapter = new PasterAdapter(this);
        foodAdapter = new PasterAdapter(this);
        backgroundView = new ImageView(this);
        setContentView(binding.getRoot());

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTitle.height = AppUtils.Companion.getStatusBarHeight(this);
        binding.statusBarView.setLayoutParams(paramsTitle);

        helper = new MenuDialog(this);
        shareHelper = new FeedbackDialog(this);
        pasterHelper = new LoginDialog(this);

        PasterChooseBean bean = (PasterChooseBean) getIntent().getSerializableExtra("pasterChooseBean");
        bindRecommendPasters(bean);
        bindExpressionPasters(bean);
        bindWeatherPasters(bean);
        bindFoodPasters(bean);
        binding.recommendTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg_select);
        binding.expressionTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
        binding.weatherTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);
        binding.foodTab.setBackgroundResource(R.drawable.app_home_xml_topbar_bg);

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

                if (picturePath.isEmpty() || pasterRemoved) {

                    if (!picturePath.isEmpty()) {
                        new File(picturePath).delete();
                    }
                    saveScreenshot(null);
                } else {
                    if (AppSettings.INSTANCE.getCloudBackupExpireTime() <= 0) {
                        dialog.setupChoice(CustomPasterActivity.this,
                                "开启背景云备份",
                                "开启云备份备份当前背景，是否需要开启？",
                                "同意",
                                new ConfirmDialog.ConfirmActionListener() {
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
                                        c_2.c().k(new PasterEvent(themeBean));
                                        finish();
                                    }
                                });
                        dialog.show();
                    } else {
                        dialog.setupChoice(CustomPasterActivity.this,
                                "背景云备份",
                                "是否需要将该背景云备份？",
                                "同意",
                                new ConfirmDialog.ConfirmActionListener() {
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
                                        c_2.c().k(new PasterEvent(themeBean));
                                        finish();
                                    }
                                });
                        dialog.show();
                    }
                }
            }
        });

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

    private int recommendPosition = 0;
    private int expressionPosition = 0;
    private int weatherPosition = 0;
    private int foodPosition = 0;

    @Override
    public void initData() {

    }

    private void showPasterView(int[] location, PasterThemeBean bean) {

        long now = System.currentTimeMillis();
        // VIP pasters are only available while the VIP period has not expired
        if (bean.getPasterVip() == 0 || (AppSettings.INSTANCE.getVipExpireTime() > 0 &&
                now <= AppSettings.INSTANCE.getVipExpireTime())) {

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

                    View copy = AppConfig.Companion.createPasterView(
                            CustomPasterActivity.this,
                            selectedPasterTag,
                            null,
                            new l_2<View, r_2>() {
                                @Override
                                public r_2 invoke(View view) {
                                    pasterRemoved = true;
                                    binding.pasterBoard.removeView(view);
                                    return null;
                                }
                            });
                    pasterRemoved = true;
                    binding.pasterBoard.addView(copy);
                }
            }, 200);

        } else {
            Toast.makeText(this, "连续签到可以获取VIP噢，去任务签到试试吧~", Toast.LENGTH_LONG).show();
        }

    }

    private void bindRecommendPasters(PasterChooseBean bean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recommendAdapter.setData(bean.getRecommendPasters());
        binding.recommendList.setLayoutManager(gridLayoutManager);
        binding.recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new PasterAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pasterPosition) {
                if (recommendPosition != -1) {
                    ((PasterThemeBean) recommendAdapter.getData().get(recommendPosition)).setSelected(false);
                    recommendAdapter.notifyItemChanged(recommendPosition);
                }
                PasterThemeBean pasterThemeBean = (PasterThemeBean) recommendAdapter.getData().get(pasterPosition);
                pasterThemeBean.setSelected(true);
                recommendAdapter.notifyItemChanged(pasterPosition);
                recommendPosition = pasterPosition;

                selectedPasterTag = (String) view.getTag();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                showPasterView(location, pasterThemeBean);
            }
        });
    }

    private void bindExpressionPasters(PasterChooseBean bean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        expressionAdapter.setData(bean.getExpressionPasters());
        binding.expressionList.setLayoutManager(gridLayoutManager);
        binding.expressionList.setAdapter(expressionAdapter);
        expressionAdapter.setOnItemClickListener(new PasterAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pasterPosition) {
                if (expressionPosition != -1) {
                    ((PasterThemeBean) expressionAdapter.getData().get(expressionPosition)).setSelected(false);
                    expressionAdapter.notifyItemChanged(expressionPosition);
                }
                PasterThemeBean pasterThemeBean = (PasterThemeBean) expressionAdapter.getData().get(pasterPosition);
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

    private void bindWeatherPasters(PasterChooseBean bean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        weatherAdapter.setData(bean.getWeatherPasters());
        binding.weatherList.setLayoutManager(gridLayoutManager);
        binding.weatherList.setAdapter(weatherAdapter);
        weatherAdapter.setOnItemClickListener(new PasterAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pasterPosition) {
                if (weatherPosition != -1) {
                    ((PasterThemeBean) weatherAdapter.getData().get(weatherPosition)).setSelected(false);
                    weatherAdapter.notifyItemChanged(weatherPosition);
                }
                PasterThemeBean pasterThemeBean = (PasterThemeBean) weatherAdapter.getData().get(pasterPosition);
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

    private void bindFoodPasters(PasterChooseBean bean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        foodAdapter.setData(bean.getFoodPasters());
        binding.foodList.setLayoutManager(gridLayoutManager);
        binding.foodList.setAdapter(foodAdapter);
        foodAdapter.setOnItemClickListener(new PasterAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pasterPosition) {
                if (foodPosition != -1) {
                    ((PasterThemeBean) foodAdapter.getData().get(foodPosition)).setSelected(false);
                    foodAdapter.notifyItemChanged(foodPosition);
                }
                PasterThemeBean pasterThemeBean = (PasterThemeBean) foodAdapter.getData().get(pasterPosition);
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

    ConfirmDialog dialog;
    RxPermissions rxPermissions;

    MessageDialog loadingDialog;

    protected ActivityCustomPasterBinding binding;

    PasterAdapter recommendAdapter;
    PasterAdapter expressionAdapter;
    PasterAdapter weatherAdapter;
    PasterAdapter foodAdapter;

    ImageView backgroundView;

    MenuDialog helper;

    FeedbackDialog shareHelper;

    LoginDialog pasterHelper;
    String selectedPasterTag = "";
    String pictureName = "";
    String picturePath = "";
    int userAge = 0;
    PermissionDialog permissionDialog;
    boolean isVip = false;
    boolean pasterRemoved = false;

    private void checkAgeAndStoragePermission() {
        AppConfig.Companion.verifyAge(CustomPasterActivity.this,
                new a_2<r_2>() {
                    @Override
                    public r_2 invoke() {

                        dialog.setupConfirm(CustomPasterActivity.this,
                                "年龄检测",
                                "18~69岁是合规的年龄阶段，是否选择年龄日期？",
                                "好的",
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        dialog.dismiss();
                                        FaceImageUtil.INSTANCE.pickAge(CustomPasterActivity.this, new l_2<Integer, r_2>() {
                                            @Override
                                            public r_2 invoke(Integer age) {
                                                userAge = age;
                                                if (userAge >= 18) {
                                                    dialog.setupConfirm(CustomPasterActivity.this, "图片年龄检测", "18~69岁是合规的年龄阶段，是否选择要检测的图片？", "好的", new ConfirmDialog.ConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            dialog.dismiss();
                                                            AppConfig.Companion.
                                                                    setStorageGranted(ContextCompat.checkSelfPermission(CustomPasterActivity.this,
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                                            == PackageManager.PERMISSION_GRANTED);

                                                            boolean permissionStatus = AppConfig.Companion.isStorageGranted();

                                                            if (permissionStatus) {
                                                                com.symevik.localres.a_2.c(CustomPasterActivity.this)
                                                                        .a(com.symevik.localres.b_2.h())
                                                                        .c(true)
                                                                        .a(false)
                                                                        .k(true)
                                                                        .b(
                                                                                new q3.b_2(true, "com.symevik.youbeier", "open")
                                                                        )
                                                                        .e(new o3.a_2())
                                                                        .g(1)
                                                                        .h(true)
                                                                        .f(5)
                                                                        .i(new x3.c_2() {
                                                                            @Override
                                                                            public void a(@NonNull List<Uri> result, @NonNull List<String> cutList) {

                                                                            }
                                                                        }).d(2013, "image");
                                                                return;
                                                            }

                                                            CustomPasterActivity.this.binding.pasterBoard.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    permissionDialog.setContent("存储权限说明", "我们需要您的存储权限，将用于保存贴纸背景、设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片/视频保存(选择、或分享)。");
                                                                    permissionDialog.show();
                                                                }
                                                            }, 20);

                                                            rxPermissions.l(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                                                    .subscribe(new f_2<Boolean>() {
                                                                        @Override
                                                                        public void accept(Boolean aBoolean) throws Exception {
                                                                            if (permissionDialog.isShowing()) {
                                                                                permissionDialog.dismiss();
                                                                            }
                                                                            if (aBoolean) {
                                                                                com.symevik.localres.a_2.c(CustomPasterActivity.this)
                                                                                        .a(com.symevik.localres.b_2.h())
                                                                                        .c(true)
                                                                                        .a(false)
                                                                                        .k(true)
                                                                                        .b(
                                                                                                new q3.b_2(true, "com.symevik.youbeier", "open")
                                                                                        )
                                                                                        .e(new o3.a_2())
                                                                                        .g(1)
                                                                                        .h(true)
                                                                                        .f(5)
                                                                                        .i(new x3.c_2() {
                                                                                            @Override
                                                                                            public void a(@NonNull List<Uri> result, @NonNull List<String> cutList) {

                                                                                            }
                                                                                        }).d(2013, "image");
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
                new a_2<r_2>() {
                    @Override
                    public r_2 invoke() {
                        uploadBackgroundAndFinish();

                        return null;
                    }
                });
    }

    private void uploadBackgroundAndFinish() {
        if (isVip) {
            BmobFile bmobFile = new BmobFile(new File(picturePath));
            bmobFile.uploadblock(new UploadFileListener() {
                @Override
                public void done(BmobException e) {
                    PasterThemeBean themeBean = new PasterThemeBean();
                    themeBean.setPasterTheme(bmobFile.getFileUrl());
                    themeBean.setSelected(true);
                    themeBean.setLocalUrl(bmobFile.getFileUrl());

                    dialog.setupChoice(CustomPasterActivity.this,
                            "背景共享资源",
                            "共享后可体验更多公共背景资源，是否共享？",
                            "同意",
                            new ConfirmDialog.ConfirmActionListener() {
                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();

                                    PasterBgCommon pasterBgCommon = new PasterBgCommon();
                                    pasterBgCommon.setPasterBgUrl(bmobFile.getFileUrl());
                                    pasterBgCommon.setPasterBgGrade(1);
                                    pasterBgCommon.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String s, BmobException e) {
                                            if (!picturePath.isEmpty()) {
                                                new File(picturePath).delete();
                                            }
                                            AppSettings.INSTANCE.setPoints(AppSettings.INSTANCE.getPoints() + 2);
                                            finish();
                                        }
                                    });

                                }

                                @Override
                                public void close() {
                                    if (!picturePath.isEmpty()) {
                                        new File(picturePath).delete();
                                    }
                                    c_2.c().k(new PasterEvent(themeBean));
                                    finish();
                                }
                            });
                    dialog.show();
                }
            });
        } else {

            // extend the cloud backup period by 30 days
            long cloudTime = AppSettings.INSTANCE.getCloudBackupExpireTime() != 0 ? AppSettings.INSTANCE.getCloudBackupExpireTime() : System.currentTimeMillis();
            long cloudTimeInt = 1000L * 60 * 60 * 24 * 30;
            AppSettings.INSTANCE.setCloudBackupExpireTime(cloudTime + cloudTimeInt);
            AppSettings.INSTANCE.setBackupPending(false);

            AppConfig.Companion.setQuality(80);
            AppConfig.Companion.setMaxSize(800);

            BmobFile bmobFile = new BmobFile(new File(picturePath));
            bmobFile.uploadblock(new UploadFileListener() {
                @Override
                public void done(BmobException e) {
                    PasterThemeBean themeBean = new PasterThemeBean();
                    themeBean.setPasterTheme(bmobFile.getFileUrl());
                    themeBean.setSelected(true);
                    themeBean.setLocalUrl(bmobFile.getFileUrl());

                    dialog.setupChoice(CustomPasterActivity.this,
                            "背景共享资源",
                            "共享后可体验更多公共背景资源，是否共享？",
                            "同意",
                            new ConfirmDialog.ConfirmActionListener() {

                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();

                                    PasterBgCommon pasterBgCommon = new PasterBgCommon();
                                    pasterBgCommon.setPasterBgUrl(bmobFile.getFileUrl());
                                    pasterBgCommon.setPasterBgGrade(1);
                                    pasterBgCommon.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String s, BmobException e) {
                                            AppSettings.INSTANCE.setPoints(AppSettings.INSTANCE.getPoints() + 2);
                                            if (!picturePath.isEmpty()) {
                                                new File(picturePath).delete();
                                            }

                                            finish();
                                        }
                                    });

                                }

                                @Override
                                public void close() {
                                    if (!picturePath.isEmpty()) {
                                        new File(picturePath).delete();
                                    }
                                    c_2.c().k(new PasterEvent(themeBean));
                                    finish();
                                }
                            });
                    dialog.show();
                }
            });
        }
    }

    private void saveScreenshot(Uri resultUri) {
        dialog.dismiss();

        binding.pasterBoard.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // hide the paster controls so they are not part of the captured image
                    for (int index = 0; index <= binding.pasterBoard.getChildCount() - 1; index++) {
                        View paster = binding.pasterBoard.getChildAt(index);
                        TextView pasterRemove = (TextView) paster.findViewById(R.id.trValue11);
                        CardView pasterWrapper = (CardView) paster.findViewById(R.id.trValue14);
                        FrameLayout pasterWrapper11 = (FrameLayout) paster.findViewById(R.id.trValue13);
                        pasterRemove.setVisibility(View.GONE);
                        pasterWrapper.setRadius(0);
                        pasterWrapper11.setBackgroundColor(Color.parseColor("#00000000"));
                    }

                    Matrix m = new Matrix();
                    m.postScale(0.5f, 0.5f);   //长和宽放大缩小的比例
                    Bitmap bitmap = Bitmap.createBitmap(binding.pasterBoard.getWidth(), binding.pasterBoard.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(bitmap);
                    cv.drawColor(Color.WHITE);
                    binding.pasterBoard.draw(cv);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, binding.pasterBoard.getWidth(), binding.pasterBoard.getHeight(), m, false);
                    File directory = new File(getFilesDir(), "Paster");

                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    String prefix = String.valueOf(System.currentTimeMillis());
                    String pathPic = AppUtils.Companion.md5(prefix);

                    Log.i("DSAI", "DDD::pathPic:md5Name:" + pathPic);

                    String picName = pathPic + ".png";
                    File file = new File(directory, picName);
                    if (!file.exists() && !file.isDirectory()) {
                        file.createNewFile();
                    }

                    OutputStream fos = getContentResolver().openOutputStream(Uri.fromFile(file));

                    try {
                        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        picturePath = file.getAbsolutePath();

                        // restore the paster controls after capturing
                        for (int index = 0; index <= binding.pasterBoard.getChildCount() - 1; index++) {
                            View paster = binding.pasterBoard.getChildAt(index);
                            TextView pasterRemove = (TextView) paster.findViewById(R.id.trValue11);
                            CardView pasterWrapper = (CardView) paster.findViewById(R.id.trValue14);
                            FrameLayout pasterWrapper11 = (FrameLayout) paster.findViewById(R.id.trValue13);
                            pasterRemove.setVisibility(View.VISIBLE);
                            pasterWrapper.setRadius(15);
                            pasterWrapper11.setBackgroundResource(R.drawable.shape_pasterboard_select_bg);
                        }

                        if (AppSettings.INSTANCE.getCloudBackupExpireTime() <= 0) {
                                dialog.setupChoice(CustomPasterActivity.this,
                                        "开启背景云备份",
                                        "开启云备份备份当前背景，是否需要开启？",
                                        "同意",
                                        new ConfirmDialog.ConfirmActionListener() {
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
                                                c_2.c().k(new PasterEvent(themeBean));
                                                finish();
                                            }
                                        });
                                dialog.show();
                        } else {
                            dialog.setupChoice(CustomPasterActivity.this,
                                    "背景云备份",
                                    "是否需要将该背景云备份？",
                                    "同意",
                                    new ConfirmDialog.ConfirmActionListener() {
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
                                            c_2.c().k(new PasterEvent(themeBean));
                                            finish();
                                        }
                                    });
                            dialog.show();
                        }
                    } finally {
                        bitmap.recycle();
                        newBitmap.recycle();
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    @m_2
    public void wxLoginEvent(AppLoginEvent event) {
        if (event.getType() == 0) {
            AppConfig.Companion.showLoading("请稍等", CustomPasterActivity.this);
            if (isVip) {

                AppConfig.Companion.createOrder(
                        CustomPasterActivity.this,
                        new WxPay.PayRequest(
                                AppConfig.Companion.getAmount(),
                                "开通V权限",
                                AppConfig.Companion.getAccountId()),
                        new l_2<WxPay.PayEntity, r_2>() {
                            @Override
                            public r_2 invoke(WxPay.PayEntity payEntity) {

                                WxPay.INSTANCE.pay(CustomPasterActivity.this, payEntity);

                                return null;
                            }
                        });
            }else {
                AppConfig.Companion.createOrder(
                        CustomPasterActivity.this,
                        new WxPay.PayRequest(
                                AppConfig.Companion.getAmount(),
                                "备忘图片数据云备份",
                                AppConfig.Companion.getAccountId()),
                        new l_2<WxPay.PayEntity, r_2>() {
                            @Override
                            public r_2 invoke(WxPay.PayEntity payEntity) {

                                WxPay.INSTANCE.pay(CustomPasterActivity.this, payEntity);

                                return null;
                            }
                        });
            }
        }
    }

    @m_2
    public void appPayEvent(AppPayEvent event) {
        if (event.getType() == 0) {
            uploadBackgroundAndFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 20003 && resultCode == RESULT_OK) {
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("请稍候...");
            loadingDialog.show();

            binding.pasterBoard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri selectedImage = intent.getData();
                    Cursor c = getContentResolver().query(selectedImage, null, null, null,
                            null);
                    if (c != null) {
                        int columnIndex = c.getColumnIndex("_display_name");
                        c.moveToFirst();

                        pictureName = c.getString(columnIndex);
                        c.close();
                    }

                    saveScreenshot(selectedImage);
                    loadingDialog.dismiss();
                }
            }, 10);


        } else if (requestCode == 2013 && resultCode == RESULT_OK) {

            ArrayList<String> imagePaths = (ArrayList<String>) com.symevik.localres.a_2.f(intent);
            FaceImageUtil.INSTANCE.detectAge(CustomPasterActivity.this, userAge, imagePaths.get(0), new l_2<Integer, r_2>() {
                @Override
                public r_2 invoke(Integer integer) {
                    AppConfig.Companion.onAgeDetected(CustomPasterActivity.this);
                    return null;
                }
            });
        }
    }
}
