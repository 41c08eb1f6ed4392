// Replaces com.lihb.library.CustomViewPager (not served): the app uses it as a plain ViewPager.
package com.lihb.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
