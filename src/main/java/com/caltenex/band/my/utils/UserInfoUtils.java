/*
 * Keeps the user profile, the bound-device state and per-app notification switches in one private
 * SharedPreferences file, which getSp fetches anew on each call. Every setter writes with apply,
 * so readers see the new value at once while the disk write finishes later.
 * deleteSharedPreferencesFile uses commit instead. A getter returns a default for a key never
 * written: an empty string, 0 or false, except where noted below. Other code reads these values
 * directly, for example SportDistanceUtils reads the imperial switch, and the connect service test
 * seeds the bound MAC and expects the battery level here.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltenex.band.my.app.CrpApplication;

/**
 * 用户与设备的设置, 存在 SharedPreferences 中; 每对 get/set 读写同一个 key.
 */
public class UserInfoUtils {
    /**
     * Every key below lives in this single file, so clearing it resets all of them together.
     */
    private static final String SP_NAME = "user_info";

    /**
     * These strings are the keys stored on disk; renaming one leaves values saved under the old
     * key unreachable.
     */
    private static final String BOUND_MAC_ADDR = "bound_mac_addr";
    private static final String BOUND_DEVICE_SCAN_NAME = "bound_device_scan_name";
    private static final String DEVICE_FIRMWARE_VERSION = "device_firmware_version";
    private static final String DEVICE_BATTERY = "device_battery";
    private static final String TIME_SYSTEM = "time_system";
    private static final String DEVICE_QUICK_VIEW = "device_quick_view";
    private static final String BLUETOOTH_OFF_REMIND = "bluetooth_off_remind";
    private static final String DOMINANT_HAND = "dominant_hand";
    private static final String SEDENTARY_REMINDER = "sedentary_reminder";
    private static final String BAND_UI_STYLE = "band_ui_style";
    private static final String WEATHER_LOCATION_CITY = "weather_location_city";
    private static final String PUSH_WEATHER_INFO = "push_weather_info";
    private static final String SEND_ALL_ALARM_OF_TT = "send_all_alarm_of_tt";
    private static final String SYNC_PAST_STEP_DATE = "sync_past_step_date";
    private static final String SYNC_PAST_SLEEP_DATE = "sync_past_sleep_date";
    private static final String BOUND_WECHAT_OFFICIAL_STATUS = "bound_wechat_official_status";
    private static final String WECHAT_BAND = "wechat_band";
    private static final String WECHAT_QRTICKET = "wechat_qrticket";
    private static final String FIRMWARE_DOWNLOAD_URL = "firmware_download_url";
    private static final String FIRMWARE_FILE_MD5 = "firmware_file_md5";
    private static final String FIRMWARE_UPGRADE_PATH = "firmware_upgrade_path";
    private static final String DFU_MAC_ADDR = "dfu_mac_addr";
    private static final String CONNECT_DEVICE_NAME = "connect_device_name";
    private static final String APK_MD5 = "apk_md5";
    private static final String TOKEN = "token";
    private static final String FIRST_OPEN_APP = "first_open_app";
    private static final String USER_GOAL_STEPS = "user_goal_steps";
    private static final String USER_HEIGHT = "user_height";
    private static final String USER_WEIGHT = "user_weight";
    private static final String USER_BIRTH_YEAR = "user_birth_year";
    private static final String USER_SEX = "user_sex";
    private static final String USER_NICKNAME = "user_nickname";
    private static final String USER_AVATAR = "user_avatar";
    private static final String PUSH_USER_INFO = "push_user_info";
    private static final String IMPERIAL_UNIT = "imperial_unit";
    private static final String LANGUAGE = "language";
    private static final String PHONE_NOTIFICATION = "phone_notification";
    private static final String SMS_NOTIFICATION = "sms_notification";
    private static final String WECHAT_NOTIFICATION = "wechat_notification";
    private static final String QQ_NOTIFICATION = "qq_notification";
    private static final String FACEBOOK_NOTIFICATION = "facebook_notification";
    private static final String TWITTER_NOTIFICATION = "twitter_notification";
    private static final String WHATSAPP_NOTIFICATION = "whatsapp_notification";
    private static final String INSTAGRAM_NOTIFICATION = "instagram_notification";
    private static final String SKYPE_NOTIFICATION = "skype_notification";
    private static final String KAKAO_NOTIFICATION = "kakao_notification";
    private static final String LINE_NOTIFICATION = "line_notification";

    /**
     * Needs CrpApplication's context to be available. It is package-private, so other classes in
     * this package reach the same store. Android returns one shared instance per file name within
     * a process, so repeated calls do not reload the file.
     */
    static SharedPreferences getSp() {
        return CrpApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Empty until a device is bound. The connect service test stores PlayedBand.MAC here before
     * starting the service, and the service then opens its GATT link to that address.
     */
    public static String getBoundMacAddr() {
        return getSp().getString(BOUND_MAC_ADDR, "");
    }

    public static void setBoundMacAddr(String value) {
        getSp().edit().putString(BOUND_MAC_ADDR, value).apply();
    }

    /**
     * The scan name is stored next to the MAC; the test fills both before the service is created.
     */
    public static String getBoundDeviceScanName() {
        return getSp().getString(BOUND_DEVICE_SCAN_NAME, "");
    }

    public static void setBoundDeviceScanName(String value) {
        getSp().edit().putString(BOUND_DEVICE_SCAN_NAME, value).apply();
    }

    /**
     * Empty until a firmware version has been stored.
     */
    public static String getDeviceFirmwareVersion() {
        return getSp().getString(DEVICE_FIRMWARE_VERSION, "");
    }

    public static void setDeviceFirmwareVersion(String value) {
        getSp().edit().putString(DEVICE_FIRMWARE_VERSION, value).apply();
    }

    /**
     * 0 until a level is stored; in the test, a battery frame from the band leaves 80 here.
     */
    public static int getDeviceBattery() {
        return getSp().getInt(DEVICE_BATTERY, 0);
    }

    public static void setDeviceBattery(int value) {
        getSp().edit().putInt(DEVICE_BATTERY, value).apply();
    }

    /**
     * Defaults to 1, not 0 as most int settings here do.
     */
    public static int getTimeSystem() {
        return getSp().getInt(TIME_SYSTEM, 1);
    }

    public static void setTimeSystem(int value) {
        getSp().edit().putInt(TIME_SYSTEM, value).apply();
    }

    /**
     * Off until it is switched on.
     */
    public static boolean isDeviceQuickView() {
        return getSp().getBoolean(DEVICE_QUICK_VIEW, false);
    }

    public static void setDeviceQuickView(boolean value) {
        getSp().edit().putBoolean(DEVICE_QUICK_VIEW, value).apply();
    }

    public static void setBluetoothOffRemind(boolean value) {
        getSp().edit().putBoolean(BLUETOOTH_OFF_REMIND, value).apply();
    }

    /**
     * 0 until a hand has been stored.
     */
    public static int getDominantHand() {
        return getSp().getInt(DOMINANT_HAND, 0);
    }

    public static void setDominantHand(int value) {
        getSp().edit().putInt(DOMINANT_HAND, value).apply();
    }

    /**
     * Off until it is switched on.
     */
    public static boolean isSedentaryReminder() {
        return getSp().getBoolean(SEDENTARY_REMINDER, false);
    }

    public static void setSedentaryReminder(boolean value) {
        getSp().edit().putBoolean(SEDENTARY_REMINDER, value).apply();
    }

    /**
     * Also defaults to 1 rather than 0.
     */
    public static int getBandUiStyle() {
        return getSp().getInt(BAND_UI_STYLE, 1);
    }

    public static void setBandUiStyle(int value) {
        getSp().edit().putInt(BAND_UI_STYLE, value).apply();
    }

    /**
     * Empty until a city is stored.
     */
    public static String getWeatherLocationCity() {
        return getSp().getString(WEATHER_LOCATION_CITY, "");
    }

    public static void setWeatherLocationCity(String value) {
        getSp().edit().putString(WEATHER_LOCATION_CITY, value).apply();
    }

    /**
     * Off until it is switched on.
     */
    public static boolean isPushWeatherInfo() {
        return getSp().getBoolean(PUSH_WEATHER_INFO, false);
    }

    public static void setPushWeatherInfo(boolean value) {
        getSp().edit().putBoolean(PUSH_WEATHER_INFO, value).apply();
    }

    /**
     * Pairs with setSendAllAlarmOfTTStatus below; the names differ, but both use the
     * SEND_ALL_ALARM_OF_TT key.
     */
    public static boolean isSendAllAlarmOfTT() {
        return getSp().getBoolean(SEND_ALL_ALARM_OF_TT, false);
    }

    public static void setSendAllAlarmOfTTStatus(boolean value) {
        getSp().edit().putBoolean(SEND_ALL_ALARM_OF_TT, value).apply();
    }

    /**
     * The primitive read is boxed into a Long, and the value is 0 when nothing has been stored.
     */
    public static Long getSyncPastStepDate() {
        return getSp().getLong(SYNC_PAST_STEP_DATE, 0);
    }

    public static void setSyncPastStepDate(long value) {
        getSp().edit().putLong(SYNC_PAST_STEP_DATE, value).apply();
    }

    /**
     * Same as the step date: a boxed Long, 0 when never stored.
     */
    public static Long getSyncPastSleepDate() {
        return getSp().getLong(SYNC_PAST_SLEEP_DATE, 0);
    }

    public static void setSyncPastSleepDate(long value) {
        getSp().edit().putLong(SYNC_PAST_SLEEP_DATE, value).apply();
    }

    /**
     * Named get rather than is, but it reads a boolean that defaults to false like the switches.
     */
    public static boolean getBoundWechatOfficialStatus() {
        return getSp().getBoolean(BOUND_WECHAT_OFFICIAL_STATUS, false);
    }

    public static void setBoundWechatOfficialStatus(boolean value) {
        getSp().edit().putBoolean(BOUND_WECHAT_OFFICIAL_STATUS, value).apply();
    }

    /**
     * Boolean that defaults to false.
     */
    public static boolean getWechatBand() {
        return getSp().getBoolean(WECHAT_BAND, false);
    }

    public static void setWechatBand(boolean value) {
        getSp().edit().putBoolean(WECHAT_BAND, value).apply();
    }

    /**
     * Empty until a ticket is stored.
     */
    public static String getWechatQrticket() {
        return getSp().getString(WECHAT_QRTICKET, "");
    }

    public static void setWechatQrticket(String value) {
        getSp().edit().putString(WECHAT_QRTICKET, value).apply();
    }

    /**
     * The firmware URL, file MD5 and upgrade path are three independent keys, each empty until
     * written, and nothing here keeps them in step.
     */
    public static String getFirmwareDownloadUrl() {
        return getSp().getString(FIRMWARE_DOWNLOAD_URL, "");
    }

    public static void setFirmwareDownloadUrl(String value) {
        getSp().edit().putString(FIRMWARE_DOWNLOAD_URL, value).apply();
    }

    public static String getFirmwareFileMd5() {
        return getSp().getString(FIRMWARE_FILE_MD5, "");
    }

    public static void setFirmwareFileMd5(String value) {
        getSp().edit().putString(FIRMWARE_FILE_MD5, value).apply();
    }

    public static String getFirmwareUpgradePath() {
        return getSp().getString(FIRMWARE_UPGRADE_PATH, "");
    }

    public static void setFirmwareUpgradePath(String value) {
        getSp().edit().putString(FIRMWARE_UPGRADE_PATH, value).apply();
    }

    /**
     * Kept apart from the bound MAC, so the two addresses can differ.
     */
    public static String getDfuMacAddr() {
        return getSp().getString(DFU_MAC_ADDR, "");
    }

    public static void setDfuMacAddr(String value) {
        getSp().edit().putString(DFU_MAC_ADDR, value).apply();
    }

    /**
     * Empty until a name is stored.
     */
    public static String getConnectDeviceName() {
        return getSp().getString(CONNECT_DEVICE_NAME, "");
    }

    public static void setConnectDeviceName(String value) {
        getSp().edit().putString(CONNECT_DEVICE_NAME, value).apply();
    }

    /**
     * Empty until a value is stored.
     */
    public static String getApkMd5() {
        return getSp().getString(APK_MD5, "");
    }

    public static void setApkMd5(String value) {
        getSp().edit().putString(APK_MD5, value).apply();
    }

    /**
     * Empty until a token is stored.
     */
    public static String getToken() {
        return getSp().getString(TOKEN, "");
    }

    public static void setToken(String value) {
        getSp().edit().putString(TOKEN, value).apply();
    }

    /**
     * Defaults to true, so a fresh install, or a store emptied by deleteSharedPreferencesFile,
     * reads as a first open until false is written.
     */
    public static boolean isFirstOpenApp() {
        return getSp().getBoolean(FIRST_OPEN_APP, true);
    }

    public static void setFirstOpenApp(boolean value) {
        getSp().edit().putBoolean(FIRST_OPEN_APP, value).apply();
    }

    /**
     * The goal steps and the height, weight, birth year and sex below all read 0 until the profile
     * is saved.
     */
    public static int getUserGoalSteps() {
        return getSp().getInt(USER_GOAL_STEPS, 0);
    }

    public static void setUserGoalSteps(int value) {
        getSp().edit().putInt(USER_GOAL_STEPS, value).apply();
    }

    public static int getUserHeight() {
        return getSp().getInt(USER_HEIGHT, 0);
    }

    public static void setUserHeight(int value) {
        getSp().edit().putInt(USER_HEIGHT, value).apply();
    }

    public static int getUserWeight() {
        return getSp().getInt(USER_WEIGHT, 0);
    }

    public static void setUserWeight(int value) {
        getSp().edit().putInt(USER_WEIGHT, value).apply();
    }

    public static int getUserBirthYear() {
        return getSp().getInt(USER_BIRTH_YEAR, 0);
    }

    public static void setUserBirthYear(int value) {
        getSp().edit().putInt(USER_BIRTH_YEAR, value).apply();
    }

    public static int getUserSex() {
        return getSp().getInt(USER_SEX, 0);
    }

    public static void setUserSex(int value) {
        getSp().edit().putInt(USER_SEX, value).apply();
    }

    /**
     * The nickname and the avatar are empty until set.
     */
    public static String getUserNickname() {
        return getSp().getString(USER_NICKNAME, "");
    }

    public static void setUserNickname(String value) {
        getSp().edit().putString(USER_NICKNAME, value).apply();
    }

    public static String getUserAvatar() {
        return getSp().getString(USER_AVATAR, "");
    }

    public static void setUserAvatar(String value) {
        getSp().edit().putString(USER_AVATAR, value).apply();
    }

    public static void setPushUserInfo(boolean value) {
        getSp().edit().putBoolean(PUSH_USER_INFO, value).apply();
    }

    /**
     * Metric by default. SportDistanceUtils reads this on each format call, so a change shows at
     * the next display.
     */
    public static boolean isSwitchImperialUnit() {
        return getSp().getBoolean(IMPERIAL_UNIT, false);
    }

    /**
     * Writes the same IMPERIAL_UNIT key that isSwitchImperialUnit reads.
     */
    public static void switchImperialUnit(boolean value) {
        getSp().edit().putBoolean(IMPERIAL_UNIT, value).apply();
    }

    /**
     * Shares the LANGUAGE key with setCurrentLanguage, so the value stored there is what this
     * returns the next time.
     */
    public static String getLastLanguage() {
        return getSp().getString(LANGUAGE, "");
    }

    public static void setCurrentLanguage(String value) {
        getSp().edit().putString(LANGUAGE, value).apply();
    }

    /**
     * Every per-app notification switch from here on is a boolean pair on its own key, and each
     * one defaults to off.
     */
    public static boolean isPhoneNotification() {
        return getSp().getBoolean(PHONE_NOTIFICATION, false);
    }

    public static void setPhoneNotification(boolean value) {
        getSp().edit().putBoolean(PHONE_NOTIFICATION, value).apply();
    }

    public static boolean isSmsNotification() {
        return getSp().getBoolean(SMS_NOTIFICATION, false);
    }

    public static void setSmsNotification(boolean value) {
        getSp().edit().putBoolean(SMS_NOTIFICATION, value).apply();
    }

    public static boolean isWechatNotification() {
        return getSp().getBoolean(WECHAT_NOTIFICATION, false);
    }

    public static void setWechatNotification(boolean value) {
        getSp().edit().putBoolean(WECHAT_NOTIFICATION, value).apply();
    }

    public static boolean isQqNotification() {
        return getSp().getBoolean(QQ_NOTIFICATION, false);
    }

    public static void setQqNotification(boolean value) {
        getSp().edit().putBoolean(QQ_NOTIFICATION, value).apply();
    }

    public static boolean isFacebookNotification() {
        return getSp().getBoolean(FACEBOOK_NOTIFICATION, false);
    }

    public static void setFacebookNotification(boolean value) {
        getSp().edit().putBoolean(FACEBOOK_NOTIFICATION, value).apply();
    }

    public static boolean isTwitterNotification() {
        return getSp().getBoolean(TWITTER_NOTIFICATION, false);
    }

    public static void setTwitterNotification(boolean value) {
        getSp().edit().putBoolean(TWITTER_NOTIFICATION, value).apply();
    }

    public static boolean isWhatsappNotification() {
        return getSp().getBoolean(WHATSAPP_NOTIFICATION, false);
    }

    public static void setWhatsappNotification(boolean value) {
        getSp().edit().putBoolean(WHATSAPP_NOTIFICATION, value).apply();
    }

    public static boolean isInstagramNotification() {
        return getSp().getBoolean(INSTAGRAM_NOTIFICATION, false);
    }

    public static void setInstagramNotification(boolean value) {
        getSp().edit().putBoolean(INSTAGRAM_NOTIFICATION, value).apply();
    }

    public static boolean isSkypeNotification() {
        return getSp().getBoolean(SKYPE_NOTIFICATION, false);
    }

    public static void setSkypeNotification(boolean value) {
        getSp().edit().putBoolean(SKYPE_NOTIFICATION, value).apply();
    }

    public static boolean isKakaoNotification() {
        return getSp().getBoolean(KAKAO_NOTIFICATION, false);
    }

    public static void setKakaoNotification(boolean value) {
        getSp().edit().putBoolean(KAKAO_NOTIFICATION, value).apply();
    }

    public static boolean isLineNotification() {
        return getSp().getBoolean(LINE_NOTIFICATION, false);
    }

    public static void setLineNotification(boolean value) {
        getSp().edit().putBoolean(LINE_NOTIFICATION, value).apply();
    }

    /**
     * 退出登录时清除全部设置.
     */
    public static void deleteSharedPreferencesFile() {
        // Removes every key but keeps the file. commit writes synchronously, so once it returns
        // every getter gives its default: isFirstOpenApp is true again and units are metric.
        getSp().edit().clear().commit();
    }
}
