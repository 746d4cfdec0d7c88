/*
 * A LinearLayout that inflates an update-prompt layout into itself and exposes setters for the
 * update text, the confirm label and whether the "ignore" checkbox is shown. Taps on its two
 * buttons are turned into integer codes and sent to a `DialogButtonListener`. Callers build the
 * view, fill it, then register the listener; taps that happen before a listener is set are
 * dropped.
 */
package me.galrivel.abyty.viewutils.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;

public class UpdateNotificationDialogView extends LinearLayout {
	public Context context;
	Button btn_ok, btn_cancel;
	ImageView wifi;
	TextView update_content;
	CheckBox ckb_ignore;
	DialogButtonListener buttonListener;
	public UpdateNotificationDialogView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Runs from the constructor; inflating with `attachToRoot` true makes the layout's views
	 * children of this view, so the `findViewById` calls below search this view.
	 */
	public void init() {
		LayoutInflater.from(context)
				.inflate(R.layout.umeng_update_dialog, this, true);
		wifi=(ImageView)findViewById(R.id.umeng_update_wifi_indicator);
		update_content=(TextView)findViewById(R.id.umeng_update_content);
		ckb_ignore=(CheckBox)findViewById(R.id.umeng_update_id_check);
		btn_ok=(Button)findViewById(R.id.umeng_update_id_ok);
		btn_cancel=(Button)findViewById(R.id.umeng_update_id_cancel);
		btn_cancel.setOnClickListener(clickListener);
		btn_ok.setOnClickListener(clickListener);
	}

	/**
	 * The Wi-Fi indicator is hidden only when `AppContext` reports `NETTYPE_WIFI` and shown for
	 * every other network type.
	 */
	public void setNewVersionInfo(String updateInfo){
		switch(AppContext.getInstance().getNetworkType()){
			case AppContext.NETTYPE_WIFI:
				wifi.setVisibility(View.GONE);
				break;
			default:
				wifi.setVisibility(View.VISIBLE);
				break;
		}
		update_content.setText(updateInfo);
	}
	public void setBtnText(String btnName){
		btn_ok.setText(btnName);
	}
	/**
	 * Only changes visibility; the checkbox's checked state is read when cancel is tapped.
	 */
	public void allowIgnore(boolean isAllow){
		if(isAllow){
			ckb_ignore.setVisibility(View.VISIBLE);
		}else{
			ckb_ignore.setVisibility(View.GONE);
		}
	}

	/**
	 * Codes sent: 5 for OK, 6 for cancel with the ignore box checked, 7 for cancel with it
	 * unchecked; e.g. ticking the box then tapping cancel gives 6.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.umeng_update_id_ok:
					if(buttonListener!=null){
						buttonListener.onClick(5);
					}
					break;
				case R.id.umeng_update_id_cancel:
					if(buttonListener!=null){
						if(ckb_ignore.isChecked()){
							buttonListener.onClick(6);
						}else{
							buttonListener.onClick(7);
						}
					}
					break;
			}
		}
	};

	public void setButtonListener(DialogButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public interface DialogButtonListener {
		public void onClick(int button);
	}
}
