/*
 * Supplies a layout for the base controller and does nothing on creation or binding, so the bound
 * string is ignored and the view shows only what the layout itself holds.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.view.View;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.ViewController;

public class SecurityTipsView extends
		ViewController<String> {
	public SecurityTipsView(Context context) {
		super(context);
	}

	@Override
	protected int resLayoutId() {
		return R.layout.view_security_tips;
	}

	@Override
	protected void onCreatedView(View rootView) {
	}

	@Override
	protected void onBindView(String t) {
	}

}
