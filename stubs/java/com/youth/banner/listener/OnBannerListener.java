// Stands in for the Banner library's click listener (no served package).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
