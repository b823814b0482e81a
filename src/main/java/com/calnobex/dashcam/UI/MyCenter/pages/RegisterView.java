/*
 * Registration screen for an email account, a password and a verification code. Each input is
 * wrapped by ClearEditTextHelper, whose change callbacks re-run updateRegisterButtons. Sending a
 * code needs a valid email and a 6 to 20 character password, and registering also needs a
 * 6-character code. startCountdown drives a one-second Handler loop that relabels the send button
 * and blocks its clicks until the count runs out. After registering, the host
 * LoginAndRegisterActivity switches to page 0 with the new account.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.android.commonbase.Utils.Utils.EncryptUtils;
import com.android.commonbase.Utils.Utils.StringUtils;
import com.android.commonbase.core.callback.common.Callback;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.AgreementActivity;
import com.calnobex.dashcam.UI.MyCenter.LoginAndRegisterActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.Utils.Views.ClearEditTextHelper;
import com.calnobex.dashcam.mvp.presenter.RegisterPresenter;

public class RegisterView<T extends BasePresenter> extends BaseFragment2<T> implements MvpView {

    private EditText             accountInput;
    private ImageView            accountClearIcon, accountStatusIcon;

    private EditText             passwordInput;
    private ImageView            passwordClearIcon;
    private ImageView            passwordToggleIcon;

    private EditText             codeInput;
    private ImageView            codeClearIcon;
    private LinearLayout         sendCodeLayout;
    private TextView             sendCodeText;

    private LinearLayout         registerLayout;
    private LinearLayout         agreementLayout;
    private TextView             agreementText;

    /**
     * Created in initData; the countdown runnable posts itself on this handler, so startCountdown
     * relies on initData having run.
     */
    private Handler              handler;
    /**
     * Seconds left in the countdown; the loop puts it back to 60 when it ends.
     */
    private int                  countdownSeconds = 60;
    private boolean              countdownCancelled = false;



    public RegisterView(Activity activity, Context context) {
        super(activity, context, true);
    }



    @Override
    public void initData() {
        handler = new Handler();
        // Password input types default to a monospace face; this restores the normal face.
        passwordInput.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void initViews() {
        try {
            accountInput              = findView(R.id.account_ete);
            passwordInput             = findView(R.id.pwdr_et);
            codeInput                 = findView(R.id.code_et);
            registerLayout            = findView(R.id.registerLy);
            agreementLayout           = findView(R.id.agreement_ll);
            sendCodeLayout            = findView(R.id.sendCodeLy);
            codeClearIcon             = findView(R.id.codedel_iv);
            sendCodeText              = findView(R.id.sendCodeTx);
            accountStatusIcon         = findView(R.id.accountRegist_iv);
            accountClearIcon          = findView(R.id.accountdelr_iv);
            passwordToggleIcon        = findView(R.id.seepwdrRegist_iv);
            passwordClearIcon         = findView(R.id.pwddelr_iv);
            agreementText             = findView(R.id.btn_one1);
            // Wraps the localized agreement label in underline tags so Html.fromHtml renders it
            // underlined.
            agreementText.setText(Html.fromHtml("<u>"+ getContext().getResources().getString(R.string.mycenter_user_agreement) + "</u>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        try {
            registerLayout.setOnClickListener(this);
            agreementLayout.setOnClickListener(this);
            accountClearIcon.setOnClickListener(this);
            sendCodeLayout.setOnClickListener(this);
            codeClearIcon.setOnClickListener(this);
            passwordClearIcon.setOnClickListener(this);
            passwordToggleIcon.setOnClickListener(this);

            // account input
            ClearEditTextHelper accountTextHelper = new ClearEditTextHelper(accountInput, accountClearIcon);
            accountTextHelper.setOnTextChangeListener(new ClearEditTextHelper.OnTextChangeListener() {
                @Override
                public void onTextChanged(String content) {

                    // The status icon becomes a tick or a cross depending on the email check. It
                    // is made invisible rather than gone while the field is empty, so it keeps its
                    // space and the layout does not shift.
                    int resId = StringUtils.isEmail(content) ?
                            R.drawable.login_icon_correct_nor :
                            R.drawable.login_icon_error_nor;

                    accountStatusIcon.setImageResource(resId);
                    accountStatusIcon.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);

                    updateRegisterButtons();
                }
            });
            accountTextHelper.setOnFocusChangeListener(new ClearEditTextHelper.OnFocusChangeListener() {
                @Override
                public void onFocusChanged(String text, boolean hasFocus) {
                    // Complains only when focus leaves a non-empty account that is not an email,
                    // so typing is not interrupted.
                    if(!StringUtils.isEmail(text) && !TextUtils.isEmpty(text) && !hasFocus){
                        showErrorToast(getContext().getString(R.string.mycenter_check_email_format));
                    }
                }
            });

            ClearEditTextHelper passTextHelper = new ClearEditTextHelper(passwordInput, passwordClearIcon);
            passTextHelper.setOnTextChangeListener(new ClearEditTextHelper.OnTextChangeListener() {
                @Override
                public void onTextChanged(String content) {
                    passwordToggleIcon.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
                    updateRegisterButtons();
                }
            });
            passTextHelper.setOnFocusChangeListener(new ClearEditTextHelper.OnFocusChangeListener() {
                @Override
                public void onFocusChanged(String text, boolean hasFocus) {
                    // On blur, an empty password counts as length 0 and so also triggers the
                    // too-simple toast; the 6 and 20 bounds match updateRegisterButtons.
                    int length = TextUtils.isEmpty(text) ? 0 : text.length();
                    if(!hasFocus && length < 6){
                        showErrorToast(getContext().getString(R.string.mycenter_pwd_too_simple));
                    }
                    else if(!hasFocus && length > 20){
                        showErrorToast(getContext().getString(R.string.mycenter_password_too_long));
                    }

                }
            });

            ClearEditTextHelper codeTextHelper = new ClearEditTextHelper(codeInput, codeClearIcon);
            codeTextHelper.setOnTextChangeListener(new ClearEditTextHelper.OnTextChangeListener() {
                @Override
                public void onTextChanged(String content) {
                    updateRegisterButtons();
                }
            });

            updateRegisterButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes both buttons from the current trimmed text on every change. For example, a valid
     * email, the password "abcdef" and a 5-character code enable send-code at full opacity but
     * leave register at 0.4.
     */
    private void updateRegisterButtons(){

        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        int length;

        length = TextUtils.isEmpty(password) ? 0 : password.length();


        boolean accountValid = !TextUtils.isEmpty(account) && StringUtils.isEmail(account);
        boolean passwordValid = length >= 6 && length <=20;
        // Requires exactly six characters after trimming; the characters themselves are not
        // checked.
        boolean codeValid = code.length() == 6;
        boolean isEnable = accountValid && passwordValid && codeValid;
        float alpha = isEnable ? 1f : 0.4f;

        registerLayout.setEnabled(isEnable);
        registerLayout.setAlpha(alpha);



        // Send-code does not depend on the code field, so a code can be requested before one is
        // typed.
        if(accountValid && passwordValid){
            sendCodeLayout.setEnabled(true);
            sendCodeLayout.setAlpha(1f);
        }
        else{
            sendCodeLayout.setEnabled(false);
            sendCodeLayout.setAlpha(0.4f);
        }
    }


    // 144: visible password input type, 129: hidden password input type
    private void togglePasswordVisibility(){
        try{
            // Flips between the two input types named above. The typeface is reset each time
            // because changing the input type can change the font, and the cursor is then moved
            // back to the end of the text.
            if (passwordInput.getInputType() == 144){
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordInput.setInputType(129);
                passwordInput.setTypeface(Typeface.DEFAULT);
                passwordToggleIcon.setImageResource(R.drawable.login_btn_view_nor);
            }
            else{
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setInputType(144);
                passwordInput.setTypeface(Typeface.DEFAULT);
                passwordToggleIcon.setImageResource(R.drawable.login_btn_view_press);
            }
            passwordInput.setSelection(passwordInput.getText().toString().length());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }






    /**
     * Only the encrypted, trimmed password is sent. The callback shows the success dialog and
     * casts the host to LoginAndRegisterActivity to switch to page 0 with the account.
     */
    private void doRegister(){
        try {
            final String code = codeInput.getText().toString().trim();
            final String account = accountInput.getText().toString().trim();
            final String pwd = EncryptUtils.encrypt(passwordInput.getText().toString()).trim();
            ((RegisterPresenter) presenter).register(account, pwd, code, new Callback() {
                @Override
                public void onResult(Object data) {
                    RegisterView.this.createTitleDialog(getContext().getString(R.string.account_register_success)).showDialog();
                    ((LoginAndRegisterActivity)getHostActivity()).switchPageWithAccount(0, account);
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each tick shows the remaining seconds, reposts itself after 1000 ms and detaches the
     * send-code listener. Once the count drops below zero or the loop is cancelled, it reattaches
     * the listener, restores the label and resets the counter to 60. Starting at 60, the label
     * runs from "60s" down to "0s", and the tick at -1 ends the loop, about 61 seconds after the
     * start.
     */
    Runnable countdownRunnable = new Runnable(){
        @Override
        public void run() {
            sendCodeText.setText(countdownSeconds +"s");
            if((countdownSeconds >= 0) && !countdownCancelled){
                handler.postDelayed(this, 1000);
                // Removing the listener blocks repeat sends while counting, even if
                // updateRegisterButtons keeps the layout enabled.
                sendCodeLayout.setOnClickListener(null);
            }
            else{
                sendCodeLayout.setOnClickListener(RegisterView.this);
                countdownCancelled = false;
                countdownSeconds = 60;
                sendCodeText.setText(getContext().getResources().getString(R.string.mycenter_send_code));
                return;
            }
            countdownSeconds--;
        }
    };

    /**
     * Shows the code-sent tip and starts the loop at once on the handler.
     */
    public void startCountdown(){
        try {
            this.showToast(getContext().getString(R.string.mycenter_send_code_tips));
            handler.post(this.countdownRunnable);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.registerLy:
                // Register, and send-code below, do nothing without a network connection.
                if(checkNetwork()) doRegister();
                break;

            case R.id.agreement_ll:
                openActivity(AgreementActivity.class);
                break;

            case R.id.seepwdrRegist_iv:
                this.togglePasswordVisibility();
                break;

            // This layout is enabled only while the account is an email and the password length is
            // valid, so the account passed here has already passed that check.
            case R.id.sendCodeLy:
                if(checkNetwork()){
                    String account = accountInput.getText().toString().trim();
                    ((RegisterPresenter) presenter).sendVerifyCode(account, "A303");
                }
                break;
        }
    }

    /**
     * Required by MvpView and left empty here.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

}
