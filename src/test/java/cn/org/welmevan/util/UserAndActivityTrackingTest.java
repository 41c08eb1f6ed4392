/*
 * Saves, reads and clears a user through UserInfoUtil, and checks how ActivityManager picks the
 * top activity and finishes activities by class, using activities built by Robolectric.
 */
package cn.org.welmevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.org.welmevan.data.model.UserBo;

/**
 * The stored user (UserInfoUtil) and the activity tracking (ActivityManager) that the screens
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAndActivityTrackingTest {

    /**
     * Two empty subclasses give finishActivitiesByClass two distinct classes to tell apart.
     */
    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    @Test
    public void storesReadsAndClearsTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric starts each test with a fresh application, so no user is stored yet.
        assertNull(UserInfoUtil.getUser(context));

        UserBo user = new UserBo();
        user.setUserid(7);
        user.setUserName("Li");
        UserInfoUtil.saveUser(context, user);
        assertNotNull(UserInfoUtil.getUser(context));
        // The phone check reads the stored user, so it changes only after the user is saved again
        // with a phone.
        assertFalse(UserInfoUtil.isPhoneBound(context));

        user.setUserPhone("13800000000");
        UserInfoUtil.saveUser(context, user);
        assertTrue(UserInfoUtil.isPhoneBound(context));
        assertEquals(7, UserInfoUtil.getUser(context).getUserid());
        assertEquals("Li", UserInfoUtil.getUser(context).getUserName());
        assertFalse(UserInfoUtil.isUserCertified(context));

        UserInfoUtil.clearUser(context);
        assertNull(UserInfoUtil.getUser(context));
        assertFalse(UserInfoUtil.isPhoneBound(context));
    }

    @Test
    public void tracksTheTopActivityAndFinishesByClass() {
        // The manager learns of both activities without the test registering them; the one set up
        // last is expected to be on top.
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class).setup();
        ActivityManager manager = ActivityManager.getInstance();
        assertSame(second.get(), manager.getTopActivity());

        manager.finishActivitiesByClass(FirstActivity.class);
        // Finishing only marks the activity as finishing; it is destroyed separately below.
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());

        first.destroy();
        manager.finishActivitiesByClass(SecondActivity.class);
        assertTrue(second.get().isFinishing());
        second.destroy();
        // The test checks instanceof rather than null, so it passes whether the manager then gives
        // null or some other activity.
        assertFalse(manager.getTopActivity() instanceof SecondActivity);
    }
}
