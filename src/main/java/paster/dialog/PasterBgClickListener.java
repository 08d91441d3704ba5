/*
 * Handles a tap on one background in PasterBgDialog's grid and decides whether it can be used. A
 * blank entry clears the background, and two AppSettings values gate the other entries behind a
 * confirm prompt. An allowed item becomes the single selection and is applied from a cached file,
 * or after a download. The handler writes into the dialog's adapter, selectedPosition and
 * selectedBg fields, which the dialog's confirm button reads.
 */
package paster.dialog;

import android.view.View;
import android.widget.FrameLayout;

import app.adapter.PasterBgAdapter;
import app.common.AppConfig;
import app.common.AppSettings;
import com.symevik.youbeier.bean.PasterBgCommon;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;

class PasterBgClickListener implements PasterBgAdapter.OnItemClickListener {
    final PasterBgDialog dialog;
    final PasterBgDialog.PasterBgListener listener;

    PasterBgClickListener(PasterBgDialog dialog, PasterBgDialog.PasterBgListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override public void onItemClick(View view, int index) {
        PasterBgCommon selectedBg = dialog.adapter.getPasters().get(index);
        // The entry with an empty address is the blank one PasterBgDialog puts first on page one,
        // and it applies no background.
        if (selectedBg.getPasterBgUrl().isEmpty()) {
            listener.onPasterApplied(null);
            return;
        }
        AppSettings settings = AppSettings.INSTANCE;
        if (!settings.getNoteCommonLimitFlag()) {
            // When the flag is off, the prompt's confirm button dismisses it and reports a null
            // selection, while close does nothing.
            dialog.permissionDialog.setup(dialog.getOwnerActivity(), "V权限", "V权限开通后可体验更多公共背景资源！", "好的", new ConfirmDialog.ConfirmListener() {
                @Override public void close() {

                }

                @Override public void onConfirm() {
                    dialog.permissionDialog.dismiss();
                    listener.onPasterSelected(null);
                }
            });
            dialog.permissionDialog.show();
            return;
        }
        long noteCommonLimitTimes = settings.getNoteCommonLimitTimes();
        // A count of zero or below stops here. This method only reads the count and leaves it
        // unchanged.
        if (noteCommonLimitTimes <= 0) {
            dialog.permissionDialog.setup(dialog.getOwnerActivity(), "共享资源次数", "当前共享资源次数不足，需要在自定义添加共享来增加次数噢！", "好的", new ConfirmDialog.ConfirmListener() {
                @Override public void close() {
                }

                @Override public void onConfirm() {
                    dialog.permissionDialog.dismiss();
                    listener.onPasterApplied(null);
                }
            });
            dialog.permissionDialog.show();
            return;
        }
        // The old selection is cleared first so only one item shows as selected. The -1 guard
        // skips this step when no selection is recorded.
        if (dialog.selectedPosition != -1) {
            dialog.adapter.getPasters().get(dialog.selectedPosition).setSelected(false);
            dialog.adapter.notifyItemChanged(dialog.selectedPosition);
        }
        selectedBg.setSelected(true);
        dialog.adapter.notifyItemChanged(index);
        dialog.selectedPosition = index;

        String[] splits = selectedBg.getPasterBgUrl().split("/", 7);

        String fileName = splits[6];
        String filePath = dialog.getContext().getExternalFilesDir("Paster").getAbsolutePath() + "/pics/" + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            selectedBg.setPasterBgUrl(selectedBg.getPasterBgUrl());
            selectedBg.setLocalUrl(filePath);
            dialog.selectedBg = selectedBg;
            listener.onPasterApplied(dialog.selectedBg);

        } else {
            // The row view's tag must hold its progress overlay FrameLayout, or this cast fails.
            FrameLayout progressView = (FrameLayout) view.getTag();
            progressView.setVisibility(View.VISIBLE);
            AppConfig.Companion.savePasterFromUrl(selectedBg.getPasterBgUrl(), dialog.getContext(), new Function1<String, Unit>() {
                @Override public Unit invoke(String localUrl) {
                    // The overlay is hidden 100 ms later by posting to the view, while the item is
                    // applied straight away in the callback.
                    progressView.postDelayed(new Runnable() {
                        @Override public void run() {
                            progressView.setVisibility(View.GONE);
                        }
                    }, 100);
                    selectedBg.setPasterBgUrl(selectedBg.getPasterBgUrl());
                    selectedBg.setLocalUrl(localUrl);
                    dialog.selectedBg = selectedBg;
                    listener.onPasterApplied(dialog.selectedBg);
                    return null;
                }
            });

        }
    }
}
