/*
 * Lists the stored user's first name, last name and phone, and opens PersonalInfoEditorActivity
 * for the tapped row. It passes the user under "PERSONAL_INFO" and the field type under
 * "PERSONAL_INFO_TYPE": 1 first name, 2 last name, 3 phone, the same values EditInfoPanel branches
 * on. A result code of 2 makes the rows reload from SettingsReader.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.UI.MyCenter.PersonalInfoEditorActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

import java.io.Serializable;

public class PersonalInfoPanel<T extends BasePresenter> extends BaseFragment2<T> implements View.OnClickListener {

    //绑定个人信息数据
    private UserInfoBean userInfo;
    //绑定Views
    private LinearLayout firstRow, lastRow, telRow;
    private TextView firstNameTv, lastNameTv, telTv;
    private String lastName, firstName;

    private void openEditor(Activity activity, int type, Serializable data) {
        Intent intent = new Intent();
        intent.setClass(activity, PersonalInfoEditorActivity.class);
        intent.putExtra("PERSONAL_INFO", data);
        intent.putExtra("PERSONAL_INFO_TYPE", type);
        // The type doubles as the request code, so each row's result can be told apart.
        activity.startActivityForResult(intent, type);
    }

    public PersonalInfoPanel(Activity activity, Context context) {
        super(activity, context, true);
    }


    public void refreshUserInfo() {
        try {
            // Rows are read fresh from SettingsReader each time. When it returns null, they keep
            // their current text.
            userInfo = SettingsReader.getUserInfo();
            if (userInfo != null) {
                lastName = userInfo.getUserLastName();
                firstName = userInfo.getUserFirstName();
                firstNameTv.setText(firstName);
                lastNameTv.setText(lastName);
                // The phone row shows the number without its country code.
                telTv.setText(userInfo.getUserMPhoneNoCountryCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void initViews() {
        firstRow = findView(R.id.first_rl);
        lastRow = findView(R.id.last_rl);
        telRow = findView(R.id.tel_rl);
        firstNameTv = findView(R.id.firstNameTx);
        lastNameTv = findView(R.id.lastNameTx);
        telTv = findView(R.id.telTx);
        firstRow.setOnClickListener(this);
        lastRow.setOnClickListener(this);
        telRow.setOnClickListener(this);
        titleBar.setTitle(getContext().getString(R.string.mycenter_personal_infomation));
        // Rows are filled as soon as the views are bound, so the stored user shows before any
        // edit.
        refreshUserInfo();
    }


    /**
     * The editor answers result code 2 once the user it edited is stored, so the rows are read
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes, such as a cancelled editor, leave the rows as they are.
        if (resultCode == 2) {
            refreshUserInfo();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_rl:

                // userInfo is whatever refreshUserInfo last read, which is null if nothing was
                // stored.
                openEditor(getActivity(), 1, userInfo);
                break;
            case R.id.last_rl:
                openEditor(getActivity(), 2, userInfo);
                break;
            case R.id.tel_rl:
                openEditor(getActivity(), 3, userInfo);
        }
    }
}
