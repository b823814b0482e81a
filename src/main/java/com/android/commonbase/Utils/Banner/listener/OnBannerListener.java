package com.android.commonbase.Utils.Banner.listener;

/**
 * Taps on a banner's pages and the start and end of a swipe through them.
 */
public interface OnBannerListener {
    /** position: the page tapped, 0 for the first picture. */
    void OnBannerClick(int position);

    /** True when a horizontal swipe starts, false when it ends. */
    void OnBannerMove(boolean isSlide);
}
