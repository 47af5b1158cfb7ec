// Stand-in for viewpagerlib (com.zhengsr.viewpagerlib), a small stand-in written for this project:
// fills one page's inflated view with its item.
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

public interface PageHelperListener<T> {

    void getItemView(View view, T data);
}
