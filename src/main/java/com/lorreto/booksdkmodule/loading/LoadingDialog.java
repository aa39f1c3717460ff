/*
 * Shows a full-screen loading dialog that plays an animated GIF. The constructor applies the
 * dialog style, onCreate inflates the layout and starts the GIF through Glide, and onTouchEvent
 * keeps the dialog open. OkHttpClientManager shows this dialog when a request starts and dismisses
 * it when the request finishes.
 */
package com.lorreto.booksdkmodule.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorreto.booksdkmodule.R;

public class LoadingDialog extends Dialog {
    private ImageView loading_dialog_iv;
    /**
     * Kept so that Glide.with(context) can tie the GIF load to the lifecycle of the hosting
     * Activity or Context.
     */
    private Context context;
    public LoadingDialog(Context context) {
        super(context, R.style.LodingDialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog_layout);
        loading_dialog_iv = (ImageView) findViewById(R.id.loading_dialog_iv);
        // DiskCacheStrategy.SOURCE caches the original GIF data on disk, so later dialogs can
        // decode it again without reloading the resource.
        Glide.with(context).load(R.drawable.lodingdialog).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loading_dialog_iv);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;//消费所有触摸事件，点击弹窗外部不会关闭弹窗
    }
}
