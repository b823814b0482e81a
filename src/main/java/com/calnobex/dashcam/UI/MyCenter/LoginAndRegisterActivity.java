/*
 * Two-tab screen that holds a login fragment and a register fragment in a ViewPager. Tab clicks
 * and switchPage move the pager. While the pager scrolls, the tab colors and underlines follow the
 * page being shown, and finishUpdate records the last page seen in currentPage. initPresenter also
 * runs a device state check and wires a back icon that finishes the screen.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.Utils.Views.TipTextView;
import com.calnobex.dashcam.helper.DeviceStateChecker;
import com.calnobex.dashcam.analytics.events.EventTracker;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class LoginAndRegisterActivity extends BaseNormalActivity implements View.OnClickListener, TipTextView.TipClickListener {

    private LinearLayout loginTab;
    private LinearLayout registerTab;

    private TextView loginTabText;
    private TextView registerTabText;

    private View loginTabLine;
    private View registerTabLine;

    private TipTextView tipView;

    ViewPager viewPager;

    List<Fragment> fragments;

    LoginFragment    loginFragment;
    RegisterFragment registerFragment;

    /**
     * screenWidth feeds the half-width offsets in animateIndicator, and currentPage starts at -1
     * so that the first finishUpdate always counts as a change.
     */
    int       screenWidth;
    int       currentPage = -1;

    /**
     * Offsets are half the screen per page index: with a width of 1080, going from page 0 to page
     * 1 gives 0 to 540 pixels, and from the initial currentPage of -1 the start is -540. The
     * animation keeps its end position and lasts 200 ms.
     */
    private void animateIndicator(int nextPage) {
        TranslateAnimation animation = new TranslateAnimation(currentPage * (screenWidth / 2), nextPage * (screenWidth / 2), 0, 0);
        animation.setFillAfter(true); // True:图片停在动画结束位置
        animation.setDuration(200);
    }

    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void initPresenter() {
        loginTab        = findViewById(R.id.btn_one_ly);
        registerTab     = findViewById(R.id.btn_two_ly);
        loginTabText    = findViewById(R.id.btn_one);
        registerTabText = findViewById(R.id.btn_two);
        loginTabLine    = findViewById(R.id.btn_one_line);
        registerTabLine = findViewById(R.id.btn_two_line);
        tipView         = findViewById(R.id.tv_tips);
        TextView title  = findViewById(R.id.tv_title);
        title.setText(getString(R.string.app_name));

        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        viewPager = findViewById(R.id.mViewPager);
        // List order sets the pager positions, login at 0 and register at 1, which matches the
        // switchPage indexes and the tab clicks.
        fragments = new ArrayList<>();

        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        fragments.add(loginFragment);
        fragments.add(registerFragment);

        // animateIndicator reads the width later, from finishUpdate.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        viewPager.setAdapter(new LoginPagesAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is the leftmost page currently shown, so the tabs flip to register only
                // once page 1 is leftmost, for example when the pager has settled on it; page 0
                // partly scrolled still shows login.
                if (position == 0) {
                    loginTabText.setTextColor(getResources().getColor(R.color.color_white));
                    registerTabText.setTextColor(getResources().getColor(R.color.color_gray));
                    loginTabLine.setVisibility(View.VISIBLE);
                    registerTabLine.setVisibility(View.GONE);
                } else {
                    registerTabText.setTextColor(getResources().getColor(R.color.color_white));
                    loginTabText.setTextColor(getResources().getColor(R.color.color_gray));
                    loginTabLine.setVisibility(View.GONE);
                    registerTabLine.setVisibility(View.VISIBLE);
                }
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {
            }

        });
		DeviceStateChecker.check(this,this,null);
	}


    class LoginPagesAdapter extends FragmentPagerAdapter {
        public LoginPagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments come from the outer list, so getItem and getCount stay in step with it.
            return fragments.get(position);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Runs after each pager update, and only when the current item differs from
            // currentPage is the indicator animated and currentPage updated; for example, it goes
            // from -1 to 0 on the first layout.
            if (viewPager.getCurrentItem() == currentPage)
                return;
            else
                animateIndicator(viewPager.getCurrentItem());
                currentPage = viewPager.getCurrentItem();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login_and_register);
    }

    public void switchPage(int index) {
        // Smooth-scrolls to the index, where 0 is login and 1 is register.
        viewPager.setCurrentItem(index, true);
    }

    public void switchPageWithAccount(int index,String account){
        // Moves first, then fills the account into the login fragment whatever the index is.
        viewPager.setCurrentItem(index, true);
        loginFragment.setAccount(account);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Register clicks are tracked before switching, login clicks are not, and the back icon
        // closes the screen.
        switch (v.getId()) {
            case R.id.btn_one_ly:
                switchPage(0);
                break;
            case R.id.btn_two_ly:
                EventTracker.trackRegisterTabClick();
                switchPage(1);
                break;
            case R.id.iv_back:
                finish();
        }

    }

    @Override
    public void onTipToggled(boolean visibility) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The composite is unsubscribed after the base teardown.
        if (subscription != null)
            subscription.unsubscribe();
    }
}
