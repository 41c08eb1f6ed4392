/*
 * Binds the twelve view fields of MyLawConsultDetailFragment from its layout and routes taps on
 * the play button to the fragment's onClick. The play button is looked up once, cast to
 * ImageButton for its field, and kept in playButtonView so unbind can detach its listener. unbind
 * nulls every field and the listener, and throws if called a second time.
 */
package cn.org.welmevan.ui.fragment.law;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class MyLawConsultDetailFragment_ViewBinding implements Unbinder {
    private MyLawConsultDetailFragment fragment;

    private View playButtonView;

    @UiThread
    public MyLawConsultDetailFragment_ViewBinding(final MyLawConsultDetailFragment fragment, View source) {
        this.fragment = fragment;
        fragment.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        fragment.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        fragment.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        fragment.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        fragment.picGrid = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'picGrid'", RecyclerView.class);
        View view;
        // The message names both the field and the method, since a missing play_btn breaks both of
        // them.
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onClick'");
        // castView reports a wrong widget type with the field name, like the other lookups do.
        fragment.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageButton.class);
        playButtonView = view;
        // The debouncing listener ignores a click that arrives while another is still being
        // dispatched, so a quick double tap counts once and does not start and then pause
        // playback.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View target) {
                // fragment is final so this anonymous listener can call it; the view keeps the
                // fragment reachable until unbind removes the listener.
                fragment.onClick();
            }
        });
        fragment.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
        fragment.lawerName = Utils.findRequiredViewAsType(source, R.id.lawer_name, "field 'lawerName'", TextView.class);
        fragment.answerDate = Utils.findRequiredViewAsType(source, R.id.answer_date, "field 'answerDate'", TextView.class);
        fragment.lawerAnswerContent = Utils.findRequiredViewAsType(source, R.id.lawer_answer_content, "field 'lawerAnswerContent'", TextView.class);
        fragment.answerLayout = Utils.findRequiredViewAsType(source, R.id.answer_layout, "field 'answerLayout'", RelativeLayout.class);
        fragment.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyLawConsultDetailFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.name = null;
        fragment.date = null;
        fragment.title = null;
        fragment.content = null;
        fragment.picGrid = null;
        fragment.playBtn = null;
        fragment.recordLayout = null;
        fragment.lawerName = null;
        fragment.answerDate = null;
        fragment.lawerAnswerContent = null;
        fragment.answerLayout = null;
        fragment.loadingLayout = null;
        // Removing the listener breaks the link from the view back to the fragment. playButtonView
        // is always set here, because the constructor assigns it unconditionally.
        playButtonView.setOnClickListener(null);
        playButtonView = null;
    }
}
