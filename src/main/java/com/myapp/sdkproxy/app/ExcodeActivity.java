/*
 * Collects a code typed by the user, checks its length and hands it to SdkProxy.excode with this
 * activity as the listener. The activity stays open until a callback or the right button finishes
 * it. onSuccess returns the result JSON as a string with RESULT_OK, and onFailure returns the
 * error message with result code -2. Both use the "_result_" extra key. The right button returns
 * RESULT_CANCELED with no data.
 */
package com.myapp.sdkproxy.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.util.ResourceLookup;

import org.json.JSONObject;

public class ExcodeActivity extends BaseActivity implements View.OnClickListener, OnExcodeListener {
    /**
     * Request code distinct from the 60001 in InputActivity and the 60003 in LoginActivity.
     */
    public static int requestCode = 60002;

    private Button rightButton;
    private Button leftButton;
    private EditText codeEdit;

    private void setupViews() {
        codeEdit = (EditText)findViewById(ResourceLookup.resolve("R.id._excode_editText"));
        rightButton = (Button)findViewById(ResourceLookup.resolve("R.id._excode_button_right"));
        leftButton = (Button)findViewById(ResourceLookup.resolve("R.id._excode_button_left"));
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == leftButton) {
            String code = codeEdit.getText().toString();
            // Length counts the raw, untrimmed chars, so spaces count: "1234 678" passes, while
            // "1234567" shows the length error toast.
            if (code.length() != 8) {
                Toast.makeText(this, ResourceLookup.resolve("R.string.excode_length_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            // No result is set here; the activity waits for onSuccess or onFailure to set one and
            // finish.
            SdkProxy.excode(this, code, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ResourceLookup.resolve("R.layout._excode_activity") : ResourceLookup.resolve("R.layout._excode_activity_land");
        setContentView(layout);

        this.setFinishOnTouchOutside(false);
        setupViews();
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
        // Back is consumed, so the dialog can close only through its buttons or an SDK callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onSuccess(JSONObject result) {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("_result_", result.toString());
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFailure(String errorMessage) {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("_result_", errorMessage);
        intent.putExtras(data);
        // -2 is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), which
        // lets the caller tell a failure apart from a cancel.
        setResult(-2, intent);
        finish();
    }

}
