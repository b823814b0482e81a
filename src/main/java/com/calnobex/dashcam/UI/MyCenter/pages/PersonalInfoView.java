/*
 * Profile form for first name, last name, country code and phone number. One TextWatcher
 * implementation serves all three editable fields and re-runs the save-button check after each
 * edit. The country code comes back from CountrysActivity through onActivityResult. Saving reads
 * the stored user record, writes the trimmed form values into it and passes it to
 * PersonalInfoPresenter; onSaveSuccess then opens the main screen and closes this one.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.Country;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.MyCenter.CountrysActivity;
import com.calnobex.dashcam.UI.MyCenter.contract.IPersonalInfoView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.presenter.PersonalInfoPresenter;

/**
 * Implements TextWatcher itself so the three inputs can register this object directly instead of
 * separate anonymous watchers.
 */
public class PersonalInfoView<T extends BasePresenter> extends BaseFragment2<T> implements IPersonalInfoView, View.OnClickListener, TextWatcher {


    private EditText         firstNameInput;
    private EditText         lastNameInput;
    private LinearLayout     countryCodeLayout;
    private TextView         countryNameView;
    private TextView         countryCodeView;
    private EditText         phoneNumberInput;
    private Button           saveButton;





    public PersonalInfoView(Activity activity, Context context) {
        super(activity, context, true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Views are looked up in the host activity; any failure is only printed and leaves the
        // remaining fields null.
        try {
            firstNameInput             = findActivityView(R.id.firstNameEt);
            lastNameInput              = findActivityView(R.id.lastNameEt);
            countryCodeLayout          = findActivityView(R.id.countryCodeLayout);
            countryNameView            = findActivityView(R.id.countryNameTv);
            countryCodeView            = findActivityView(R.id.countryCodeTv);
            phoneNumberInput           = findActivityView(R.id.phoneNumberEt);
            saveButton                 = findActivityView(R.id.saveBtn);
            TitleBar.setTitle(getContext().getResources().getString(R.string.mycenter_personal_infomation));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListeners() {
        // Hides the back icon and makes the right-hand title area open the main screen without
        // saving.
        findActivityView(R.id.iv_back).setVisibility(View.GONE);
        setClickListener(R.id.right_layout, this);


        countryCodeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        firstNameInput.addTextChangedListener(this);
        lastNameInput.addTextChangedListener(this);
        phoneNumberInput.addTextChangedListener(this);
        // Run once so the button reflects the fields' starting content before any edit.
        updateSaveButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked after the edit is applied, so the check sees the final text.
        updateSaveButton();
    }

    private void updateSaveButton(){
         // The country code label is passed along with the three inputs, so its text counts toward
         // the check as well.
         if(isAnyEmpty(firstNameInput, lastNameInput, countryCodeView, phoneNumberInput)){
            saveButton.setEnabled(false);
            // The disabled state is also shown by dropping opacity to 0.7.
            saveButton.setAlpha(0.7f);
        }
        else {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
        }
    }


    @Override
    public void onSaveSuccess() {
        // Opens the main screen and finishes this one, so pressing back does not return to the
        // form.
        showSuccessToast(getContext().getResources().getString(R.string.album_save_success));
        Intent intent = new Intent();
        intent.setClass(getHostActivity(), MainActivity.class);
        getHostActivity().startActivity(intent);
        getHostActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countryCodeLayout:
                // Passes the current code to the picker; the chosen country comes back through
                // onActivityResult.
                CountrysActivity.start(getHostActivity(), countryCodeView.getText().toString().trim());
                break;

            case R.id.right_layout:
                openActivity(MainActivity.class);
                break;

            case R.id.iv_back:
                goBack();
                break;

            case R.id.saveBtn:
                try {
                    if(checkNetwork()){
                        UserInfoBean userInfo = AppDataManager.getInstance(getContext()).getUserInfo();
                        // If no user record is stored, the click does nothing.
                        if (userInfo != null){
                            String phoneNumber = phoneNumberInput.getText().toString().trim();
                            // An empty phone field stays empty rather than becoming a bare code;
                            // otherwise the code and number are joined by one space, so code "+1"
                            // and number "5550100" give "+1 5550100".
                            if(!TextUtils.isEmpty(phoneNumber)){
                                phoneNumber = countryCodeView.getText().toString().trim() + " " + phoneNumber;
                            }
                            userInfo.setUserMPhone(phoneNumber);
                            userInfo.setUserFirstName(firstNameInput.getText().toString().trim());
                            userInfo.setUserLastName(lastNameInput.getText().toString().trim());
                            ((PersonalInfoPresenter) presenter).updateUserInfo(userInfo, 0);
                        }
                    }
                }
                catch (Exception e){
                    // Any failure while reading the views or calling the presenter is only logged,
                    // and the user gets no feedback.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying a "country" extra updates both labels, whatever the request or
        // result code.
        if(data!=null && data.hasExtra("country")) {
            Country country = (Country)data.getSerializableExtra("country");
            countryCodeView.setText(country.code);
            countryNameView.setText(country.shortName);
        }

    }
}
