/*
 * Footer that only inflates a fixed tips layout into itself. If inflation throws, it shows a
 * load-failure toast and stays empty.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.galrivel.abyty.R;

public class SecurityTipsFootView extends LinearLayout {

    Context context;
    public SecurityTipsFootView(Context context) {
        super(context);

        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.view_security_tips, this, true);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }

    }


}
