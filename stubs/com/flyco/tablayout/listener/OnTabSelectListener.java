/* Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: the tab listener. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
