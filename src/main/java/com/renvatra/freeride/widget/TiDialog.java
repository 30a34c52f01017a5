/*
 * A dialog that inflates the tidialog layout in its constructor and attaches the caller's two
 * listeners to its yes and no buttons, so each listener decides what its button does, including
 * any dismissal.
 */
package com.renvatra.freeride.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.renvatra.freeride.R;

public class TiDialog extends Dialog {
    Button yes, no;

    public TiDialog(Context context,int themeResId,View.OnClickListener yesListener,View.OnClickListener noListener) {
        super(context, themeResId);
        setContentView(R.layout.tidialog);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        yes.setOnClickListener(yesListener);
        no.setOnClickListener(noListener);
    }

}
