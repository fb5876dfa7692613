/*
 * Opens a touch-dismissable dialog holding a list, then requests its data through
 * AppUtils.sendCodeReport; PriorHandler fills or closes the dialog when results arrive. The
 * dialog, list view, context and list live in static fields so the handler can reach them. As a
 * result only one such dialog is tracked at a time.
 */
package com.ALVOLIO.Qhuale.Kuai.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.Kuai.adapter.PriorAdapter;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.UI.QhualeListView;
import com.ALVOLIO.Qhuale.UI.TouchDismissDialog;

import java.util.ArrayList;

public class KuaiPriorDialog {

    static QhualeListView listView;
    static PriorAdapter priorAdapter;

    static TouchDismissDialog dialog;
    static Context context;
    
    public static ArrayList priorList;
    
    public static void show(Context context) {
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.kuai_priordialog, null);

        dialog = new TouchDismissDialog(context,R.style.kuai_dialog);
        dialog.show();
        // The custom layout is set on the window after show, replacing the dialog's default
        // content.
        dialog.getWindow().setContentView(dialogLayout);

        listView = (QhualeListView)dialogLayout.findViewById(R.id.prior);
        // Each show starts from a new empty list, which PriorHandler later wraps in a
        // PriorAdapter.
        priorList = new ArrayList();
        
        KuaiPriorDialog.context = context;
        // Without a network the dialog stays open and empty, and no request is made.
        if(!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(context, context.getString(R.string.please_wait), false);
            AppUtils.sendCodeReport(context, 32, "K1001");
        }
    }

    /**
     * Created during class initialization, so it runs on the Looper of the thread that first loads
     * KuaiPriorDialog.
     */
    public static Handler handler = new PriorHandler();
}
