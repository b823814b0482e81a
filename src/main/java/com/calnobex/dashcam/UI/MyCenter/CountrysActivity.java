/*
 * Country picker opened for a result: start passes the current code and request code 100, and
 * initPresenter feeds that code into a CountryPickerPage, wraps it in a CountryPresenter, then
 * attaches the view.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.CountryPickerPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.CountryPresenter;

public class CountrysActivity extends BaseNormalActivity {


    public static void start(Activity activity, String currentCode) {
        Intent intent = new Intent(activity, CountrysActivity.class);
        intent.putExtra("code", currentCode);
        // The caller's onActivityResult sees request code 100 when this screen ends.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void initPresenter() {
        String code = getStringExtra("code");
        CountryPickerPage countryPickerPage = new CountryPickerPage(this, code);
        presenter = countryPickerPage;
        holder = new CountryPresenter(countryPickerPage);
        // attachView follows once presenter and holder are both set.
        countryPickerPage.attachView();

    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_personal_choose_country);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
