/*
 * Screen for changing the signed-in user's password. It loads the stored user record on a worker
 * thread, tracks whether each of the three password fields is empty, and makes the save button
 * clickable only once all three hold text. On save it checks the new password's length and match
 * locally, then compares the encrypted old password with the stored one. Only then does it pass
 * the account, the stored password and the encrypted new password to ChangePasswordPresenter. Save
 * and forgot-password clicks read userInfo, which initData fills in asynchronously, and
 * showLogoutDialog ends the flow by sending the user back to login.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.AppManager;
import com.android.commonbase.Utils.Utils.EncryptUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.widget.dialog.TitleDialog;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.MyCenter.ForgetPwdActivity;
import com.calnobex.dashcam.UI.MyCenter.LoginAndRegisterActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.presenter.ChangePasswordPresenter;

/**
 * Generic over the presenter type so the base fragment can hold it as T; onClick casts it to
 * ChangePasswordPresenter, so any other presenter type fails at the cast when save is pressed.
 */
public class ChangePasswordView<T extends BasePresenter> extends BaseFragment2<T> {

    private EditText      oldPwdInput;
    private EditText      newPwdInput;
    private EditText      newPwdRepeatInput;
    private ImageView     newPwdClearIcon;
    private ImageView     oldPwdClearIcon;
    private ImageView     newPwdRepeatClearIcon;
    private TextView      forgetPwdText;
    private Button        saveButton;

    /**
     * Assigned on a worker thread by initData and read later by click handlers on the UI thread;
     * it stays null until that background load returns.
     */
    private UserInfoBean  userInfo;

    /**
     * One flag per field, updated by the text watchers; all start true because the fields start
     * blank, which matches the disabled button set in initListeners.
     */
    private boolean       oldPwdEmpty = true;
    private boolean       newPwdEmpty = true;
    private boolean       newPwdRepeatEmpty = true;


    public ChangePasswordView(Activity activity, Context context, boolean initNow) {
            super(activity, context, initNow);
        }

        @Override
        public void initData() {

            // The progress indicator stays up until the background load of the user record
            // finishes and dismisses it.
            this.showProgress();

            ThreadUtils.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    userInfo = AppDataManager.getInstance(getContext()).getUserInfo();
                    // Dialog work has to run on the main thread, so the dismissal is posted back
                    // through the host activity.
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    });
                }
            });
        }

        @Override
        public void initViews() {
            TitleBar.setTitle(getContext().getResources().getString(R.string.mycenter_password_modify));
            // The left icon is a close glyph, and initListeners makes it finish the host activity.
            TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));


            oldPwdInput               = findView(R.id.et_pwd_old);
            newPwdInput               = findView(R.id.et_pwd_new);
            newPwdRepeatInput         = findView(R.id.et_pwd_new_re);
            newPwdClearIcon           = findView(R.id.iv_pwd_new);
            oldPwdClearIcon           = findView(R.id.iv_pwd_old);
            newPwdRepeatClearIcon     = findView(R.id.iv_pwd_new_re);
            forgetPwdText             = findView(R.id.tv_forget_pwd);
            saveButton                = findView(R.id.btn_save);

        }

        @Override
        public void initListeners() {
            TitleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHostActivity().finish();
                }
            });
            // All five views share this fragment's onClick, which switches on the view id.
            newPwdClearIcon.setOnClickListener(this);
            oldPwdClearIcon.setOnClickListener(this);
            newPwdRepeatClearIcon.setOnClickListener(this);
            forgetPwdText.setOnClickListener(this);
            saveButton.setOnClickListener(this);

            // Starts disabled because every field begins empty; the watchers re-evaluate the
            // button on each edit.
            disableSaveButton();

            oldPwdInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty field hides its clear icon, since there is nothing to clear, and
                    // marks itself empty for refreshSaveButton.
                    if (s.length() <= 0) {
                        //gone清除按钮
                        oldPwdClearIcon.setVisibility(View.GONE);
                        oldPwdEmpty = true;
                    }
                    else {
                        oldPwdEmpty = false;
                        oldPwdClearIcon.setVisibility(View.VISIBLE);
                    }
                    refreshSaveButton();

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            newPwdInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.length() <= 0) {
                        newPwdEmpty = true;
                        newPwdClearIcon.setVisibility(View.GONE);
                    }
                    else {
                        newPwdEmpty = false;
                        newPwdClearIcon.setVisibility(View.VISIBLE);
                    }
                    refreshSaveButton();

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            newPwdRepeatInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    refreshSaveButton();
                    if(s.length() <= 0){
                        newPwdRepeatEmpty = true;
                        //gone清除按钮
                        newPwdRepeatClearIcon.setVisibility(View.GONE);
                    }
                    else{
                        newPwdRepeatEmpty = false;
                        newPwdRepeatClearIcon.setVisibility(View.VISIBLE);
                    }
                    // Runs after the empty flag has been updated, so the button state reflects
                    // this edit.
                    refreshSaveButton();


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * Returns true only when both new entries are 6 to 20 characters, equal to each other, and
         * the encrypted old entry matches the stored password. Each failed rule shows its own
         * toast and stops the checks, so a 5-character new password fails on length before the
         * match or old-password checks run.
         */
        private boolean checkPasswordInputs() {

            String password    = newPwdInput.getText().toString();
            String repassword  = newPwdRepeatInput.getText().toString();

            // Bounds are inclusive on both entries: 6 and 20 characters pass, while 5 and 21 fail.
            boolean lengthEnable = password.length() >= 6 && password.length() <= 20
                    && repassword.length() >= 6 && repassword.length() <= 20;

            if (!lengthEnable) {
                showErrorToast(getContext().getString(R.string.mycenter_pwd_format_error));
                return false;
            }

            if (!password.equals(repassword)){
                showErrorToast(getContext().getString(R.string.mycenter_pwd_not_same_error));
                return false;
            }

            // check old password
            String oldPassword = oldPwdInput.getText().toString();
            // The stored password is kept in encrypted form, so the typed old password is
            // encrypted and trimmed before comparing rather than compared as plain text.
            if (!EncryptUtils.encrypt(oldPassword).trim().equals(userInfo.getUserPwd())){
                showErrorToast(getContext().getString(R.string.mycenter_pwd_old_error));
                return false;
            }
            return true;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()){

                // Clearing a field fires its watcher, which hides the icon and disables save
                // again.
                case R.id.iv_pwd_new:
                    newPwdInput.setText("");
                    break;

                case R.id.iv_pwd_old:
                    oldPwdInput.setText("");
                    break;

                case R.id.iv_pwd_new_re:
                    newPwdRepeatInput.setText("");
                    break;

                case R.id.tv_forget_pwd:
                    // Opens the forgot-password screen with the account from the loaded user
                    // record.
                    ForgetPwdActivity.start(getContext(), this.userInfo.getUserAccount());
                    break;

                case R.id.btn_save:
                    if (this.checkPasswordInputs()){
                        // The presenter receives the stored encrypted old password, not the typed
                        // one; checkPasswordInputs has already proved the two are equal.
                        String md5Password = EncryptUtils.encrypt(newPwdInput.getText().toString());
                        ((ChangePasswordPresenter) presenter).changePassword(this.userInfo.getUserAccount(), this.userInfo.getUserPwd(), md5Password);
                    }
                    break;

                default: break;

            }
        }

        /**
         * Clickability is toggled rather than the enabled state, and the background and text
         * colour change with it.
         */
        private void enableSaveButton() {
            saveButton.setBackgroundResource(R.drawable.sel_reload_btn);
            saveButton.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            saveButton.setClickable(true);
        }

        private void disableSaveButton() {
            saveButton.setBackgroundResource(R.drawable.sel_shape_btn_unuse);
            saveButton.setTextColor(getContext().getResources().getColor(R.color.color_white_dis));
            saveButton.setClickable(false);
        }

        /**
         * Enabled only when all three empty flags are false; length, match and old-password rules
         * are checked later, on click.
         */
        private void refreshSaveButton() {

            if(oldPwdEmpty == false &&
               newPwdEmpty == false &&
               newPwdRepeatEmpty == false){
                enableSaveButton();
            }
            else{
                disableSaveButton();
            }
        }

        public void showLoading() {
            getLoadingDialog().show();
        }

        /**
         * Once the change succeeds, the saved credentials no longer match. Dismissing this dialog
         * starts the login screen, deletes the stored user info and then finishes all activities
         * tracked by AppManager.
         */
        public void showLogoutDialog() {
            TitleDialog dialogSingleTitle = createTitleDialog(getContext().getString(R.string.account_password_changed));
            dialogSingleTitle.showDialog();
            // The listener is attached after showDialog and runs whenever the dialog is dismissed,
            // however that happens.
            dialogSingleTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Intent intent = new Intent();
                    intent.setClass(getHostActivity(), LoginAndRegisterActivity.class);
                    getHostActivity().startActivity(intent);
                    AppDataManager.getInstance(getContext()).delUserInfo();
                    AppManager.getInstance().finishAll();
                }
            });
        }




}
