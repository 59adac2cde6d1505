/*
 * Maps band identity to behavior. Bluetooth scan names, loaded once from string resources, become
 * DeviceModel values, product names and images, while the firmware version stored through
 * UserInfoUtils is split on '-' to pick the XY-plus variant and a numeric build code. The bound
 * device's scan name, also kept in UserInfoUtils and written by saveBoundDeviceScanName, is the
 * shared state most checks read. Feature checks such as reconnection, sedentary reminder and
 * history sync compare the build code with fixed thresholds. The static initializer needs
 * CrpApplication.getContext() to return a live context before the class is first used.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceModelUtils {


    /**
     * Each model has a pair of names: a scan name matched against advertised Bluetooth names and a
     * product name shown to the user, both read from resources.
     */
    private static final String MY_BAND2_SCAN_NAME;
    public static final String MY_BAND2_PRODUCT_NAME;

    private static final String XY_BAND_SCAN_NAME;
    public static final String XY_BAND_PRODUCT_NAME;

    private static final String MY_BAND_INTERNATIONAL_SCAN_NAME;
    public static final String MY_BAND_INTERNATIONAL_PRODUCT_NAME;

    private static final String XY_BAND_INTERNATIONAL_SCAN_NAME;
    public static final String XY_BAND_INTERNATIONAL_PRODUCT_NAME;

    private static final String TT_BAND_SCAN_NAME;
    public static final String TT_BAND_PRODUCT_NAME;

    private static final String TT_RATE_BAND_SCAN_NAME;
    public static final String TT_RATE_BAND_PRODUCT_NAME;
    public static final String VERSION_NUMBER_REGEX = "";
    public static final String RESERVED_TAG_FIRST = "";
    public static final String RESERVED_TAG_SECOND = "";
    public static final String RESERVED_TAG_THIRD = "";
    public static final String RESERVED_TAG_FOURTH = "";
    public static final String RESERVED_TAG_FIFTH = "";

    static {
        // Resolved once when the class loads, so a later locale change does not update these
        // constants; a null context here fails class initialization and leaves the class unusable.
        Context context = CrpApplication.getContext();
        MY_BAND2_SCAN_NAME = context.getString(R.string.my_band2);
        MY_BAND2_PRODUCT_NAME = context.getString(R.string.my_band2_name);
        XY_BAND_SCAN_NAME = context.getString(R.string.xy_band);
        XY_BAND_PRODUCT_NAME = context.getString(R.string.xy_band_name);
        MY_BAND_INTERNATIONAL_SCAN_NAME = context.getString(R.string.my_band_international);
        MY_BAND_INTERNATIONAL_PRODUCT_NAME = context.getString(R.string.my_band_international_name);
        XY_BAND_INTERNATIONAL_SCAN_NAME = context.getString(R.string.xy_band_international);
        XY_BAND_INTERNATIONAL_PRODUCT_NAME = context.getString(R.string.xy_band_international_name);
        TT_BAND_SCAN_NAME = context.getString(R.string.tt_band);
        TT_BAND_PRODUCT_NAME = context.getString(R.string.tt_band_name);
        TT_RATE_BAND_SCAN_NAME = context.getResources().getString(R.string.tt_rate_band);
        TT_RATE_BAND_PRODUCT_NAME = context.getResources().getString(R.string.tt_rate_band_name);
    }


    /**
     * 检查扫描得到的设备
     */
    public static boolean checkScanDevice(String scanDeviceName) {
        // Null or empty names are rejected. Which names count as valid depends on the locale, and
        // the two TT scan names are accepted in neither branch.
        boolean deviceValid = false;

        if (!TextUtils.isEmpty(scanDeviceName)) {
            if (!LocaleUtils.isZh()) {
                if (TextUtils.equals(scanDeviceName, XY_BAND_SCAN_NAME)
                        || TextUtils.equals(scanDeviceName, MY_BAND_INTERNATIONAL_SCAN_NAME)
                        || TextUtils.equals(scanDeviceName, XY_BAND_INTERNATIONAL_SCAN_NAME)) {
                    // 国际版 my 和 xy_band
                    deviceValid = true;
                }
            } else {
                if (TextUtils.equals(scanDeviceName, MY_BAND2_SCAN_NAME)
                        || TextUtils.equals(scanDeviceName, XY_BAND_SCAN_NAME)) {
                    // 国内版 my 和 xy_band
                    deviceValid = true;
                }
            }
        }

        return deviceValid;
    }

    public static boolean isXyBand() {
        // Compares only the stored scan name, so this is true for the domestic XY name but false
        // for the international XY name.
        String boundDeviceScanName = UserInfoUtils.getBoundDeviceScanName();
        return TextUtils.equals(boundDeviceScanName, XY_BAND_SCAN_NAME);
    }

    public static boolean isXypBand() {
        // Unlike isXyBand, this ignores the scan name and reads only the firmware version, so the
        // bound model does not affect the result.
        DeviceModelUtils.DeviceModel deviceModel = DeviceModelUtils.getXyModelForFirmwareVersion();
        return deviceModel == DeviceModel.XYP_BAND;
    }

    /**
     * 是否是 TT 手环
     */
    public static boolean isTTBand() {
        DeviceModelUtils.DeviceModel boundDeviceModel = getBoundDeviceModel();
        return boundDeviceModel != null
                && (boundDeviceModel == DeviceModel.TT_BAND
                || boundDeviceModel == DeviceModel.TT_RATE_BAND);
    }

    public static boolean isRateBand() {
        DeviceModelUtils.DeviceModel boundDeviceModel = getBoundDeviceModel();
        // && binds tighter than ||, so this reads as (bound model is TT_RATE_BAND) ||
        // isXypRateBand(); a band with no stored scan name can still qualify through its firmware.
        return boundDeviceModel != null && boundDeviceModel == DeviceModel.TT_RATE_BAND
                || isXypRateBand();
    }

    public static boolean isXypRateBand() {
        String deviceVersion = UserInfoUtils.getDeviceFirmwareVersion();

        boolean xypRateBand = false;

        if (!TextUtils.isEmpty(deviceVersion)) {
            // The second dash-separated field is the model code. For a version like A-NE1-B it is
            // NE1, the only code counted here. Fewer than two fields, or an empty version, gives
            // false.
            String[] split = deviceVersion.split("-");
            if (split.length >= 2) {
                String modelNumber = split[1];
                switch (modelNumber) {
                    case "NE1":
                        xypRateBand = true;
                        break;
                }
            }
        }

        return xypRateBand;
    }

    /**
     * 获取已绑定的设备型号
     */
    public static DeviceModel getBoundDeviceModel() {
        String boundDeviceScanName = UserInfoUtils.getBoundDeviceScanName();
        // Null when nothing has been bound yet, and also for stored names that match no known
        // model.
        return TextUtils.isEmpty(boundDeviceScanName)
                ? null : getDeviceModelForScanName(boundDeviceScanName);
    }

    /**
     * 根据扫描得到的蓝牙名获取对应的设备
     */
    @NonNull
    public static DeviceModel getDeviceModelForScanName(String scanName) {
        // Names are compared in a fixed order, so if two resource strings were equal the earlier
        // model would win. A name matching none of the six gives null, and XYP_BAND is never
        // produced here.
        return TextUtils.equals(scanName, MY_BAND2_SCAN_NAME) ? DeviceModel.MY_BAND
                : TextUtils.equals(scanName, XY_BAND_SCAN_NAME) ? DeviceModel.XY_BAND
                : TextUtils.equals(scanName, TT_BAND_SCAN_NAME) ? DeviceModel.TT_BAND
                : TextUtils.equals(scanName, TT_RATE_BAND_SCAN_NAME) ? DeviceModel.TT_RATE_BAND
                : TextUtils.equals(scanName, MY_BAND_INTERNATIONAL_SCAN_NAME) ? DeviceModel.MY_BAND_INTERNATIONAL
                : TextUtils.equals(scanName, XY_BAND_INTERNATIONAL_SCAN_NAME) ? DeviceModel.XY_BAND_INTERNATIONAL
                : null;
    }

    /**
     * 保存绑定的设备类型
     */
    public static void saveBoundDeviceScanName(String scanName) {
        UserInfoUtils.setBoundDeviceScanName(scanName);
    }

    /**
     * XY 手环的型号通过固件版本号中的字段区分
     */
    public static DeviceModel getXyModelForFirmwareVersion() {
        // Starts from XY_BAND, and only the codes NF1, NG1, ND1 and NE1 in the second field switch
        // it to XYP_BAND. A missing version also yields XY_BAND whatever band is bound, and NE1
        // devices are both XY-plus and rate bands.
        DeviceModel deviceModel = DeviceModel.XY_BAND;
        String deviceVersion = UserInfoUtils.getDeviceFirmwareVersion();
        if (!TextUtils.isEmpty(deviceVersion)) {
            String[] split = deviceVersion.split("-");
            if (split != null && split.length >= 2) {
                String modelNumber = split[1];
                switch (modelNumber) {
                    case "NF1":
                    case "NG1":
                    case "ND1":
                    case "NE1":
                        deviceModel = DeviceModel.XYP_BAND;
                        break;

                }
            }

        }
        return deviceModel;
    }


    /**
     * 根据扫描到的蓝牙设备名获取对应产品名
     */
    public static String getDeviceProductName(String scanName) {
        DeviceModel deviceModel = getDeviceModelForScanName(scanName);
        // Unknown or null scan names fall back to the domestic MY product name, and both TT models
        // share the plain TT product name.
        String productName = MY_BAND2_PRODUCT_NAME;
        if (deviceModel == null) {
            return productName;
        }
        switch (deviceModel) {
            case MY_BAND:
                productName = MY_BAND2_PRODUCT_NAME;
                break;
            case XY_BAND:
                productName = XY_BAND_PRODUCT_NAME;
                break;
            case MY_BAND_INTERNATIONAL:
                productName = MY_BAND_INTERNATIONAL_PRODUCT_NAME;
                break;
            case XY_BAND_INTERNATIONAL:
                productName = XY_BAND_INTERNATIONAL_PRODUCT_NAME;
                break;
            case TT_RATE_BAND:
            case TT_BAND:
                productName = TT_BAND_PRODUCT_NAME;
                break;
            default:
                break;
        }
        return productName;
    }


    /**
     * 扫描匹配手环图片
     */
    public static int getDeviceProductImg(String scanName, boolean isBound) {
        DeviceModel deviceModel = getDeviceModelForScanName(scanName);
        // The default image is used for unknown names. isBound picks the device picture over the
        // binding picture; for example, an XY band gives img_device_xy when bound and
        // img_binding_xy otherwise.
        int resImg = R.drawable.img_binding_my2;
        if (deviceModel == null) {
            return resImg;
        }
        switch (deviceModel) {
            case XY_BAND:
            case XY_BAND_INTERNATIONAL:
                resImg = isBound ? R.drawable.img_device_xy : R.drawable.img_binding_xy;
                break;
            case TT_BAND:
            case TT_RATE_BAND:
                resImg = isBound ? R.drawable.img_device_tt : R.drawable.img_binding_tt;
                break;
            case MY_BAND:
            case MY_BAND_INTERNATIONAL:
                resImg = isBound ? R.drawable.img_device_my2 : R.drawable.img_binding_my2;
                break;
        }
        return resImg;
    }

    /**
     * 是否支持重连
     */
    public static boolean isReconnection() {
        // Needs both the domestic XY scan name and build code 121 or higher; a missing or short
        // firmware version gives code 0 and therefore false.
        int firmwareVersionNumber = getFirmwareVersionNumber();
        LogUtils.d("code: " + firmwareVersionNumber);
        return DeviceModelUtils.isXyBand()
                && firmwareVersionNumber >= 121;
    }

    /**
     * 是否支持久坐提醒
     */
    public static boolean isSedentaryReminder() {
        // Build code 132 or higher, whatever the model; code 0 from an unparsable version turns it
        // off.
        return getFirmwareVersionNumber() >= 132;
    }

    /**
     * 是否支持同步历史数据
     */
    public static boolean isSyncPastData() {
        DeviceModel mode = getBoundDeviceModel();
        LogUtils.d("mode: " + mode);
        // International MY and XY bands always qualify; other models need build code 126 or
        // higher.
        return mode == DeviceModel.XY_BAND_INTERNATIONAL
                || mode == DeviceModel.MY_BAND_INTERNATIONAL
                || getFirmwareVersionNumber() >= 126;
    }

    /**
     * Reads the third dash-separated field of the stored firmware version and folds each
     * VERSION_NUMBER_REGEX match into one number as code * 10 + match, so matches 1, 2 and 6 give
     * 126. Fewer than three fields or no matches leave 0.
     */
    private static int getFirmwareVersionNumber() {
        int code = 0;

        String deviceFirmwareVersion = UserInfoUtils.getDeviceFirmwareVersion();
        if (!TextUtils.isEmpty(deviceFirmwareVersion)) {
            String[] split = deviceFirmwareVersion.split("-");
            if (split != null && split.length >= 3) {

                Matcher matcher = Pattern.compile(VERSION_NUMBER_REGEX).matcher(split[2]);

                List<Integer> list = new ArrayList<>();
                while (matcher.find()) {
                    list.add(Integer.valueOf(matcher.group(0)));
                }

                for (Integer integer : list) {
                    code = code * 10 + integer;
                }
            }

        }

        return code;
    }


    /**
     * XYP_BAND is only returned by getXyModelForFirmwareVersion; scan-name lookup yields the other
     * six values.
     */
    public enum DeviceModel {
        MY_BAND,                        // My 中国版
        XY_BAND,                        // XY 中国版
        XYP_BAND,              // XY plus
        MY_BAND_INTERNATIONAL,          // My 国际版
        XY_BAND_INTERNATIONAL,          // XY 国际版
        TT_BAND,
        TT_RATE_BAND
    }

}
