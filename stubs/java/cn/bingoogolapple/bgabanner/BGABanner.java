// Replaces the BGABanner library (cn.bingoogolapple.bgabanner, not served for android.support):
// a ViewPager of pages inflated from one layout and filled lazily through an Adapter, with
// indicator dots, optional tips and auto play.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000L;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorRow;
    private final TextView tipView;
    private final LinearLayout pointContainer;

    private Adapter adapter;
    private int itemLayoutResId;
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private boolean autoPlayAble = true;
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            playing = false;
            int count = getItemCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            startAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;

        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorRow = new LinearLayout(context);
        indicatorRow.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * density);
        indicatorRow.setPadding(padding, padding / 2, padding, padding / 2);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setSingleLine(true);
        indicatorRow.addView(tipView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        pointContainer = new LinearLayout(context);
        indicatorRow.addView(pointContainer);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorRow, rowParams);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * One page per model, each inflated from layoutResId when the pager first needs it and then
     * handed to the Adapter with its model.
     */
    public void setData(@LayoutRes int layoutResId, List<? extends Object> models, List<String> tips) {
        this.itemLayoutResId = layoutResId;
        this.models = models == null ? new ArrayList<>() : models;
        this.tips = tips;
        stopAutoPlay();
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        buildPoints();
        showPosition(0);
        startAutoPlay();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    private void buildPoints() {
        pointContainer.removeAllViews();
        int count = getItemCount();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        for (int i = 0; count > 1 && i < count; i++) {
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            point.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = (int) (7 * density);
            pointContainer.addView(point, lp);
        }
    }

    private void showPosition(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) pointContainer.getChildAt(i).getBackground();
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
        }
        tipView.setText(tips != null && position < tips.size() ? tips.get(position) : null);
    }

    private void startAutoPlay() {
        if (autoPlayAble && !playing && getItemCount() > 1 && isAttachedToWindow()) {
            playing = true;
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // This stub counts exactly one pager page per model, so auto play wraps from the last
            // page back to the first. The BGABanner library instead reports a very large page
            // count while auto play is on, so its pager keeps moving forward.
            return getItemCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(itemLayoutResId, container, false);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, page, models.get(position), position);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
