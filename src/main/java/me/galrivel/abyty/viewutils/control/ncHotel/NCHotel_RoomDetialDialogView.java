/*
 * A popup content view that shows one hotel room's details. The constructor inflates the layout
 * and binds the views. setData fills each field from a NcHotelRoomModel and turns the model's code
 * strings into readable labels. The close icon calls onDismiss, which passes the event to the
 * dismiss listener held by the base view.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelRoomModel;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;

public class NCHotel_RoomDetialDialogView extends PopwindowBaseView {

	protected TextView tvRoomName;
	protected ImageView ivClose;
	protected TextView tvAcreage;
	protected TextView tvFloor;
	protected TextView tvMaxChild;
	protected TextView tvBedType;
	protected TextView tvHasWindow;
	protected TextView tvAllowSmoke;
	protected TextView tvNet;
	protected TextView tvAllowAddBed;
	protected TextView tvIntro;

	protected View rootView;
	
	Context context;
	public NCHotel_RoomDetialDialogView(Context context) {
		super(context);
		this.context = context;
		
		initView();
	}
	
	private void initView(){
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_nchotel_room_detail, this, true);
		tvRoomName = (TextView) rootView.findViewById(R.id.tv_roomName);
		ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
		tvAcreage  = (TextView) rootView.findViewById(R.id.tv_acreage);
		tvFloor  = (TextView) rootView.findViewById(R.id.tv_floor);
		tvMaxChild = (TextView) rootView.findViewById(R.id.tv_maxChild);
		tvBedType = (TextView) rootView.findViewById(R.id.tv_bedType);
		tvHasWindow = (TextView) rootView.findViewById(R.id.tv_hasWindow);
		tvAllowSmoke = (TextView) rootView.findViewById(R.id.tv_allowSmoke);
		tvNet = (TextView) rootView.findViewById(R.id.tv_net);
		tvAllowAddBed = (TextView) rootView.findViewById(R.id.tv_allowAddBed);
		tvIntro = (TextView) rootView.findViewById(R.id.tv_intro);
		
		ivClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Closing only notifies the listener; hiding the popup is left to whoever
				// registered it.
				onDismiss();
			}
		});
		
	}
	
	public void setData(NcHotelRoomModel model) {
		tvRoomName.setText(model.getRoomName());
		tvAcreage.setText("面积："+model.getAcreage());
		// An empty floor shows "不限"; any other value gets "层" added, e.g. "5" becomes "楼层：5层".
		tvFloor.setText("楼层："+(TextUtils.isEmpty(model.getFloor())? "不限" : model.getFloor() + "层"));
		// The capacity line depends only on the adult count. When that count is empty the line is
		// hidden; otherwise both counts print as given, e.g. "2成人  1儿童".
		if (TextUtils.isEmpty(model.getMaxAdult())) {
			tvMaxChild.setVisibility(View.GONE);
		}else {
			tvMaxChild.setVisibility(View.VISIBLE);
			tvMaxChild.setText(String.format("%S成人  %S儿童", model.getMaxAdult(), model.getMaxChild()));
		}
		tvBedType.setText("床型："+model.getBedType());
		
		// Codes "0", "1" and "2" mean none, yes and partial. Any other code leaves the earlier
		// text unchanged, which shows when the same view is filled again for another room.
		switch (model.getHasWindow()) {
		case "0":
			tvHasWindow.setText("有窗：无");
			break;
		case "1":
			tvHasWindow.setText("有窗：有");
			break;
		case "2":
			tvHasWindow.setText("有窗：部分");
			break;
		}
		
		// Uses the same three codes as the window field, with the same carry-over for unknown
		// codes.
		switch (model.getAllowSmoke()) {
		case "0":
			tvAllowSmoke.setText("吸烟：无");
			break;
		case "1":
			tvAllowSmoke.setText("吸烟：有");
			break;
		case "2":
			tvAllowSmoke.setText("吸烟：部分");
			break;
		}
		
		String netDesc ;
		// Type "1" is broadband and "2" is wifi. For either type, isNetFee "0" means free; any
		// other value appends the fee string, e.g. wifi with fee "10" gives "网络：wifi  10". Unknown
		// types fall back to no network.
		switch (model.getHasNet()) {
		case "0":
			netDesc = "无网络";
			break;
		case "1": //宽带
			if ("0".equals(model.getIsNetFee())) 
				netDesc = "宽带  免费";
			else
				netDesc = String.format("宽带  %S", model.getNetFee());
			break;
		case "2":// wifi
			if ("0".equals(model.getIsNetFee())) 
				netDesc = "wifi  免费";
			else
				netDesc = String.format("wifi  %S", model.getNetFee());
			break;
		default:
			netDesc = "无网络";
			break;
		}
		
		tvNet.setText("网络："+netDesc);
		
		// Only "0" means no extra bed; every other value, null included, shows that an extra bed
		// is allowed.
		if ("0".equals(model.getAllowAddBed())) 
			tvAllowAddBed.setText("加床：不可加床");
		else
			tvAllowAddBed.setText("加床：可加床");
		
		// An empty intro gets a fixed placeholder, so the field never shows blank.
		if (TextUtils.isEmpty(model.getIntro())) 
			tvIntro.setText("暂无其它描述");
		else
			tvIntro.setText(model.getIntro());
		
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null)
			dismissListener.onDismiss();
	}
}
