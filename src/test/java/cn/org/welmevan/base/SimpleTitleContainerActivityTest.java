/*
 * Drives a minimal SimpleTitleContainerActivity subclass through Robolectric to check what the
 * base class does with the subclass's hooks. The title resource lands in the top bar, and the
 * fragment from newFragmentInstance is attached inside R.id.container. The BaseFragment hooks fire
 * in a fixed order, and a click on the top bar's left icon finishes the activity.
 */
package cn.org.welmevan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.org.welmevan.R;

/**
 * The base of the screens: a SimpleTitleContainerActivity shows its title in the top bar and its
 * fragment in R.id.container, the fragment's hooks run in order, and the top bar's left action
 * goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleTitleContainerActivityTest {

    /**
     * Static so the fragment, which the framework instantiates, can record into it. Because it
     * outlives a test, each test clears it before building the activity.
     */
    static final List<String> HOOKS = new ArrayList<>();

    public static class HookFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            // Any existing layout serves here; only the order of the hooks is checked, not what
            // the fragment shows.
            return R.layout.dialog_loading;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            HOOKS.add("initView");
        }

        @Override
        public void initListeners() {
            HOOKS.add("initListeners");
        }

        @Override
        public void loadData() {
            HOOKS.add("loadData");
        }
    }

    public static class TitledActivity extends SimpleTitleContainerActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the base class inflates its views with the
            // app theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getTitleRes() {
            return R.string.app_name;
        }

        @Override
        public Fragment newFragmentInstance() {
            return new HookFragment();
        }
    }

    @Test
    public void showsTitleAndFragmentAndGoesBackFromTheTopBar() {
        HOOKS.clear();
        ActivityController<TitledActivity> controller = Robolectric.buildActivity(TitledActivity.class).setup();
        TitledActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.tv_topbar_title);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        View fragmentView = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Compared by identity: the fragment's root view must be a direct child of the container
        // view, not just somewhere on screen.
        assertTrue(fragmentView.getParent() == activity.findViewById(R.id.container));
        assertEquals(Arrays.asList("initView", "initListeners", "loadData"), HOOKS);

        activity.findViewById(R.id.iv_topbar_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
