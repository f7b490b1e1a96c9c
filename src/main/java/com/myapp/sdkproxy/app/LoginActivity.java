/*
 * Runs a two-panel account dialog. The login panel shows first, and the signup panel can replace
 * it; each panel has agreement text whose two bracketed titles are tappable links. Confirm checks
 * the agreement box and field lengths, then calls SdkProxy.login or SdkProxy.signup with this
 * activity as listener. It sets busy so that all clicks are ignored until onSuccess or onFailure
 * clears it. Success finishes with the user data JSON under "_result_" and RESULT_OK. Failure
 * shows a toast and leaves the dialog open for another try, and either close button finishes with
 * RESULT_CANCELED.
 */
package com.myapp.sdkproxy.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.util.ResourceLookup;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, OnLoginListener {
    public static int requestCode = 60003;

    private LinearLayout signupContent;
    private LinearLayout loginContent;
    private View signupCloseButton;
    private View loginCloseButton;
    private Button signupCancelButton;
    private Button signupConfirmButton;
    private Button loginCancelButton;
    private Button loginConfirmButton;


    private EditText signupUsername;
    private EditText signupPassword;
    private EditText signupRepeatPassword;
    private EditText loginUsername;
    private EditText loginPassword;

    private CheckBox signupCheck;
    private CheckBox loginCheck;

    /**
     * True from the moment a login or signup request is sent until a listener callback arrives;
     * while set, onClick returns at once, so even the close buttons are inert.
     */
    private boolean busy = false;

    /**
     * Records which request is pending, 1 for login and 2 for signup, so onFailure can pick the
     * matching fallback message.
     */
    private int action = 1;

    private void setupViews() {
        loginContent = (LinearLayout)findViewById(ResourceLookup.resolve("R.id._login_content"));
        signupContent = (LinearLayout)findViewById(ResourceLookup.resolve("R.id._signup_content"));

        // The login panel is shown first; the cancel buttons later swap visibility between the two
        // panels.
        loginContent.setVisibility(View.VISIBLE);
        signupContent.setVisibility(View.GONE);

        loginCloseButton = findViewById(ResourceLookup.resolve("R.id.btn_login_close"));
        loginCancelButton = (Button)findViewById(ResourceLookup.resolve("R.id.btn_login_cancel"));
        loginConfirmButton = (Button)findViewById(ResourceLookup.resolve("R.id.btn_login_confirm"));

        signupCloseButton = findViewById(ResourceLookup.resolve("R.id.btn_signup_close"));
        signupCancelButton = (Button)findViewById(ResourceLookup.resolve("R.id.btn_signup_cancel"));
        signupConfirmButton = (Button)findViewById(ResourceLookup.resolve("R.id.btn_signup_confirm"));

        loginCloseButton.setOnClickListener(this);
        loginCancelButton.setOnClickListener(this);
        loginConfirmButton.setOnClickListener(this);

        signupCloseButton.setOnClickListener(this);
        signupCancelButton.setOnClickListener(this);
        signupConfirmButton.setOnClickListener(this);

        loginUsername = (EditText)findViewById(ResourceLookup.resolve("R.id.login_username"));
        loginPassword = (EditText)findViewById(ResourceLookup.resolve("R.id.login_password"));
        loginCheck = (CheckBox)findViewById(ResourceLookup.resolve("R.id.login_check"));
        signupUsername = (EditText)findViewById(ResourceLookup.resolve("R.id.signup_username"));
        signupPassword = (EditText)findViewById(ResourceLookup.resolve("R.id.signup_password"));
        signupRepeatPassword = (EditText)findViewById(ResourceLookup.resolve("R.id.signup_password2"));
        signupCheck = (CheckBox)findViewById(ResourceLookup.resolve("R.id.signup_check"));

        TextView textView = (TextView)findViewById(ResourceLookup.resolve("R.id.login_content"));
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The span offsets below are fixed char indices into this exact string, so changing the
        // wording means recomputing the offsets in both blocks.
        String agreement = "已同意我们的《用户协议》和《隐私条款》。";
        spannable.append(agreement);
        // spans cover 《用户协议》 (6..12) and 《隐私条款》 (13..19)
        ClickableSpan agreementLink = new UserAgreementSpan(this);
        ClickableSpan privacyLink = new PrivacyPolicySpan(this);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either edge of a title out of
        // its span.
        spannable.setSpan(agreementLink, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacyLink, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        spannable.setSpan(agreementColor, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacyColor, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the titles would be
        // colored but not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);

        // The signup panel gets its own builder and new span objects, repeating the login setup on
        // the same agreement text.
        textView = (TextView)findViewById(ResourceLookup.resolve("R.id.signup_content"));
        spannable = new SpannableStringBuilder();
        spannable.append(agreement);

        ClickableSpan signupAgreementLink = new UserAgreementSpan(this);
        ClickableSpan signupPrivacyLink = new PrivacyPolicySpan(this);
        spannable.setSpan(signupAgreementLink, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(signupPrivacyLink, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan signupAgreementColor = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        ForegroundColorSpan signupPrivacyColor = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        spannable.setSpan(signupAgreementColor, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(signupPrivacyColor, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        // While a request is in flight every click is dropped, including close and panel switches.
        if(busy) return;

        // The login cancel button opens the signup panel rather than closing the dialog.
        if (v == loginCancelButton) {//login to signup
            loginContent.setVisibility(View.GONE);
            signupContent.setVisibility(View.VISIBLE);
            return;
        }
        if (v == loginConfirmButton) {//login
            if (!loginCheck.isChecked()) {
                Toast.makeText(this, ResourceLookup.resolve("R.string.login_check_privacy"), Toast.LENGTH_SHORT).show();
                return;
            }
            String username = loginUsername.getText().toString();
            String password = loginPassword.getText().toString();
            // Both checks share one generic message on untrimmed text: a 5-char username with a
            // valid password and a valid username with a 5-char password both show login_error.
            if (username.length() < 6 || password.length() < 6) {
                Toast.makeText(this, ResourceLookup.resolve("R.string.login_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Set before the call so that a callback, even one arriving during the call itself,
            // clears busy and sees the right action.
            busy = true;
            action = 1;
            SdkProxy.login(this, username, password, this);
            return;
        }

        if (v == signupCancelButton) {//signup to login
            loginContent.setVisibility(View.VISIBLE);
            signupContent.setVisibility(View.GONE);
            return;
        }

        if (v == signupConfirmButton) {//signup
            if (!signupCheck.isChecked()) {
                Toast.makeText(this, ResourceLookup.resolve("R.string.login_check_privacy"), Toast.LENGTH_SHORT).show();
                return;
            }
            String username = signupUsername.getText().toString();
            String password = signupPassword.getText().toString();
            String password2 = signupRepeatPassword.getText().toString();
            // Checks run in this order and stop at the first failure. For example, username
            // "abcde" with mismatched passwords reports only the short username.
            if (username.length() < 6) {
                Toast.makeText(this, ResourceLookup.resolve("R.string.login_username_tooshort"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (password.length() < 6) {
                Toast.makeText(this, ResourceLookup.resolve("R.string.login_password_tooshort"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!password.equals(password2)) {
                Toast.makeText(this, ResourceLookup.resolve("R.string.login_password_notmatch"), Toast.LENGTH_SHORT).show();
                return;
            }
            busy = true;
            action = 2;
            SdkProxy.signup(this, username, password, this);
            return;
        }

        // Reached only by clicks not matched above, which among the six wired buttons are the two
        // close buttons.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any orientation other than portrait selects the landscape layout.
        int layout = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ResourceLookup.resolve("R.layout._login_activity") : ResourceLookup.resolve("R.layout._login_activity_land");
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

        // Back is consumed, so leaving requires a close button or a successful request.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onUserDataUpdate(JSONObject userData) {

    }

    @Override
    public void onSuccess(JSONObject userData) {
        // Clears busy before finishing; the result carries the user data JSON as a string.
        busy = false;
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("_result_", userData.toString());
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUserDataLoaded(JSONObject userdata) {

    }

    @Override
    public void onFailure(String errorMessage) {
        busy = false;
        // A null or empty message falls back to a local string chosen by action: 1 gives
        // login_error, 2 gives signup_failed. Any other message goes through SdkProxy.showToast.
        // Either way the activity stays open.
        if (TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this, ResourceLookup.resolve(action == 1 ? "R.string.login_error" : "R.string.signup_failed"), Toast.LENGTH_SHORT).show();
            return;
        }

        SdkProxy.showToast(errorMessage);
    }
}
