/*
 * Edits one text value: initView fills the title and editable content from the launching intent's
 * "title" and "defaultContent" extras, the right button returns the edited text as the "result"
 * extra with RESULT_OK, and back finishes without setting a result.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.renvatra.freeride.R;
import com.renvatra.freeride.common.BaseActivity;

public class TextChangeActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView titleTv;
    @Bind(R.id.content)
    EditText contentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_change);

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();

        // An absent extra yields null, which a TextView shows as empty text.
        titleTv.setText(intent.getStringExtra("title"));
        contentTv.setText(intent.getStringExtra("defaultContent"));


    }

    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.actionBarRight)
    public void click() {
        Intent intent = new Intent();
        // Appending "" turns the Editable into a String, so the result does not change with later
        // edits.
        intent.putExtra("result", contentTv.getText() + "");
        setResult(RESULT_OK, intent);
        finish();
    }

}
