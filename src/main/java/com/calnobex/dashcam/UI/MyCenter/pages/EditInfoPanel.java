/*
 * Edits one field of the user profile, chosen by the type passed in: 1 for the first name, 2 for
 * the last name and 3 for the phone number with a country code. The constructor copies the current
 * values out of the UserInfoBean, shows the matching layout, prefills it and ends with the save
 * button disabled. Any text change, or a country picked through CountrysActivity and delivered to
 * onActivityResult, enables the button again. Saving runs saveInput, writes all three values back
 * into the bean and hands it to EditInfoPresenter. The presenter's success callback returns the
 * new value with result code 2 and closes the activity.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.Country;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.UI.MyCenter.CountrysActivity;
import com.calnobex.dashcam.UI.MyCenter.view.EditInfoView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.Utils.Views.EditTextClearHelper;
import com.calnobex.dashcam.mvp.presenter.EditInfoPresenter;

import java.io.Serializable;

public class EditInfoPanel<T extends BasePresenter> extends BaseFragment2<T>
        implements EditInfoView {

    //绑定个人信息数据
    private UserInfoBean userInfo;
    //绑定View相关
    private EditText nameEd, telEd;
    private TextView countryCodeTv, countryNameTv;
    private ImageView deleteIv, deleteTelIv;
    private Button saveBtn;
    private LinearLayout nameLayout, telephoneLayout, countryCodeLayout;
    /**
     * The type from the constructor (1, 2 or 3), which saveInput reads again to decide which value
     * to rebuild.
     */
    private int editType;
    //返回的结果
    private String resultValue;
    /**
     * Working copies of the three profile values. On save only the one matching editType is
     * replaced, and the others are written back unchanged.
     */
    private String lastName, firstName, phone;

    public EditInfoPanel(Activity activity, Context context, Serializable user, int type) {
        super(activity, context, true);
        try {
        // The Serializable must be a UserInfoBean. Any other type throws here, the catch below
        // prints it, and no field is prefilled.
        userInfo = (UserInfoBean) user;
        editType = type;
        if (userInfo != null) {
            lastName = userInfo.getUserLastName();
            firstName = userInfo.getUserFirstName();
            phone = userInfo.getUserMPhone();
        }
        if (type == 1) {
            // Both name types limit the input to 30 characters.
            nameEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            nameLayout.setVisibility(View.VISIBLE);
            telephoneLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(firstName)) {
                nameEd.setText(firstName);
                nameEd.setSelection(nameEd.getText().length());
                // This branch only runs when the first name is non-empty, so it always makes the
                // clear icon visible.
                deleteIv.setVisibility(!TextUtils.isEmpty(firstName) ? View.VISIBLE : View.GONE);
            }
            titleBar.setTitle(getContext().getString(R.string.mycenter_first_name));

        } else if (type == 2) {
            nameEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            nameLayout.setVisibility(View.VISIBLE);
            telephoneLayout.setVisibility(View.GONE);
            titleBar.setTitle(getContext().getString(R.string.mycenter_last_name));
            if (!TextUtils.isEmpty(lastName)) {
                nameEd.setText(lastName);
                nameEd.setSelection(nameEd.getText().length());
            }
            // For the last name, the clear icon follows whether a stored last name exists.
            deleteIv.setVisibility(!TextUtils.isEmpty(lastName) ? View.VISIBLE : View.GONE);
        } else if (type == 3) {
            nameLayout.setVisibility(View.GONE);
            telephoneLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle(getContext().getString(R.string.mycenter_phone_number));
            nameEd.setVisibility(View.GONE);
            telEd.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(phone)) {
                // A stored phone has the form "<code> <number>", as saveInput writes it. For
                // example, "+44 7700900" splits into "+44" for the country label and "7700900" for
                // the input, which is then limited to 11 characters.
                final String[] parts = phone.split(" ");
                if (parts.length == 2) {
                    countryCodeTv.setText(parts[0]);
                    telEd.setText(parts[1]);
                    telEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    final Handler handler = new Handler();
                    // The cursor is moved to the end 100 ms later through a Handler on the
                    // constructing thread's Looper, not straight after setText.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            telEd.setSelection(parts[1].length());
                        }
                    }, 100);
                } else {
                    // A phone that does not split into exactly two parts is shown whole with a
                    // 20-character limit, and the country falls back to US, +1.
                    telEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    telEd.setText(phone);
                    countryNameTv.setText("US");
                    countryCodeTv.setText("+1");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            telEd.setSelection(telEd.getText().length());
                        }
                    }, 100);
                }
            } else {
                // With no stored phone, the country defaults to US, +1.
                countryNameTv.setText("US");
                countryCodeTv.setText("+1");
            }

            deleteTelIv.setVisibility(!TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE);
            // Only digits can be typed here, since the country code lives in its own label.
            telEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Runs last so the save button starts disabled, even if prefilling a field fired a text
        // listener that enabled it.
        setupTitleBar(activity);
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    //保存编辑结果
    private void saveInput() {
        if (editType == 1) {
            // Names are taken exactly as typed, without trimming, here and for editType 2.
            resultValue = nameEd.getText().toString();
            firstName = resultValue;
        } else if (editType == 2) {
            resultValue = nameEd.getText().toString();
            lastName = resultValue;
        } else if (editType == 3) {
            if (!TextUtils.isEmpty(telEd.getText().toString().trim())) {
                // Code and number are trimmed and joined by one space, so "+1" and "5551234" give
                // "+1 5551234", the form the constructor splits again.
                resultValue = countryCodeTv.getText().toString().trim() + " " + telEd.getText().toString().trim();
                phone = resultValue;
            } else {
                // A blank number clears the phone, and the empty string is also what goes back to
                // the caller.
                phone = resultValue = "";
            }

        }
    }

    private void setupTitleBar(Activity context) {
        //设置标题栏和按钮状态
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        // setOnClickListener makes a view clickable, so disableSaveButton has to run after it or
        // the button would start out clickable.
        saveBtn.setOnClickListener(this);
        disableSaveButton();
    }

    private void enableSaveButton() {
        saveBtn.setBackgroundResource(R.drawable.sel_reload_btn);
        saveBtn.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        saveBtn.setClickable(true);
    }

    private void disableSaveButton() {
        saveBtn.setBackgroundResource(R.drawable.sel_shape_btn_unuse);
        saveBtn.setTextColor(getContext().getResources().getColor(R.color.color_white_dis));
        saveBtn.setClickable(false);
    }

    @Override
    public void initViews() {
        nameLayout = findView(R.id.nameLayout);
        telephoneLayout = findView(R.id.telephoneLayout);
        countryCodeLayout = findView(R.id.countryCodeLayout);

        nameEd = findView(R.id.NameEd);
        telEd = findView(R.id.telEd);
        countryCodeTv = findView(R.id.countryCodeTv);
        countryNameTv = findView(R.id.countryNameTv);
        deleteIv = findView(R.id.delete_iv);
        deleteTelIv = findView(R.id.deleteTel_iv);
        saveBtn = findView(R.id.btn_save);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        new EditTextClearHelper(nameEd, deleteIv).setOnTextChangeListener(new EditTextClearHelper.OnTextChangeListener() {
            @Override
            public void onTextChange(String txt) {
                // Any edit enables saving, even one that returns the text to its old value.
                enableSaveButton();
            }
        });
        new EditTextClearHelper(telEd, deleteTelIv).setOnTextChangeListener(new EditTextClearHelper.OnTextChangeListener() {
            @Override
            public void onTextChange(String txt) {
                enableSaveButton();
            }
        });
        countryCodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every country code change: the prefill, or a country chosen in the
                // list.
                enableSaveButton();
            }
        });
        countryCodeLayout.setOnClickListener(this);

    }

    @Override
    public void onSaveSuccess() {
        Intent intent = new Intent();
        // The caller gets the edited field's new value under "PERSONAL_INFO", with result code 2.
        // PersonalInfoPanel reloads its rows on that code.
        intent.putExtra("PERSONAL_INFO", resultValue);
        getActivity().setResult(2, intent);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Nothing is saved when canSubmit reports false.
                if (!canSubmit()) return;
                //保存输入的文本
                saveInput();
                // All three values are written back so the bean also carries the unchanged ones,
                // and it is passed to the presenter together with editType.
                userInfo.setUserMPhone(phone);
                userInfo.setUserFirstName(firstName);
                userInfo.setUserLastName(lastName);
                ((EditInfoPresenter) presenter).saveUserInfo(userInfo, editType);
                break;
            case R.id.countryCodeLayout:
                // The current code is handed to the country list, and the choice comes back
                // through onActivityResult.
                CountrysActivity.start(getActivity(), countryCodeTv.getText().toString().trim());
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                if (data.hasExtra("country")) {
                    // The chosen Country arrives under "country". If the cast or a field read
                    // fails, the error is printed and the labels stay as they were. Setting the
                    // code fires the watcher that enables saving.
                    Country country = (Country) data.getSerializableExtra("country");
                    countryCodeTv.setText(country.code);
                    countryNameTv.setText(country.shortName);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
