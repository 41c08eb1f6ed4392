/*
 * Shows the pictures in a full-screen dialog built around a ViewPager. The anonymous PagerAdapter
 * builds one ImageView per page on demand and has Glide load the picture into it. A page-change
 * listener keeps the "n/total" counter text in step with the selected page. The constructor sets
 * the adapter, then the listener, then the starting page, and finally writes the counter once
 * itself.
 */
package cn.org.welmevan.util;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.SimplePic;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片预览: the pictures full screen, one page each (a picture's url, else its file), starting at
 * position; a tap closes it.
 */
public class PhotoPreview extends Dialog {

    public PhotoPreview(Activity activity, final List<SimplePic> pics, int position) {
        // This theme has no title bar and fills the screen, so the pager and counter cover the
        // whole display.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_photo_preview);
        ViewPager pager = findViewById(R.id.photo_pager);
        final TextView index = findViewById(R.id.photo_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView returned by instantiateItem, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                SimplePic pic = pics.get(position);
                // picUrl wins whenever it is non-null, even when it is empty; image is loaded only
                // when picUrl is null.
                if (pic.picUrl != null) {
                    Glide.with(container.getContext()).load(pic.picUrl).into(image);
                } else {
                    Glide.with(container.getContext()).load(pic.image).into(image);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // The adapter has to attach the view itself; ViewPager only keeps the returned
                // object to hand back to destroyItem.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the same ImageView added in instantiateItem, so pages that leave
                // the offscreen window are detached and the container does not keep growing.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Pages are 0-based and the counter is 1-based: page 0 of 5 pictures shows "1/5".
                index.setText((page + 1) + "/" + pics.size());
            }
        });
        pager.setCurrentItem(position);
        // The counter is written directly so that it is right even when no page-selected call
        // arrives for the starting page; position 2 of 4 shows "3/4".
        index.setText((position + 1) + "/" + pics.size());
    }
}
