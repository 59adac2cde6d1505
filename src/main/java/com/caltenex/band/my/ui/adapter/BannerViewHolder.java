/*
 * Builds one banner page in code: a full-size, centre-cropped image with a half-transparent title
 * strip over its bottom edge. createView makes the views once and keeps them in fields. UpdateUI
 * fills them for each item, so createView must have run first on the same holder.
 */
package com.caltenex.band.my.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.DiscoverBannerInfo;
import com.squareup.picasso.Picasso;

/**
 * 发现页轮播图的一页: 图片 + 标题.
 */
public class BannerViewHolder implements Holder<DiscoverBannerInfo.ChildrenBean> {
    private ImageView imageView;
    private TextView titleView;

    @Override
    public View createView(Context context) {
        FrameLayout page = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        // Padding is given in raw pixels, not dp.
        titleView.setPadding(16, 8, 16, 24);
        titleView.setTextColor(0xFFFFFFFF);
        // An alpha of 0x66 out of 0xFF makes the black strip about 40% opaque, so the picture
        // shows through it.
        titleView.setBackgroundColor(0x66000000);
        page.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return page;
    }

    @Override
    public void UpdateUI(Context context, int position, DiscoverBannerInfo.ChildrenBean data) {
        titleView.setText(data.getHeader().getTitle());
        // 没有图片地址时只显示占位图
        if (TextUtils.isEmpty(data.getImage())) {
            imageView.setImageResource(R.drawable.img_placeholder_360);
        } else {
            Picasso.with(context).load(data.getImage()).placeholder(R.drawable.img_placeholder_360).into(imageView);
        }
    }
}
