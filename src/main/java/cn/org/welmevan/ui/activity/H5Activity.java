/*
 * Shows a web page inside a titled container whose top bar has left, right and second-right
 * actions for going back, sharing and closing. newFragmentInstance reads the intent extras (URL,
 * title, an optional serialized news item and a flag that hides sharing), builds an H5Fragment
 * with any share fields taken from the news item, and keeps it in fragment. Back presses, activity
 * results and permission results are all passed to that fragment. Both the back press and the left
 * action leave the page only when the fragment reports it cannot go back any further.
 */
package cn.org.welmevan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.fragment.common.H5Fragment;
import cn.org.welmevan.ui.view.TopBar;
import cn.org.welmevan.util.ActivityManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class H5Activity extends SimpleTitleContainerActivity {
    public static final String WEB_URL = "web_url";
    public static final String TITLE = "title";

    /**
     * Assigned in newFragmentInstance; the action handler and the callbacks below rely on it
     * having been assigned.
     */
    H5Fragment fragment;
    /**
     * Title text from the intent. When it is non-empty it sets the bar title, and setTitle then
     * does nothing.
     */
    String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected int getTitleRes() {
        // Reads TITLE as an int resource id and gives 0 when the extra is absent.
        return getIntent().getIntExtra(TITLE, 0);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        topBar.doOnActionClicked(new Function3<View, TopBar, TopBar.Action, Unit>() {

            @Override
            public Unit invoke(View view, TopBar topBar, TopBar.Action action) {
                switch (action) {
                    case ACTION_LEFT:
                    // Mirrors onBackPressed: web history is tried first, and only when the
                    // fragment cannot go back is result 624 set and normal back handling run.
                    if (!fragment.goBack()) {
                        setResult(624);
                        H5Activity.super.onBackPressed();
                    }
                    break;
                case ACTION_RIGHT:
                    fragment.showShareDialog();
                    break;
                case ACTION_RIGHT_2:
                    // Closes the page directly and skips the web history.
                    ActivityManager.getInstance().finishActivity(H5Activity.this);
                    break;
                    default:
                        break;

                }
                return null;
            }
        });
    }

    /**
     * @param show 关闭按钮的可见性
     */
    public void exitIsShow(int show) {
        // show is a View visibility constant such as View.VISIBLE or View.GONE.
        topBar.setActionVisibility(TopBar.Action.ACTION_RIGHT_2, show);
    }


    public void shareBtnisShow(boolean isShare) {
        topBar.setActionVisibility(TopBar.Action.ACTION_RIGHT,isShare?View.VISIBLE:View.GONE);
    }


    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        title = getIntent().getStringExtra(TITLE);
        // The share action is visible unless the intent carries isHideShareBtn set to true.
        shareBtnisShow(!getIntent().getBooleanExtra("isHideShareBtn",false) );
        String url = getIntent().getStringExtra(WEB_URL);
        NewsBo newsBo = (NewsBo) getIntent().getSerializableExtra("news_bo");
        String shareTitle = null;
        String shareContent = null;
        String shareUrl = null;
        String shareImageUrl = null;
        // Without a news item, all four share fields stay null.
        if (newsBo != null) {
            shareTitle = newsBo.getTitle();
            shareContent = newsBo.getBrief();
            shareUrl = newsBo.getUrl();
            shareImageUrl = newsBo.getImage();
            // An explicit URL takes priority, and the news item's URL is used only when that extra
            // is missing or empty.
            if (TextUtils.isEmpty(url)) {
                url = newsBo.getUrl();
            }
        }
        fragment = H5Fragment.newInstance(url);
        fragment.setShareTitle(shareTitle);
        fragment.setShareContent(shareContent);
        fragment.setShareUrl(shareUrl);
        fragment.setShareImageUrl(shareImageUrl);
        // A non-empty title extra replaces whatever title the bar already shows.
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }
        return fragment;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!fragment.goBack()) {
            setResult(624);
            super.onBackPressed();
        }
    }

    public void setTitle(String title) {
        // Applies only when no title extra was given, so a title supplied by the intent cannot be
        // replaced through this method.
        if (TextUtils.isEmpty(this.title)) {
            topBar.setTitle(title);
        }
    }


    /**
     * Opens url as the page URL under the WEB_URL key, with no title and no news item.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
