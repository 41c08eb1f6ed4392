package cn.org.welmevan.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.org.welmevan.GzTradeunionApplication;
import cn.org.welmevan.data.model.DynamicEntryBo;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.activity.BigVisionActivity;
import cn.org.welmevan.ui.activity.ChampionListActivity;
import cn.org.welmevan.ui.activity.CollectActivity;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.JoinOrganizationActivity;
import cn.org.welmevan.ui.activity.LoginActivity;
import cn.org.welmevan.ui.activity.MyCourseActivity;
import cn.org.welmevan.ui.activity.MyLawConsultActivity;
import cn.org.welmevan.ui.activity.NewsContentActivity;
import cn.org.welmevan.ui.activity.PicsContentActivity;
import cn.org.welmevan.ui.activity.ProtectInterestsActivity;
import cn.org.welmevan.ui.activity.SpecialContentActivity;
import cn.org.welmevan.ui.activity.ToHelpActivity;
import cn.org.welmevan.ui.activity.WantActivityActivity;
import cn.org.welmevan.ui.activity.WelfareSocietyActivity;

/**
 * Keeps the app's live activities in start order (AppInitializer registers it for the activity
 * lifecycle callbacks). The last one is the top activity.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();

    /** The application whose activities this tracks; a new application gets a new tracker. */
    private final Application application;

    private ActivityManager(Application application) {
        this.application = application;
    }

    public static synchronized ActivityManager getInstance() {
        Application application = GzTradeunionApplication.context();
        if (instance == null || instance.application != application) {
            instance = new ActivityManager(application);
        }
        return instance;
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Starts cls from the top activity, or from the application when no activity is open.
     */
    public void startTopActivityOf(Class<?> cls) {
        Context context = getTopActivity();
        if (context == null) {
            context = GzTradeunionApplication.context();
        }
        startIntent(context, new Intent(context, cls));
    }

    public void startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the intent for a result from the top activity, which receives the result.
     */
    public void startIntentForResult(Intent intent, int requestCode) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivityForResult(intent, requestCode);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes the activity below the top one.
     */
    public void finishPrevious() {
        Activity previous;
        synchronized (this) {
            previous = activities.size() < 2 ? null : activities.get(activities.size() - 2);
        }
        finishActivity(previous);
    }

    public void finishActivitiesByClass(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * The scheme of an address that names a screen of the app, and the query parameter naming it.
     */
    private static final String APP_SCHEME = "ghapp";
    private static final String OPEN_PAGE = "openPage";
    /** The user's own screens, which open the login screen while nobody is signed in. */
    private static final List<Class<?>> SIGNED_IN_SCREENS = Arrays.asList(CollectActivity.class,
            MyLawConsultActivity.class, MyCourseActivity.class);

    /**
     * Opens a dynamic entry's click target, its url: a "ghapp://action?openPage=X&..." address
     * starts the app's screen ui.activity.X, the other query parameters going along as its String
     * extras (a user's own screen opens the login screen while nobody is signed in); any other
     * address is a web page, opened in H5Activity under the entry's title. An entry without a url,
     * or naming no screen of the app, opens nothing.
     */
    public void openDynamicEntry(Context context, DynamicEntryBo entry) {
        if (entry == null || TextUtils.isEmpty(entry.getUrl())) {
            return;
        }
        Uri uri = Uri.parse(entry.getUrl());
        Intent intent;
        if (APP_SCHEME.equals(uri.getScheme())) {
            Class<?> screen = screenNamed(uri.getQueryParameter(OPEN_PAGE));
            if (screen == null) {
                return;
            }
            if (SIGNED_IN_SCREENS.contains(screen) && !UserInfoUtil.isPhoneBound(context)) {
                screen = LoginActivity.class;
            }
            intent = new Intent(context, screen);
            for (String name : uri.getQueryParameterNames()) {
                if (!OPEN_PAGE.equals(name)) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
        } else {
            intent = new Intent(context, H5Activity.class);
            intent.putExtra(H5Activity.WEB_URL, ApiUrls.toAbsoluteUrl(entry.getUrl()));
            intent.putExtra(H5Activity.TITLE, entry.getTitle());
        }
        startIntent(context, intent);
    }

    /**
     * The activity class of the app's screen of this simple name, or null.
     */
    private static Class<?> screenNamed(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Class<?> screen = Class.forName(H5Activity.class.getPackage().getName() + "." + name);
            return Activity.class.isAssignableFrom(screen) ? screen : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens the detail screen that fits a news item (NewsBo.type): a gallery (1) in
     * PicsContentActivity, a special topic (2) in SpecialContentActivity, a web page (3, or an item
     * that is only a url) in H5Activity at the item's url, anything else as an article in
     * NewsContentActivity. The item goes along as the extra "news_bo", and is kept in the read records.
     */
    public void openNews(Context context, NewsBo news) {
        ReadRecordDao.saveReadRecord(context, news);
        Intent intent;
        if (news.getType() == 3 || (news.getId() <= 0 && !TextUtils.isEmpty(news.getUrl()))) {
            intent = new Intent(context, H5Activity.class);
            intent.putExtra(H5Activity.WEB_URL, news.getUrl());
        } else if (news.getType() == 1) {
            intent = new Intent(context, PicsContentActivity.class);
        } else if (news.getType() == 2) {
            intent = new Intent(context, SpecialContentActivity.class);
        } else {
            intent = new Intent(context, NewsContentActivity.class);
        }
        intent.putExtra("news_bo", news);
        startIntent(context, intent);
    }

    /**
     * The section screens of the column types (1 the first), which a column header opens.
     */
    private static final Class<?>[] COLUMN_PAGES = {BigVisionActivity.class, ChampionListActivity.class,
            WelfareSocietyActivity.class, WantActivityActivity.class, ProtectInterestsActivity.class,
            ToHelpActivity.class, JoinOrganizationActivity.class};

    /**
     * Opens the section screen of a column type (NewsListAdapter's column headers); another type
     * opens nothing.
     */
    public void openPage(Context context, int colType) {
        if (colType >= 1 && colType <= COLUMN_PAGES.length) {
            startIntent(context, new Intent(context, COLUMN_PAGES[colType - 1]));
        }
    }

    public void exitApp() {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
        System.exit(0);
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
