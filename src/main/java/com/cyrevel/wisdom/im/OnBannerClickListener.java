package com.cyrevel.wisdom.im;

/**
 * Click on a banner page.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
