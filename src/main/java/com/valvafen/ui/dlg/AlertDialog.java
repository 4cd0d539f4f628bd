package com.valvafen.ui.dlg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valvafen.R;

/**
 * Dialog-styled screen. With the "editTextShow" extra it shows an input, and OK returns its
 * trimmed text as "keyword" with RESULT_OK; cancel returns RESULT_CANCELED.
 */
public class AlertDialog extends Activity implements View.OnClickListener {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_alert);
        input = (EditText) findViewById(R.id.dlg_input);
        input.setVisibility(getIntent().getBooleanExtra("editTextShow", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dlg_ok).setOnClickListener(this);
        findViewById(R.id.dlg_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlg_ok) {
            Intent data = new Intent();
            if (input.getVisibility() == View.VISIBLE) {
                data.putExtra("keyword", input.getText().toString().trim());
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
