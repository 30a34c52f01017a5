package com.renvatra.freeride.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.renvatra.freeride.R;

/**
 * Two-button confirm dialog whose layout is inflated immediately in the constructor.
 */
public class TiDialog extends Dialog {
    Button yse, no;

    public TiDialog(Context context,int themeResId,View.OnClickListener listener1,View.OnClickListener listener2) {
        super(context, themeResId);
        setContentView(R.layout.tidialog);
        // tidialog must define yes and no buttons. Neither button dismisses the dialog in this
        // code.
        yse = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        yse.setOnClickListener(listener1);
        no.setOnClickListener(listener2);
    }

}
