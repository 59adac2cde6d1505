package com.caltenex.band.my.ui.base;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 所有界面的基类.
 */
public class CrpBaseActivity extends SupportActivity {
}
