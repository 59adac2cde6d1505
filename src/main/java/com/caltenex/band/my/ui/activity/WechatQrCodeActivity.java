/*
 * Shows a hint and, when a stored ticket string exists, a QR code made from it with ZXing.
 * createQrCode encodes the ticket into a 480-pixel square BitMatrix and copies it pixel by pixel
 * into a bitmap.
 */
package com.caltenex.band.my.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 微信公众号二维码界面: 关注公众号后才能同步微信运动.
 */
public class WechatQrCodeActivity extends CrpBaseActivity {

    /**
     * This is the width and height of both the encoded matrix and the bitmap, so the two are
     * indexed the same way.
     */
    private static final int QR_CODE_SIZE = 480;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);
        TitleBar titleBar = findViewById(R.id.tb_wechat_title);
        titleBar.setTitleContent(getString(R.string.wechat_sport));
        titleBar.setLeftAreaContext(R.drawable.btn_back_selector, "");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_wechat_hint)).setText(R.string.wechat_qr_hint);
        String qrticket = UserInfoUtils.getWechatQrticket();
        // With no ticket the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(qrticket)) {
            ((ImageView) findViewById(R.id.iv_wechat_qrcode)).setImageBitmap(createQrCode(qrticket));
        }
    }

    /**
     * 票据编码为二维码图片
     */
    private Bitmap createQrCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
            int[] pixels = new int[QR_CODE_SIZE * QR_CODE_SIZE];
            for (int i = 0; i < pixels.length; i++) {
                // Pixels are row-major: index i maps to column i % 480 and row i / 480, so i = 481
                // is column 1 of row 1.
                pixels[i] = matrix.get(i % QR_CODE_SIZE, i / QR_CODE_SIZE) ? Color.BLACK : Color.WHITE;
            }
            // RGB_565 has no alpha channel, which is enough for pure black and white.
            return Bitmap.createBitmap(pixels, QR_CODE_SIZE, QR_CODE_SIZE, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            // On an encoding failure null is returned, and the caller passes that null straight to
            // setImageBitmap.
            return null;
        }
    }
}
