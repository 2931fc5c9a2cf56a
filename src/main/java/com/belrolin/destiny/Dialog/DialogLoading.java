/*
 * Wraps a platform Dialog that shows the dialog_loading layout with one message line. The
 * constructor picks the dialog theme from Controller's current app style and styles the root and
 * message views. Callers then show it, change its text with setMsg, and dismiss it.
 */
package com.belrolin.destiny.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.belrolin.destiny.Controller;
import com.belrolin.destiny.R;

/**
 * The loading dialog shown while the novel downloads, themed like Dialog_font.
 */
public class DialogLoading {
    Dialog dialog;
    TextView txtMsg;

    public DialogLoading(Context context) {
        if (Controller.getStyleApp().equals("night"))
            dialog = new Dialog(context, R.style.myDialogLight);
        else
            dialog = new Dialog(context, R.style.myDialogDark);
        // setContentView must come before the findViewById calls below, because until then the
        // dialog has no views to find.
        dialog.setContentView(R.layout.dialog_loading);
        Controller.appStyle(dialog.findViewById(R.id.dialogLoading));
        txtMsg = dialog.findViewById(R.id.txtMsg);
        Controller.appStyle(txtMsg);
    }

    public void showDialog() {
        dialog.show();
    }

    public void setMsg(String msg) {
        txtMsg.setText(msg);
    }

    public void hideDialog() {
        dialog.dismiss();
    }
}
