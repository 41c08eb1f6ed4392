/*
 * Turns a list of icon tiles, each labelled by a string resource, into navigation. The tapped
 * tile's title resource id is the only key. It chooses an Intent to start, a fragment to swap into
 * the container of the top activity, or a confirmation dialog before dialling a phone number. When
 * none of these is chosen and the adapter was built with a custom title, a banner list fragment
 * named from a shortened prefix plus the title is shown instead. The profile and favourites tiles
 * need a bound phone number and otherwise send the user to login.
 */
package cn.org.welmevan.adapater;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.SimpleImageTab;
import cn.org.welmevan.ui.activity.CollectActivity;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.LawConsultActivity;
import cn.org.welmevan.ui.activity.LoginActivity;
import cn.org.welmevan.ui.activity.MessageActivity;
import cn.org.welmevan.ui.activity.UserInfoActivity;
import cn.org.welmevan.ui.fragment.common.InDevelopmentFragment;
import cn.org.welmevan.ui.fragment.common.SimpleBannerListFragment;
import cn.org.welmevan.ui.fragment.common.SimpleListFragment;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.FragmentUtil;
import cn.org.welmevan.util.ServerConfig;
import cn.org.welmevan.util.UserInfoUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class SimpleImageTabAdapter extends BaseQuickAdapter<SimpleImageTab, BaseViewHolder> {
    /**
     * Created on the first tap of the phone tile and reused afterwards, so its button listeners
     * always refer to this one instance.
     */
    private MaterialDialog dialog;
    /**
     * Row height in pixels. Zero, the value left by constructors that don't take it, keeps the
     * layout's own height.
     */
    private int imageHeight;
    private boolean useCustomTitle; //是否自定义title，否则用资源文件
    private String titlePrefix = ""; //自定义标题前缀
    public SimpleImageTabAdapter(List<SimpleImageTab> data) {
        super(R.layout.rv_item_simple_image_tab, data);
    }

    public SimpleImageTabAdapter(List<SimpleImageTab> data,int imageHeight) {
        super(R.layout.rv_item_simple_image_tab, data);
        this.imageHeight = imageHeight;
    }

    public SimpleImageTabAdapter(List<SimpleImageTab> data, boolean useCustomTitle , String titlePrefix) {
        super(R.layout.rv_item_simple_image_tab, data);
        this.useCustomTitle = useCustomTitle;
        this.titlePrefix = titlePrefix;
    }
    @Override
    protected void convert(BaseViewHolder helper, final SimpleImageTab item) {
        // title is a string resource id and icon a drawable resource id. The same title id later
        // selects the tap action.
        helper.setText(R.id.text, item.title)
                .setImageResource(R.id.image, item.icon);
        if (imageHeight > 0) {
            // Only the root view's height is overridden, and only when a positive height was
            // given. The params are edited and set back so the view lays out again.
            View itemView = helper.getView(R.id.root);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = imageHeight;
            itemView.setLayoutParams(layoutParams);
        }

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top activity is taken at tap time because its support fragment manager is
                // needed when a fragment is chosen.
                BaseAppCompatActivity activity = (BaseAppCompatActivity) ActivityManager.getInstance().getTopActivity();
                // The switch sets at most one of intent and target, and the checks after it try
                // the Intent first.
                Intent intent = null;
                BaseFragment target = null;
                switch (item.title) {
                    case R.string.to_help_mutual_protection:
                        intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("web_url", "https://app.union.example/article/outlink.do?shId=2214"); //互保
                        break;
                    case R.string.to_help_contribute:
                        target = InDevelopmentFragment.newInstance(); //求助捐助
                        break;
                    case R.string.to_help_apply:
                        target = InDevelopmentFragment.newInstance(); //我要申请
                        break;
                    case R.string.protect_interests_example:
                        target = SimpleBannerListFragment.newInstanceWithNameRes(item.title);
                        break;
                    case R.string.law_consult:  // 法律援助-法律咨询
                        intent = new Intent(mContext, LawConsultActivity.class);
                        break;
                    case R.string.law_help_apply_for:   // 法律援助-申请
                        // This address is built from the configured API server on each tap, unlike
                        // the fixed addresses of the other web tiles.
                        String url = ServerConfig.getApiServer() + "/lawyer/prepending_index.shtml";
                        intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("web_url", url);
                        break;
                    case R.string.protect_interests_legal: //法律援助
                        target = SimpleBannerListFragment.newInstanceWithNameRes(item.title);
                        break;
                    case R.string.protect_interests_phone: //维权电话
                        // Built lazily; later taps show the same dialog instance again.
                        if (dialog == null) {
                            dialog = new MaterialDialog(mContext).setMessage("是否拨打维权电话000-12345678")
                                    .setPositiveButton(R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-12345678"));
                                            // NEW_TASK lets the dial screen start even when
                                            // mContext is not an Activity context.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                        dialog.show();
                        break;
                    case R.string.protect_interests_find_lawyer: //法律援助
                        target = InDevelopmentFragment.newInstance();
                        break;
                    case R.string.welfare_society_grab_ticket_activity:
                        target = SimpleListFragment.newInstanceWithTabNameRes(item.title);
                        break;
                    case R.string.welfare_society_preferential_service:
                        target = SimpleBannerListFragment.newInstanceWithNameRes(item.title);
                        break;
                    case R.string.welfare_society_staff_holiday_service: //职工疗休养
                        intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("web_url", "https://app.union.example/article/outlink.do?shId=2215");
                        break;
                    case R.string.want_activity_civilization:
                    case R.string.want_activity_sports:
                        target = SimpleBannerListFragment.newInstanceWithNameRes(item.title);
                        break;
                    case R.string.mine_tab_msg:
                        intent = new Intent(mContext, MessageActivity.class);
                        break;
                    case R.string.mine_tab_user_info:
                        // Without a bound phone number this tile, like the favourites tile below,
                        // opens the login screen instead.
                        if(UserInfoUtil.isPhoneBound(mContext)) {
                            intent = new Intent(mContext, UserInfoActivity.class);
                        }else {
                            intent = new Intent(mContext, LoginActivity.class);
                        }
                        break;
                    case R.string.mine_tab_collect:
                        if(UserInfoUtil.isPhoneBound(mContext)) {
                            intent = new Intent(mContext, CollectActivity.class);
                        }else {
                            intent = new Intent(mContext, LoginActivity.class);
                        }
                        break;
                }
                // Intents start through ActivityManager. Fragments replace the content of
                // R.id.container with an animation and are tagged with the title text.
                if (intent != null) {
                    ActivityManager.getInstance().startIntent(mContext, intent);
                } else if (target != null) {
                    FragmentUtil.replaceFragmentWithAnimTag(R.id.container, activity.getSupportFragmentManager(),
                            target, mContext.getString(item.title));
                }else if(useCustomTitle){
                    String prefix = titlePrefix;
                    // The longer word is stripped first so the shorter replacement can't leave its
                    // first character behind. For example, a prefix of X总工会 becomes X.
                    prefix = prefix.replaceAll("总工会","").replaceAll("工会","");
                    SimpleBannerListFragment listFragment = SimpleBannerListFragment.
                            newInstanceWithPagerName(prefix+mContext.getString(item.title));
                    FragmentUtil.replaceFragmentWithAnimTag(R.id.container, activity.getSupportFragmentManager(),
                            listFragment, prefix+mContext.getString(item.title));
                }
            }
        });
    }

}
