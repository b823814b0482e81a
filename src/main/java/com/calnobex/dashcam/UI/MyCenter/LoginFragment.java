/*
 * Logs a user in from the e-mail and password fields. onClick checks the e-mail format and a
 * password of 6 to 20 characters, encrypts the password, and login posts both to the log-in API.
 * On success the returned user is saved with that encrypted password, the app goes on to the
 * profile form or the main screen, and the host activity finishes; on failure the server's message
 * is toasted. setAccount can be called before or after the view exists, because the account is
 * kept in a field and applied in onCreateView.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.commonbase.Api.vava.Login.LoginApi;
import com.android.commonbase.Api.vava.Login.LoginBodyData;
import com.android.commonbase.Api.vava.Login.LoginRespone;
import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.android.commonbase.Utils.Utils.EncryptUtils;
import com.android.commonbase.Utils.Utils.StringUtils;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.samomo.dashcam.R;

/**
 * The log-in tab of LoginAndRegisterActivity: e-mail and password, and the way to reset a
 * forgotten password. The user who logs in is stored (AppDataManager) with the encrypted password
 * the app sent; a user without a name is then asked for a profile, others return to the main
 * screen.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    /**
     * The last e-mail given to setAccount, written into the field when the view is created; null
     * leaves the field as it is.
     */
    private String account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        accountInput = view.findViewById(R.id.et_login_account);
        passwordInput = view.findViewById(R.id.et_login_pwd);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.tv_login_forget).setOnClickListener(this);
        setAccount(account);
        return view;
    }

    /**
     * Fills in the e-mail, e.g. of the account just registered; kept until the view exists.
     */
    public void setAccount(String account) {
        this.account = account;
        // Before onCreateView the fields are null, so only the value is stored; a non-null account
        // also clears the password.
        if (accountInput != null && account != null) {
            accountInput.setText(account);
            passwordInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        String email = accountInput.getText().toString().trim();
        // The reset screen gets the e-mail as typed, even if it is empty or malformed, because no
        // check runs on this path.
        if (v.getId() == R.id.tv_login_forget) {
            ForgetPwdActivity.start(getActivity(), email);
            return;
        }
        // The password is not trimmed, so spaces count toward the 6 to 20 limit; e.g. five letters
        // plus a space pass.
        String password = passwordInput.getText().toString();
        if (!StringUtils.isEmail(email)) {
            toast(getString(R.string.mycenter_check_email_format));
        } else if (password.length() < 6 || password.length() > 20) {
            toast(getString(R.string.mycenter_pwd_format_error));
        } else {
            login(email, EncryptUtils.encrypt(password));
        }
    }

    private void login(String email, final String pwd) {
        LoginBodyData body = new LoginBodyData();
        body.userAccount = email;
        body.userPwd = pwd;
        ApiRequest.send(ApiClient.create(LoginApi.class).getLogin(ApiClient.commonParams(), body), new ApiRequest<LoginRespone>() {
            @Override
            public void onSuccess(LoginRespone response) {
                // The fragment may have left its activity while the request ran; in that case the
                // result is dropped.
                if (getActivity() == null) {
                    return;
                }
                UserInfoBean user = response.data;
                // The stored user carries the encrypted password this request sent, replacing any
                // password field in the response.
                user.userPwd = pwd;
                AppDataManager.getInstance(getActivity()).saveUserInfo(user);
                EventTracker.trackLoginSuccess();
                if (TextUtils.isEmpty(user.getUserFirstName()) && TextUtils.isEmpty(user.getUserLastName())) {
                    AccountPageActivity.start(getActivity(), AccountPageActivity.PAGE_COMPLETE_INFO);
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
                // Either way the log-in screen finishes, so pressing back does not return to it.
                getActivity().finish();
            }

            @Override
            public void onFail(String message) {
                toast(message);
            }
        });
    }

    private void toast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
