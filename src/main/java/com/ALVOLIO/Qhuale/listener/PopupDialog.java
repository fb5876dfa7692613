/*
 * Builds the login popup from the pupop layout. Its background is the image file named by the
 * LoginPopup session, and it has buttons to close it or to stop it showing again. The dialog is
 * shown only when WXEntryActivity.current is set, and it is cancelled when the image file is
 * missing.
 */
package com.ALVOLIO.Qhuale.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.LoginPopup;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import java.io.File;

/**
 * 弹窗提示窗口<br />
 *
 */
public class PopupDialog {

    /**
     * 对话框
     */
    public static Dialog popupDialog;

    /**
     * 图片导层
     */
    private static RelativeLayout popupLayout;

    /**
     * 关闭按钮
     */
    private static ImageView closeButton;

    /**
     * 不再显示按钮
     */
    private static LinearLayout noShowButton;

    /**
     * 显示弹窗
     *
     * @param context
     */
    public static void showPopupDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pupop,
                null);

        popupDialog = new Dialog(context,R.style.Dialog_Fullscreen);
        popupDialog = new AlertDialog.Builder(context).create();
        // Without a current main screen, the dialog is built but not shown; its window is still
        // configured below.
        if(WXEntryActivity.current != null){
            popupDialog.show();
        }

        popupDialog.getWindow().setContentView(layout);
        // Makes the window span the full width, with a height that wraps the layout.
        popupDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupLayout = (RelativeLayout)layout.findViewById(R.id.pupop);
        closeButton = (ImageView)layout.findViewById(R.id.close);
        noShowButton = (LinearLayout)layout.findViewById(R.id.no_show);

        // The image is looked up in the apk download directory under the name that LoginPopup
        // holds.
        File photo_file = new File( FilePaths.apkDir +"/" + LoginPopup.getInstance().getImageName());
        AppUtils.logDebug("Date", "photo_file--->" + photo_file);
        if(photo_file.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(photo_file.toString());
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            popupLayout.setBackgroundDrawable(bd) ;
        }else{
            // Cancelling here does not stop the listeners below from being attached to the closed
            // dialog.
            popupDialog.cancel();
        }

        closeButton.setOnClickListener(new PopupCloseListener());
        noShowButton.setOnClickListener(new PopupNoShowListener(context));

    }


}
