/*
 * Shows one text field prefilled from the "_text_" intent extra and raises the soft keyboard on
 * it. On confirm it hides the keyboard and returns the trimmed text under "_input_" with
 * RESULT_OK. Confirm is the only exit, because back is consumed and outside touches are disabled.
 */
package com.myapp.sdkproxy.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.myapp.sdkproxy.util.ResourceLookup;

public class InputActivity extends BaseActivity implements View.OnClickListener {
    public static int requestCode = 60001;
    private String initialText;
    private EditText editText;

    Button confirmButton;

    /**
     * Showing the keyboard acts on the field, so editText must already hold focus; hiding goes
     * through the field's window token.
     */
    private void setInputVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Hides the keyboard before finish, while the field is still attached to its window.
            setInputVisible(false);
            Intent intent = new Intent();
            Bundle data = new Bundle();
            // Trim drops leading and trailing whitespace: "  abc " is returned as "abc".
            data.putString("_input_", editText.getText().toString().trim());
            intent.putExtras(data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLookup.resolve("R.layout._input_activity"));

        // With no launching intent the field starts empty; an intent lacking the extra makes
        // getStringExtra return null.
        initialText = getIntent() != null ? getIntent().getStringExtra("_text_") : "";

        this.setFinishOnTouchOutside(false);
        editText = findViewById(ResourceLookup.resolve("R.id._input_editText"));
        editText.setText(initialText);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested before setInputVisible(true), since showSoftInput targets this
        // focused field.
        editText.requestFocus();

        setInputVisible(true);

        confirmButton = (Button)findViewById(ResourceLookup.resolve("R.id.btn_input_confirm"));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

}
