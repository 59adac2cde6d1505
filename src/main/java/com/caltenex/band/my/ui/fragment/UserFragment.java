/*
 * Drives the user-profile page: it shows the avatar, nickname, step goal and three achievement
 * figures (best steps, total distance, goal days), and routes the menu rows to other screens.
 * Values are filled once in onLazyInitView and refreshed when the fragment is shown again, and
 * EventBus events redraw single parts after edits on other screens. LocaleUtils.isHide() picks the
 * achievement source: with true, an achievement presenter is asked with the user token and
 * showAchievementList redraws from the stored records. Otherwise the figures are calculated from
 * the local records. The WeChat Sport row uses a second presenter round trip whose answer arrives
 * in onResult.
 */
package com.caltenex.band.my.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.caltenex.band.data.entity.AchievementRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.yc.manager.BleServiceManager;
import com.caltenex.band.my.db.model.AchievementInfo;
import com.caltenex.band.my.db.dao.AchievementRecordDao;
import com.caltenex.band.my.db.dao.impl.AchievementRecordDaoImpl;
import com.caltenex.band.my.event.ImperialUnitEvent;
import com.caltenex.band.my.event.UserAvatarEvent;
import com.caltenex.band.my.event.UserGoalStepEvent;
import com.caltenex.band.my.event.UserNicknameEvent;
import com.caltenex.band.my.feedback.FeedbackHelper;
import com.caltenex.band.my.im.ImManager;
import com.caltenex.band.my.presenter.ObtainAchievementPresenter;
import com.caltenex.band.my.presenter.OpenImPresenter;
import com.caltenex.band.my.presenter.WechatAuthorizePresenter;
import com.caltenex.band.my.presenter.impl.AvatarDownloadPresenter;
import com.caltenex.band.my.presenter.impl.AchievementPresenterImpl;
import com.caltenex.band.my.presenter.impl.OpenImLogoutPresenter;
import com.caltenex.band.my.presenter.impl.WechatAuthorizePresenterImpl;
import com.caltenex.band.my.ui.activity.AboutUsActivity;
import com.caltenex.band.my.ui.activity.BindAccountActivity;
import com.caltenex.band.my.ui.activity.GoalSettingActivity;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.UserInfoActivity;
import com.caltenex.band.my.ui.activity.WechatQrCodeActivity;
import com.caltenex.band.my.ui.activity.WechatSportActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.ui.view.AccomplishmentView;
import com.caltenex.band.my.ui.view.WechatAuthorizeView;
import com.caltenex.band.my.ui.widgets.CircleImageView;
import com.caltenex.band.my.utils.AvatarUtils;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.SportDistanceUtils;
import com.caltenex.band.my.utils.ToastUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 个人中心页面
 */
public class UserFragment extends CrpBaseFragment implements AccomplishmentView, WechatAuthorizeView {

    @BindView(R.id.iv_user_head)
    CircleImageView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_max_steps)
    TextView tvUserMaxSteps;
    @BindView(R.id.tv_user_total_distance)
    TextView tvUserTotalDistance;
    @BindView(R.id.tv_user_total_days)
    TextView tvUserTotalDays;
    @BindView(R.id.tv_user_goal_steps)
    TextView tvUserGoalSteps;

    @BindView(R.id.account_setting)
    RelativeLayout accountSetting;
    @BindView(R.id.wechat_sport)
    RelativeLayout wechatSport;
    @BindView(R.id.online_service)
    RelativeLayout onlineService;
    @BindView(R.id.ll_name_area)
    LinearLayout llNameArea;
    @BindView(R.id.user_profile)
    RelativeLayout userNickname;
    @BindView(R.id.user_feedback)
    RelativeLayout userFeedback;
    @BindView(R.id.tv_user_total_distance_unit)
    TextView tvUserTotalDistanceUnit;
    @BindView(R.id.about_us)
    RelativeLayout aboutUs;
    @BindView(R.id.goal_line)
    View goalLine;

    /**
     * Set to false once in setViewOfLocaler when the locale is not Chinese and never set back.
     * setWechatSportVisibility then returns early every time, so the row stays hidden.
     */
    private boolean isShowWechat = true;
    private OpenImPresenter mOpenImPresenter;
    /**
     * Local store read both for the cached record list (setUserAchievement) and for the locally
     * calculated totals (calculateAchievementInfo).
     */
    private AchievementRecordDao mAchievementRecordDao;
    private ObtainAchievementPresenter mAchievementPresenter;
    private WechatAuthorizePresenter mAuthorizePresenter;

    /**
     * An empty Bundle is attached so setArguments has been called before the fragment is added.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();

        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, rootView);
        // Registration happens once per view creation and is undone in onDestroyView, so the
        // @Subscribe handlers only touch views that are bound.
        EventBus.getDefault().register(this);

        mAchievementRecordDao = new AchievementRecordDaoImpl();
        // Each presenter receives getActivity() cast to HomeActivity, so hosting this fragment in
        // any other activity throws ClassCastException here.
        mAchievementPresenter = new AchievementPresenterImpl((HomeActivity) getActivity(), this);
        mOpenImPresenter = new OpenImLogoutPresenter((HomeActivity) getActivity(),getContext());
        mAuthorizePresenter = new WechatAuthorizePresenterImpl((HomeActivity) getActivity(), this);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads achievements and re-evaluates the WeChat Sport row,
        // because the stored data may have changed while it was hidden.
        if (!hidden) {
            getAchievementInfo();
            setWechatSportVisibility();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // This is the first fill; the nickname and goal come from UserInfoUtils, and achievements
        // from the records already stored, before any refresh.
        setUserAvatar();
        setUserNickname(UserInfoUtils.getUserNickname());
        setUserGoalSteps(String.valueOf(UserInfoUtils.getUserGoalSteps()));
        setUserAchievement();

        setViewOfLocaler();
    }

    @OnClick({R.id.user_info_area, R.id.user_profile,
            R.id.user_goal, R.id.account_setting, R.id.wechat_sport,
            R.id.online_service, R.id.user_feedback, R.id.about_us})
    public void onClick(View view) {
        // Each case either sets a target class on this empty intent or returns early; only the
        // cases that break reach startActivity.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.user_info_area:
            case R.id.user_profile:
                intent.setClass(getContext(), UserInfoActivity.class);
                break;
            case R.id.user_goal:
                intent.setClass(getContext(), GoalSettingActivity.class);
                break;
            case R.id.account_setting:
                intent.setClass(getContext(), BindAccountActivity.class);
                break;
            case R.id.wechat_sport:
                // 未安装微信
                if (!UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShort(getContext(), getString(R.string.uninstall_weixin));
                    return;
                }
                // Both the official-account flag and the band flag must be true to go straight in.
                // Otherwise the presenter checks the binding status, and onResult later decides
                // which screen to open.
                if (UserInfoUtils.getBoundWechatOfficialStatus() && UserInfoUtils.getWechatBand()) {
                    intent.setClass(getContext(), WechatSportActivity.class);
                } else {
                    mAuthorizePresenter.getWechatOfficialBindingStatus();
                    return;
                }
                break;
            case R.id.online_service:
                YWIMKit imKit = ImManager.getInstance().getImKit();
                // When there is no IM kit yet, this tap only starts a login with the stored token
                // and opens nothing.
                if (imKit == null) {
                    mOpenImPresenter.loginOpenIM(UserInfoUtils.getToken());
                    return;
                } else {
                    // The kit's chatting intent replaces the empty one, so startActivity launches
                    // the chat screen.
                    intent = imKit.getChattingActivityIntent(new EServiceContact("eservice_example", 0));
                }
                break;
            case R.id.user_feedback:
                // The helper opens feedback on its own, so the method returns before
                // startActivity.
                FeedbackHelper.openFeedback();
                return;
            case R.id.about_us:
                intent.setClass(getContext(), AboutUsActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void showAchievementList() {
        // Callback from the achievement presenter; it redraws from the DAO's stored records rather
        // than from data passed in.
        setUserAchievement();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchImperialUnitEvent(ImperialUnitEvent imperialUnitEvent) {
        // 切换单位后重新计算相关记录
        getAchievementInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAvatarEvent(UserAvatarEvent userAvatarEvent) {
        // Re-runs the full avatar logic, so a file saved by a download is picked up here.
        setUserAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserNicknameEvent(UserNicknameEvent userNicknameEvent) {
        setUserNickname(userNicknameEvent.nickname);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGoalStepEvent(UserGoalStepEvent userGoalStepEvent) {
        setUserGoalSteps(userGoalStepEvent.goalSteps);
    }

    /**
     * The two checks are independent. A non-Chinese locale hides WeChat Sport on top of whichever
     * rows the isHide branch already removed.
     */
    private void setViewOfLocaler() {
        if (!LocaleUtils.isHide()) {
            // 关于本机，在线客服，用户反馈，账号设置，昵称，隐藏
            aboutUs.setVisibility(View.GONE);
            onlineService.setVisibility(View.GONE);
            userFeedback.setVisibility(View.GONE);
            accountSetting.setVisibility(View.GONE);
            llNameArea.setVisibility(View.GONE);
        } else {
            userNickname.setVisibility(View.GONE);
        }

        if (!LocaleUtils.isZh()) {
            // 微信运动
            hideWechatSport();
            isShowWechat = false;
        }
    }

    /**
     * 获取记录信息
     */
    private void getAchievementInfo() {
        // With isHide true the figures come through the presenter and showAchievementList;
        // otherwise they are summed locally by the DAO.
        if (LocaleUtils.isHide()) {
            mAchievementPresenter.getUserAchievementInfo(UserInfoUtils.getToken());
        } else {
            calculateAchievementInfo();
        }
    }

    private void setWechatSportVisibility() {
        if (!isShowWechat) {
            return;
        }

        // The row needs a bound device: with no stored MAC address, or a TT band that lacks WeChat
        // Sport support, it is hidden.
        if (TextUtils.isEmpty(UserInfoUtils.getBoundMacAddr())) {
            hideWechatSport();
        } else if (DeviceModelUtils.isTTBand()
                && !BleServiceManager.isSupportWechatSport()) {
            hideWechatSport();
        } else {
            // The row and goalLine are always shown or hidden together, so the divider never stays
            // without the row.
            wechatSport.setVisibility(View.VISIBLE);
            goalLine.setVisibility(View.VISIBLE);
        }
    }

    private void hideWechatSport() {
        wechatSport.setVisibility(View.GONE);
        goalLine.setVisibility(View.GONE);
    }

    private void setUserGoalSteps(String goalSteps) {
        // An empty or null value keeps the previous text. For "8000", the text is "8000" followed
        // by the localized step string.
        if (!TextUtils.isEmpty(goalSteps)) {
            tvUserGoalSteps.setText(goalSteps + getString(R.string.step));
        }
    }

    private void setUserAvatar() {
        // When isHide is false, the default picture is always shown and no file lookup or download
        // is made.
        if (!LocaleUtils.isHide()) {
            setDefaultAvater();
        } else {
            String avaterPath = AvatarUtils.getAvaterPath();
            // 已经有头像文件，直接显示，没有就使用默认头像
            if (!TextUtils.isEmpty(avaterPath)) {
                // decodeFile returns null when the file can't be decoded, which leaves the view
                // with no image.
                Bitmap bitmap = BitmapFactory.decodeFile(avaterPath);
                ivUserHead.setImageBitmap(bitmap);
            } else {
                // The default shows at once while the download runs. The view changes only when
                // setUserAvatar runs again, for example on a UserAvatarEvent.
                setDefaultAvater();
                //获取用户头像
                AvatarDownloadPresenter avatarDownloadPresenter = new AvatarDownloadPresenter();
                avatarDownloadPresenter.downloadAvatar(UserInfoUtils.getUserAvatar());
            }
        }
    }

    private void setDefaultAvater() {
        // Only a stored sex value of 1 picks the male default; every other value, 0 included,
        // falls to the female picture.
        if (UserInfoUtils.getUserSex() == 1) {
            ivUserHead.setImageResource(R.drawable.photo_default_male);
        } else {
            ivUserHead.setImageResource(R.drawable.photo_default_female);
        }
    }

    private void setUserNickname(String nickname) {
        String displayName;
        // Null and empty both map to the default nickname string.
        if (TextUtils.isEmpty(nickname)) {
            displayName = getString(R.string.default_nickname);
        } else {
            displayName = nickname;
        }
        tvUserName.setText(displayName);
    }

    /**
     * Only record types 1 (max steps), 2 (distance) and 4 (days) are shown. Other types and null
     * entries are skipped, and an empty list leaves the fields unchanged. The unit label is set
     * only with a distance.
     */
    private void setUserAchievement() {
        List<AchievementRecord> achievementRecordList = mAchievementRecordDao.getAllAchievementRecord();
        for (AchievementRecord achievementRecord : achievementRecordList) {
            if (achievementRecord != null) {
                int present = achievementRecord.getPresent();
                switch (achievementRecord.getType()) {
                    case 1:
                        tvUserMaxSteps.setText(String.valueOf(present));
                        break;
                    case 2:
                        // Metres shown in km or miles by the unit switch, with its label.
                        tvUserTotalDistance.setText(SportDistanceUtils.formatTotalSportDistance(present));
                        tvUserTotalDistanceUnit.setText(SportDistanceUtils.getSportStatisticsDistanceUnit());
                        break;
                    case 4:
                        tvUserTotalDays.setText(String.valueOf(present));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void calculateAchievementInfo() {
        // A null result leaves all four fields as they were. Otherwise the distance is formatted
        // under the current unit setting and shown with its matching unit label.
        AchievementInfo achievementInfo = mAchievementRecordDao.calculateAchievementInfo();
        if (achievementInfo != null) {
            int bestSteps = achievementInfo.getBestSteps();
            int goalsMet = achievementInfo.getGoalsMet();
            int allSportDistance = achievementInfo.getTotalDistance();
            String totalSportDistance = SportDistanceUtils.formatTotalSportDistance(allSportDistance);
            tvUserMaxSteps.setText(String.valueOf(bestSteps));
            tvUserTotalDays.setText(String.valueOf(goalsMet));
            tvUserTotalDistance.setText(totalSportDistance);
            tvUserTotalDistanceUnit.setText(SportDistanceUtils.getSportStatisticsDistanceUnit());
        }
    }

    @Override
    public void onAuthorizeSuccess(String code) {
        // ignored
    }

    /**
     * The isBound argument is not read. The screen is chosen from the same two stored flags the
     * click handler checks: the sport screen when both are true, otherwise the QR code screen.
     */
    @Override
    public void onResult(boolean isBound) {
        Intent intent = new Intent();
        if (UserInfoUtils.getWechatBand() && UserInfoUtils.getBoundWechatOfficialStatus()) {
            intent.setClass(getContext(), WechatSportActivity.class);
        } else {
            intent.setClass(getContext(), WechatQrCodeActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onFailure(String message) {
        // The presenter's message is shown as given in a short toast.
        ToastUtils.showShort(getContext(), message);
    }
}
