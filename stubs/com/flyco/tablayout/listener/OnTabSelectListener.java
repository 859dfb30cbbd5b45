// Stand-in for the unserved FlycoTabLayout library: the tab-select callback its tab strips call.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
