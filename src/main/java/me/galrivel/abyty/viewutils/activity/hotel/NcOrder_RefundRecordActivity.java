/*
 * A hotel refund record screen whose onCreate only calls BaseActivity and sets no layout of its
 * own.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.os.Bundle;

import me.galrivel.abyty.viewutils.activity.BaseActivity;

/**
 * 酒店退订记录页面
 */
public class NcOrder_RefundRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
