/*
 * Shows SysCityModel city names, one TextView per row, with the last row coloured orange and every
 * other row text_black. Rows are reused through a ViewHolder kept in the view's tag.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

public class MainPage_LineDestinationAdapter extends MyBaseAdapter<SysCityModel> {

	public MainPage_LineDestinationAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mainpage_line_destination, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		SysCityModel sysCityModel = getItem(position);
		
		// The colour is set in both branches because a reused row keeps the colour of its earlier
		// position. With five cities, only position 4 is orange.
		if(position==getCount()-1){
			viewHolder.tv_cityName.setTextColor(context.getResources().getColor(R.color.orange));
		}else{
			viewHolder.tv_cityName.setTextColor(context.getResources().getColor(R.color.text_black));
		}
		
		viewHolder.tv_cityName.setText(sysCityModel.getCityName());

		return convertView;
	}
	
	
	/**
	 * Caches the city-name TextView so that rebinding a reused row skips the view lookup.
	 */
	class ViewHolder{
		
		TextView tv_cityName ;

		ViewHolder(View view){
			findViewById(view);
		}

		private void findViewById(View view) {
			this.tv_cityName = (TextView)view.findViewById(R.id.tv_cityName);
		}
	}
}
