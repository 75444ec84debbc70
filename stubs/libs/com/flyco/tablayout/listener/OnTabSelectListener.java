// Stand-in for FlycoTabLayout 2.x OnTabSelectListener (2.x on the support ViewPager is not served).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
