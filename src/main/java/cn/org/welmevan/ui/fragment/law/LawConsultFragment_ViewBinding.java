/*
 * Binds the three views of a LawConsultFragment layout into the fragment's fields when
 * constructed, and clears them again on unbind. Each id is looked up in the given source view and
 * its type is checked, so a layout that lacks one of these ids or holds another widget type fails
 * at bind time with a message naming the field.
 */
package cn.org.welmevan.ui.fragment.law;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;

public class LawConsultFragment_ViewBinding implements Unbinder {
    private LawConsultFragment fragment;

    @UiThread
    public LawConsultFragment_ViewBinding(LawConsultFragment fragment, View source) {
        this.fragment = fragment;
        fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        fragment.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LawConsultFragment fragment = this.fragment;
        // A second unbind finds the fragment reference already cleared and throws instead of
        // silently passing.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.tabLayout = null;
        fragment.viewPager = null;
        fragment.rootLayout = null;
    }
}
