package base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

/**
 * Base of the app's dialogs. The layout is inflated and initViews runs in the constructor, so a
 * dialog's views can be filled before show().
 */
public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(null), null);
        setContentView(rootView);
        getWindow().setGravity(getGravity());
        initViews(null, rootView);
    }

    protected abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    protected abstract void initViews(@Nullable Bundle savedInstanceState, View rootView);

    protected int getGravity() {
        return Gravity.CENTER;
    }
}
