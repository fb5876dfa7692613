/*
 * Shows a touch-dismissable dialog holding an image view, then downloads the image from the URL on
 * a new thread. The decoded bitmap is posted back to the view's thread. A malformed URL or an IO
 * failure only prints a stack trace, and the image stays empty.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.UI.TouchDismissDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片对话框
 *
 */
public class PictureDialog {

    /**
     * 图片显示
     */
    private static ImageView pictureView;

    /**
     * 对话框
     */
    private static TouchDismissDialog pictureDialog;

    /**
     * 显示图片对话框
     *
     * @param context
     */
    public static void showPictureDialog(Context context,String url) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.picture_dialog,
                null);
        pictureDialog = new TouchDismissDialog(context, R.style.dialog);
        pictureDialog.show();
        pictureDialog.getWindow().setContentView(layout);

        pictureView = (ImageView)layout.findViewById(R.id.picture);
        // The thread captures a final local copy, so a later call that replaces pictureView does
        // not redirect this download.
        final ImageView view = pictureView;
        new Thread() {
            @Override
            public void run() {
                URL picture;
                try {
                    picture = new URL(url);
                    HttpURLConnection con=(HttpURLConnection) picture.openConnection();
                    InputStream input=con.getInputStream();
                    // decodeStream returns null for data it cannot decode, which leaves the view
                    // cleared.
                    final Bitmap  bitmap = BitmapFactory.decodeStream(input);
                    // The bitmap is set through post because views may only be changed on the
                    // thread that created them.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
