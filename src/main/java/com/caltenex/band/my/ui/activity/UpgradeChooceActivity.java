/*
 * Shows an available app version and its change log, passed in as an AppInfo extra, and lets the
 * user confirm or cancel. Confirming installs a previously downloaded package matched by a stored
 * MD5, or otherwise starts UpgradeDownloadService with the URL and MD5. Every branch, including
 * cancel, closes the screen.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.AppInfo;
import com.caltenex.band.my.service.UpgradeDownloadService;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.utils.AppPaths;
import com.caltenex.band.my.utils.FileUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.io.File;
import java.io.IOException;

public class UpgradeChooceActivity
  extends CrpBaseActivity
{
  /**
   * Intent extra key for the AppInfo; onCreate finishes immediately if the extra is absent.
   */
  public static final String VERSIONINFO = "versionInfo";
  private AppInfo info;
  @BindView(R.id.upgrade_app_version)
  TextView upgradeAppVersion;
  @BindView(R.id.upgrade_cancel)
  Button upgradeCancel;
  @BindView(R.id.upgrade_confirm)
  Button upgradeConfirm;
  @BindView(R.id.upgrade_des)
  TextView upgradeDes;
  
  private void initView()
  {
    // The version text is the localized label followed directly by info.getVersion(), with no
    // separator added here.
    upgradeAppVersion.setText(getString(R.string.version) + info.getVersion());
    upgradeDes.setText(info.getLog());
  }
  
  @OnClick({2131689861, 2131689860})
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.upgrade_confirm: 
      // Install an already downloaded package if present, otherwise download it
      File existFile = null;
      try
      {
        // The lookup uses the MD5 stored in UserInfoUtils, while the download below is given
        // info.getMd5(). An IOException is only logged and leaves existFile null, so control falls
        // through to a fresh download.
        existFile = FileUtils.isExistFile(new File(AppPaths.downloadDir), UserInfoUtils.getApkMd5());
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      if (existFile != null)
      {
        FileUtils.installApk(this, existFile);
        finish();
        return;
      }
      Toast.makeText(this, getString(R.string.backgrade_download_new_version), Toast.LENGTH_LONG).show();
      Intent intent = new Intent(getApplicationContext(), UpgradeDownloadService.class);
      intent.putExtra("apk_download_url", info.getUrl());
      intent.putExtra("apk_file_md5", info.getMd5());
      startService(intent);
      finish();
      return;
    // Any other id, including the cancel button, just closes the screen.
    default: 
      finish();
      return;
    }
  }
  
  @Override
  protected void onCreate(@Nullable Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_upgrade_chooce);
    ButterKnife.bind(this);
    // Must be checked before initView, which dereferences info.
    info = ((AppInfo)getIntent().getSerializableExtra(VERSIONINFO));
    if (info == null)
    {
      finish();
      return;
    }
    initView();
  }
}
