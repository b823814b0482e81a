/*
 * Collects a warranty-extension request for one device: name, email, phone, order number and a
 * one-to-five star rating. On each resume it checks the device state, pings the network and then
 * asks the ExtensionInfoHolder presenter, on a worker thread, to query the device's extension. The
 * submit button is enabled only when all four fields are non-empty and a star is chosen. Tapping
 * it checks connectivity, then validates and fills bodyData on the UI thread and hands it to the
 * presenter. saveSign, showError and onExtensionSuccess are public entry points for results;
 * onExtensionSuccess records the device MAC and opens the success screen.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.commonbase.Api.vava.Extension.ExtensionBodyData;
import com.android.commonbase.Api.vava.Extension.ExtensionResponse;
import com.android.commonbase.Utils.Utils.LocaleUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.PingCallback;
import com.android.commonbase.Utils.Utils.StringUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.android.commonbase.tools.prefs.PreferenceUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.UI.MyCenter.ExtensionSuccessActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.extension.ExtensionInfoHolder;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.DeviceStateChecker;

import java.util.Locale;

public class ExtensionFormFragment<T extends BasePresenter> extends BaseFragment2<T> implements MvpView {
    /**
     * Created on the first valid submit and reused afterwards; each submit overwrites all of its
     * fields.
     */
    private ExtensionBodyData bodyData;
    /**
     * Must be set through setDeviceInfo before the tip is shown or any submit or query runs,
     * because all of these dereference it.
     */
    private DeviceInfoBean deviceInfo;
    /**
     * Because this is static, whichever listener was set last by any instance is the one called.
     */
    private static ResultCallback resultListener;

    private EditText nameInput, emailInput, phoneInput, orderInput;

    private TextView tipText;

    private ImageView starOne, starTwo, starThree, starFour, starFive;
    /**
     * A value of 0 means no rating has been chosen; star taps set it to a value from 1 to 5.
     */
    private int starCount = 0;
    private Button submitButton;
    /**
     * Stays empty until saveSign stores the sign from a response, and it is passed on only for
     * ratings above 3.
     */
    private String signCode = "";
    private Context context;

    public ExtensionFormFragment(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
        this.context = context;
    }

    @Override
    public void initTitleBar() {
        TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        TitleBar.setTitle(getContext().getResources().getString(R.string.extension_title));
        TitleBar.setRightIcon(getContext().getResources().getDrawable(R.drawable.ic_title_cancle));
        TitleBar.setRightListener(this);
    }

    @Override
    public void bindViews() {
        tipText = findViewById(R.id.tv_tip);
        submitButton = findViewById(R.id.btn_continue);
        nameInput = findViewById(R.id.et_name);
        emailInput = findViewById(R.id.et_email);
        phoneInput = findViewById(R.id.et_phone);
        orderInput = findViewById(R.id.et_order);
        starOne = findViewById(R.id.iv_star_one);
        starTwo = findViewById(R.id.iv_star_two);
        starThree = findViewById(R.id.iv_star_three);
        starFour = findViewById(R.id.iv_star_four);
        starFive = findViewById(R.id.iv_star_five);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page repeats the device check and the
        // extension query.
        checkDeviceAndQueryExtension();
    }

    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(this);
        // One watcher is shared by all four inputs, so any edit re-evaluates the submit button.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        nameInput.addTextChangedListener(textWatcher);
        emailInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        orderInput.addTextChangedListener(textWatcher);
        starOne.setOnClickListener(this);
        starTwo.setOnClickListener(this);
        starThree.setOnClickListener(this);
        starFour.setOnClickListener(this);
        starFive.setOnClickListener(this);
    }

    /**
     * This only checks that the raw text is non-empty, so whitespace-only input still enables the
     * button; validateAndFillInfo applies the real format rules at submit.
     */
    private void refreshSubmitState() {
        String name = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String order = orderInput.getText().toString();

        boolean nameEmpty = TextUtils.isEmpty(name);
        boolean emailEmpty = TextUtils.isEmpty(email);
        boolean phoneEmpty = TextUtils.isEmpty(phone);
        boolean orderEmpty = TextUtils.isEmpty(order);

        if (!nameEmpty && !emailEmpty && !phoneEmpty && !orderEmpty && starCount > 0) {
            enableSubmitButton();
        } else {
            disableSubmitButton();
        }
    }

    /**
     * Trims every field, then checks name, email, phone and order number in that order. It stops
     * at the first failure and shows that field's toast, so only one error appears at a time, and
     * bodyData is written only when every check passes. For example, a valid name with a malformed
     * email shows only the email error and leaves bodyData as it was.
     */
    private boolean validateAndFillInfo() {
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String order = orderInput.getText().toString().trim();


        boolean nameInvalid = TextUtils.isEmpty(name);
        boolean emailInvalid = !StringUtils.isValidEmail(email);
        boolean phoneInvalid = TextUtils.isEmpty(phone) || !StringUtils.isValidPhone(phone);
        boolean orderInvalid = !StringUtils.isValidOrderNo(order);

        if (nameInvalid) {
            showToast(context.getString(R.string.extension_name_error));
            return false;
        }
        if (emailInvalid) {
            showToast(context.getString(R.string.extension_email_error));
            return false;
        }
        if (phoneInvalid) {
            showToast(context.getString(R.string.extension_phone_num_error));
            return false;
        }
        if (orderInvalid) {
            showToast(context.getString(R.string.extension_order_num_error));
            return false;
        }

        if (bodyData == null) {
            bodyData = new ExtensionBodyData();
        }
        bodyData.setUserEmail(email);
        bodyData.setOrderNo(order);
        bodyData.setUserName(name);
        bodyData.setPhone(phone);
        bodyData.setStar(starCount);
        // The device name sent here is the firmware device number, not the display name used in
        // the tip.
        bodyData.setDeviceName(deviceInfo.getFWInfoBean().getFirmDeviceNum());
        return true;
    }

    private void checkDeviceAndQueryExtension() {
        try {
            // The network ping and the query start only from onReady; onNotReady leaves the page
            // as it is until a later resume.
            DeviceStateChecker.check(getActivity(), getContext(), new DeviceStateChecker.DeviceStateListener() {
                @Override
                public void onReady() {
                    // The query needs the web API, so the web API is what is pinged (NetworkChecker
                    // pings the dashcam).
                    NetworkUtils.ping(new PingCallback() {
                        @Override
                        public void onFailure() {
                            // The ping callback is not assumed to run on the UI thread, so the
                            // no-network view is posted there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showNoNetwork();
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            // No UI-thread hop is needed here, because queryDeviceExtension moves
                            // the work onto a background executor.
                            queryDeviceExtension();
                        }
                    }, 10000);
                }

                @Override
                public void onNotReady() {

                }
            });
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void queryDeviceExtension() {
        // The presenter query runs on the shared executor, off the UI thread, and uses the
        // firmware device number of deviceInfo.
        ThreadUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ((ExtensionInfoHolder) presenter).queryExtension(deviceInfo.getFWInfoBean().getDeviceNum());
            }
        });
    }

    /**
     * The disabled and enabled states differ in background, text colour and the enabled flag, so
     * all three change together.
     */
    private void disableSubmitButton() {
        submitButton.setBackgroundResource(R.drawable.sel_shape_btn_unuse);
        submitButton.setTextColor(getContext().getResources().getColor(R.color.color_white_dis));
        submitButton.setEnabled(false);
    }

    private void enableSubmitButton() {
        submitButton.setBackgroundResource(R.drawable.sel_reload_btn);
        submitButton.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        submitButton.setEnabled(true);
    }


    /**
     * Public entry point that shows the given message as a toast.
     */
    public void showError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each star case selects that star and every star before it and clears the rest.
            // Tapping the third star, for example, selects stars one to three, sets starCount to 3
            // and rechecks the submit button.
            case R.id.iv_star_one:
                starOne.setSelected(true);
                starTwo.setSelected(false);
                starThree.setSelected(false);
                starFour.setSelected(false);
                starFive.setSelected(false);
                starCount = 1;
                refreshSubmitState();
                break;
            case R.id.iv_star_two:
                starOne.setSelected(true);
                starTwo.setSelected(true);
                starThree.setSelected(false);
                starFour.setSelected(false);
                starFive.setSelected(false);
                starCount = 2;
                refreshSubmitState();
                break;
            case R.id.iv_star_three:
                starOne.setSelected(true);
                starTwo.setSelected(true);
                starThree.setSelected(true);
                starFour.setSelected(false);
                starFive.setSelected(false);
                starCount = 3;
                refreshSubmitState();
                break;
            case R.id.iv_star_four:
                starOne.setSelected(true);
                starTwo.setSelected(true);
                starThree.setSelected(true);
                starFour.setSelected(true);
                starFive.setSelected(false);
                starCount = 4;
                refreshSubmitState();
                break;
            case R.id.iv_star_five:
                starOne.setSelected(true);
                starTwo.setSelected(true);
                starThree.setSelected(true);
                starFour.setSelected(true);
                starFive.setSelected(true);
                starCount = 5;
                refreshSubmitState();
                break;
            case R.id.btn_continue:
                // Connectivity is confirmed first, with a timeout argument of 3000, so a tap while
                // offline shows the no-network view without any field errors.
                NetworkUtils.checkConnection(new PingCallback() {
                    @Override
                    public void onFailure() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNoNetwork();
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        // Validation reads the inputs and may show toasts, so it is posted back to
                        // the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (validateAndFillInfo()) {
                                    if (bodyData == null) return;

                                    ((ExtensionInfoHolder) presenter).submitExtension(bodyData);
                                    EventTracker.trackWarrantyExtensionContinue();
                                }
                            }
                        });
                    }
                }, 3000);
                break;
            case R.id.ll_title_right:
                finishPage();
                resultListener.onResult(null);
                break;
        }
    }

    public void onExtensionSuccess(ExtensionResponse extensionResponse) {
        // Remember the device so it is no longer offered for extension
        String mac = deviceInfo.getMac();
        // EXTENSION_MACS holds MACs joined by commas, which the device list splits to hide
        // extended devices. Starting from empty, m1 is stored as "m1" and a later m2 makes
        // "m1,m2". A MAC already found in the string is not added again.
        String extensionMacs = PreferenceUtils.getInstance(getContext()).getString(" EXTENSION_MACS");
        if (!extensionMacs.contains(mac)) {
            if (TextUtils.isEmpty(extensionMacs)) {
                PreferenceUtils.getInstance(getContext()).putString(" EXTENSION_MACS", mac);
            } else {
                PreferenceUtils.getInstance(getContext()).putString(" EXTENSION_MACS", extensionMacs + "," + mac);
            }
        }

        // Ratings of 4 or 5 pass the stored sign code to the success screen; ratings of 1 to 3
        // pass an empty string.
        String displaySign = starCount > 3 ? signCode : "";
        ExtensionSuccessActivity.start(getActivity(), displaySign, new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                // The hosting activity is closed and the listener notified only after the success
                // screen reports back.
                getActivity().finish();
                resultListener.onResult(null);
            }
        });
    }

    public void saveSign(ExtensionResponse extensionResponse) {
        // The sign is only stored here; onExtensionSuccess reads it later when it decides what to
        // pass on.
        signCode = extensionResponse.data.sign;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
        // showTip writes into tipText, so the views must be bound before this is called.
        showTip();
    }

    public void setResultListener(ResultCallback listener) {
        resultListener = listener;
    }

    void showTip() {
        Locale locale = LocaleUtils.getLocale(getContext());
        String tip = String.format(getContext().getString(R.string.extension_tip), deviceInfo.getDeviceSetInfoBean().getDeviceName());
        SpannableString spannableString = new SpannableString(tip);
        // Highlight the device name; its position in the text depends on the language
        if (locale.getLanguage().equals("ja")) {
            // For Japanese, the highlight starts at index 0 and covers the name's own length, so a
            // four-character name covers 0 to 4.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_F1BA10)),
                    0, deviceInfo.getDeviceSetInfoBean().getDeviceName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // Other languages highlight from index 23 to the name length plus 24, so a name of
            // length 3 gives the span 23 to 27. These offsets index the formatted text directly,
            // so changing the tip string for those languages changes what gets coloured.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_F1BA10)),
                    23, deviceInfo.getDeviceSetInfoBean().getDeviceName().length() + 24, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tipText.setText(spannableString);
    }
}
