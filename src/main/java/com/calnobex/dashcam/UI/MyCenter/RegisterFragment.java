/*
 * Shows the register tab. onCreateView inflates the form, onViewCreated builds RegisterView and
 * its RegisterPresenter against the host activity, and onDestroyView hands the teardown to the
 * page.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calnobex.dashcam.UI.MyCenter.pages.RegisterView;
import com.calnobex.dashcam.mvp.presenter.RegisterPresenter;
import com.samomo.dashcam.R;

/**
 * The register tab of LoginAndRegisterActivity: its view holds the fields, and RegisterView with
 * its presenter drives them.
 */
public class RegisterFragment extends Fragment {
    /**
     * Set in onViewCreated, so onDestroyView relies on the view having been created; the presenter
     * is not kept here.
     */
    private RegisterView page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    /**
     * RegisterView looks its views up in the activity, which holds this view by now.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        page = new RegisterView(getActivity(), getActivity());
        new RegisterPresenter(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        page.onDestroy();
    }
}
