/*
 * Bottom popup that offers to save the image at downloadUrl to the gallery. The save button
 * dismisses the popup and starts the download, and the image is fetched and inserted into
 * MediaStore on a background thread. The result is toasted on the main thread. Call setDownloadUrl
 * before the user can tap save.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.espapertaapp.R;
import com.landalia.utils.T;

import java.io.InputStream;
import java.net.URL;

/**
 * 保存网页图片到相册的底部弹窗
 */
public class SaveImagePopWindow extends PopupWindow {

    private Context context;
    private String downloadUrl;

    public SaveImagePopWindow(Context context) {
        // The last argument makes the popup focusable, so it receives touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.pop_bottom_action, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A non-null background lets outside touches dismiss the popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        Button btSave = (Button) getContentView().findViewById(R.id.bt_pop_action);
        btSave.setText(R.string.save_image);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                saveImage();
            }
        });
        getContentView().findViewById(R.id.bt_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private void saveImage() {
        // Copied to a final local, so the thread keeps the URL from the moment of the tap even if
        // setDownloadUrl is called again.
        final String url = downloadUrl;
        new Thread() {
            @Override
            public void run() {
                String saved = null;
                // try-with-resources closes the stream whether or not decoding succeeds.
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data that is not an image, which counts as a
                    // failure.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // insertImage returns the new image's content URI string, or null on
                        // failure. The current time makes the title unique, and the source URL
                        // becomes the description.
                        saved = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                bitmap, "img_" + System.currentTimeMillis(), url);
                    }
                } catch (Exception e) {
                    // Any error, such as a malformed URL or a network failure, is only logged and
                    // then reported as a failure.
                    e.printStackTrace();
                }
                final int msg = saved != null ? R.string.save_image_success : R.string.save_image_failed;
                // The toast is posted to the main looper because this code runs on a worker
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(context, context.getString(msg));
                    }
                });
            }
        }.start();
    }
}
