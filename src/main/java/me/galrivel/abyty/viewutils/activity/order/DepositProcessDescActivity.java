/*
 * Shows a static page whose content comes from the layout named in @ContentView; onCreate only
 * injects the title bar and sets its title text.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.TitleBar;

/**
 * 保证金缴纳流程说明. A plain text page; the title bar's left button closes it.
 */
@ContentView(R.layout.activity_deposit_process_desc)
public class DepositProcessDescActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before titleBar is used, since it is null until injected.
        ViewUtils.inject(this);
        titleBar.setTitleName("保证金缴纳流程");
    }
}
