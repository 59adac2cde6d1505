package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.AppUtils;
import com.caltenex.band.my.utils.LocaleUtils;

public class AboutUsActivity extends CrpBaseActivity {

    @BindView(R.id.tb_about_us_title)
    TitleBar tbAboutUsTitle;
    @BindView(R.id.tv_app_verison)
    TextView tvAppVerison;
    @BindView(R.id.official_blog)
    RelativeLayout officialBlog;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    /**
     * Set in onCreate to the activity itself and used by onClick to open pages.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initTitle();
        context = this;
        String verison = AppUtils.getAppVersion();
        // A null or empty version leaves the layout's default text in place.
        if (!TextUtils.isEmpty(verison)) {
            tvAppVerison.setText(verison);
        }
        if (!LocaleUtils.isHide()) {
            officialBlog.setVisibility(View.GONE);
            tvCompanyName.setText(getString(R.string.app_name));
            tvCopyright.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        tbAboutUsTitle.setTitleContent(getString(R.string.app_name).toUpperCase());
        tbAboutUsTitle.setLeftAreaContext(R.drawable.btn_back_selector, "");
        tbAboutUsTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                finish();
            }
        });
    }

    @OnClick({R.id.app_score, R.id.official_blog, R.id.user_agreemen})
    public void onClick(View view) {
        String url = null;
        switch (view.getId()) {
            case R.id.app_score:
                String packageName = getPackageName();
                // The rating page depends on locale: a Chinese locale gets one store listing and
                // any other locale gets another, both keyed by this app's package name.
                if (LocaleUtils.isZh()) {
                    url = "http://android.myapp.com/myapp/detail.htm?apkName=" + packageName;
                } else {
                    url = "https://play.google.com/store/apps/details?id=" + packageName;
                }
                break;
            case R.id.official_blog:
                url = "http://blog.example/official";
                break;
            default:
                break;
        }
        // A clicked id with no case leaves url null, so nothing is opened.
        if (!TextUtils.isEmpty(url)) {
            AppUtils.openWebView(context, url);
        }
    }
}
