/* Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: the served 3.0 classic header. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
