/*
 * Lets the user pick a font from the files in the app's "fonts" asset folder. The constructor
 * builds the themed dialog, lists the assets and fills an Adapter_font with one Font per file,
 * each showing the same sample text. show_dialog then wires the two buttons and opens the dialog.
 * A confirmed choice goes back through Callback.onSuccess.
 */
package com.belrolin.destiny.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrolin.destiny.Adapter.Adapter_font;
import com.belrolin.destiny.Controller;
import com.belrolin.destiny.Object.Font;
import com.belrolin.destiny.R;

import java.io.IOException;
import java.util.ArrayList;

public class Dialog_font {
    RecyclerView rvFont;
    Context cx, context;
    RelativeLayout dialogFont;
    Dialog dialog;
    Button dialogBtnYes, dialogBtnCancel;
    ArrayList<Font> mFont;
    Adapter_font madapter_font;
    /**
     * Sample text passed to every Font entry, so all rows show the same words in different
     * typefaces.
     */
    String txt = "سبحانك الله وبحمدك لا إله إلا أنت";
    Activity act;

    public Dialog_font(Context context) {
        this.context = context;
        // The theme follows the app style: "night" selects myDialogLight and any other value
        // selects myDialogDark.
        if (Controller.getStyleApp().equals("night"))
            dialog = new Dialog(context, R.style.myDialogLight);
        else
            dialog = new Dialog(context, R.style.myDialogDark);

        dialog.setContentView(R.layout.dialog_font);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialogFont = dialog.findViewById(R.id.dialogFont);
        Controller.appStyle(dialogFont);

        rvFont = dialog.findViewById(R.id.rvFont);
        dialogBtnYes = dialog.findViewById(R.id.dialogBtnYes);
        dialogBtnCancel = dialog.findViewById(R.id.dialogBtnCancel);

        mFont = new ArrayList<>();
        try {
            // key rises with i, so each Font's key equals its index in mFont. This is what lets
            // the confirm button look up the chosen font by adapter position.
            int key = 0;
            String[] files = context.getAssets().list("fonts");
            for (int i = 0; i < files.length; i++) {
                mFont.add(new Font(key, txt, files[i]));
                key++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        madapter_font = new Adapter_font(mFont, context);
        rvFont.setLayoutManager(new LinearLayoutManager(context));
        rvFont.setAdapter(madapter_font);
    }

    /**
     * Listeners are set again on each call, replacing the previous ones. Confirm closes the dialog
     * only after a row has been chosen.
     */
    public void show_dialog(final Callback mCallback) {
        dialogBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click position of -1 means no row was picked; the toast is shown and the
                // dialog stays open.
                if (madapter_font.getClick_pos() == -1)
                    Toast.makeText(context, "الرجاء اختيار نوع الخط", Toast.LENGTH_SHORT).show();
                else {
                    mCallback.onSuccess(mFont.get(madapter_font.getClick_pos()));
                    dialog.dismiss();
                }
            }
        });
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface Callback {
        void onSuccess(Font f);
    }
}
