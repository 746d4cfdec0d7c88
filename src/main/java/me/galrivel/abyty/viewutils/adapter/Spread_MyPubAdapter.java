/*
 * Shows the user's own published spread entries in a list, one row per SpreadInfoModel, with
 * buttons that follow each entry's audit status. getView recycles rows through a ViewHolder kept
 * as the view's tag, and bindData fills the row and wires the three buttons to a single click
 * listener. Refresh and delete go through SpreadPresenter with the current user token. A
 * successful delete removes the entry locally and redraws. Refresh success and the revise button
 * are handed to the registered SpreadManageListener, which must be set before those buttons are
 * used.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.presenter.SpreadPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Spread_MyPubAdapter extends BaseAdapter {
	/**
	 * Callbacks to the hosting screen: the revise button passes its entry out, and a successful
	 * server refresh is reported so the host can reload.
	 */
	public interface SpreadManageListener{
		void reviseSpreadInfoClick(SpreadInfoModel model);
		void onRefreshSuccess();
	}
	/**
	 * Rows are read from this list by position, and addList, clear and removeModel do not redraw,
	 * so callers must call notifyDataSetChanged afterwards.
	 */
	List<SpreadInfoModel> list=new ArrayList<SpreadInfoModel>();
	Context context;
	SpreadPresenter presenter;
	SpreadManageListener manageListener;
	public Spread_MyPubAdapter(Context context)
	{
		this.context=context;
		presenter=new SpreadPresenter();
	}
	public void addList(List<SpreadInfoModel> list)
	{
		this.list.addAll(list);
	}
	public void clear()
	{
		this.list.clear();
	}
	public void removeModel(SpreadInfoModel model)
	{
		this.list.remove(model);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SpreadInfoModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids do not stay stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null)
		{
			viewHolder=new ViewHolder();
			// Inflated with no parent, so layout attributes on the row's root element are not
			// applied.
			convertView= LayoutInflater.from(context).inflate(R.layout.spread_mypub_item,null);
			viewHolder.tv_posttime=(TextView) convertView.findViewById(R.id.tv_posttime);
			viewHolder.tv_target=(TextView) convertView.findViewById(R.id.tv_target);
			viewHolder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.tv_road=(TextView) convertView.findViewById(R.id.tv_road);
			viewHolder.tv_desc=(TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.btn_delete=(Button) convertView.findViewById(R.id.btn_delete);
			viewHolder.btn_refresh=(Button) convertView.findViewById(R.id.btn_refresh);
			viewHolder.btn_revise=(Button) convertView.findViewById(R.id.btn_revise);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final SpreadInfoModel item=getItem(position);
		bindData(viewHolder, item);
		return convertView;
	}
	private void bindData(ViewHolder viewHolder, final SpreadInfoModel item) {
		// Status "0" shows revise, "1" shows refresh, "2" shows delete, and "9" shows both revise
		// and delete. Any other value skips this block, so a recycled row keeps the label and
		// buttons of the entry it showed before.
		switch (item.getAuditStatus()) {
		case "0":
			viewHolder.tv_state.setText("审核中");
			viewHolder.btn_revise.setVisibility(View.VISIBLE);
			viewHolder.btn_delete.setVisibility(View.GONE);
			viewHolder.btn_refresh.setVisibility(View.GONE);
			break;
		case "1":
			viewHolder.tv_state.setText("进行中");
			viewHolder.btn_revise.setVisibility(View.GONE);
			viewHolder.btn_delete.setVisibility(View.GONE);
			viewHolder.btn_refresh.setVisibility(View.VISIBLE);
			break;
		case "2":
			viewHolder.tv_state.setText("已结束");
			viewHolder.btn_revise.setVisibility(View.GONE);
			viewHolder.btn_delete.setVisibility(View.VISIBLE);
			viewHolder.btn_refresh.setVisibility(View.GONE);
			break;
		case "9":
			viewHolder.tv_state.setText("审核不通过");
			viewHolder.btn_revise.setVisibility(View.VISIBLE);
			viewHolder.btn_delete.setVisibility(View.VISIBLE);
			viewHolder.btn_refresh.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The publish time is parsed as a long, so a non-numeric value throws
		// NumberFormatException, and %S upper-cases the formatted text.
		viewHolder.tv_posttime.setText(String.format("发布时间：%S", DateUtils.getOralDate(Long.parseLong(item.getPublishTime()))));
		// With no images the recycled ImageView is cleared.
		if(item.getSpreadImgList()!=null&&item.getSpreadImgList().size()>0){
			BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic, item.getSpreadImgList().get(0).getScalingImg());
		}else{
			BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic, null);
		}
		viewHolder.tv_road.setText(String.format("类型：%S", item.getSpreadTypeName()));
		viewHolder.tv_desc.setText(String.format("推广描述：%S",item.getSpreadDesc()));
		// Joins the cities in order, so ["a","b"] gives "A,B". A null or empty list shows no
		// region.
		List<String> spreadCityList=item.getSpreadCityList();
		String city=null;
		if(spreadCityList!=null){
			for (String target : spreadCityList) {
				if(city==null){
					city=target;
				}else{
					city=String.format("%S,%S",city,target);
				}
			}
		}
		viewHolder.tv_target.setText(String.format("推广地区：%S", city==null?"":city));
		// One listener serves all three buttons and tells them apart by view id. It holds this
		// row's item, so each bind replaces the listeners left from the row's previous entry.
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_delete:
					deletePrice(item);
					break;
				case R.id.btn_refresh:
					presenter.refreshSpread(new IViewBase<String>() {
						
						@Override
						public void OnSuccess(String t) {
							Toast.makeText(context, "刷新成功", Toast.LENGTH_SHORT).show();
							// A refresh only notifies the host; the list itself is not changed
							// here.
							manageListener.onRefreshSuccess();
						}
						
						@Override
						public void OnFailed(String msg) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					}, AppContext.getInstance().getUser_token(), item.getSpreadId());
					break;
				case R.id.btn_revise:
					manageListener.reviseSpreadInfoClick(item);
					break;
				default:
					break;
				}
			}
		};
		viewHolder.btn_delete.setOnClickListener(listener);
		viewHolder.btn_refresh.setOnClickListener(listener);
		viewHolder.btn_revise.setOnClickListener(listener);
	}
	/**
	 * Cached child views of one row, so findViewById runs once per inflated row.
	 */
	class ViewHolder
	{
		TextView tv_posttime;
		TextView tv_road;
		TextView tv_target;
		TextView tv_desc;
		ImageView iv_pic;
		TextView tv_state;
		Button btn_delete;
		Button btn_refresh;
		Button btn_revise;
	}
	/**
	 * Only the positive button calls the server, and the dialog is dismissed at once without
	 * waiting for the reply.
	 */
	public void deletePrice(final SpreadInfoModel item)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage("确认删除此条推广信息吗？");
		builder.setTitle("呱啦啦友情提示！");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				presenter.deleteSpread(new IViewBase<String>() {
					
					@Override
					public void OnSuccess(String t) {
						// The entry is removed and the list redrawn only after the server reports
						// success; on failure the row stays and the message is shown in a toast.
						removeModel(item);
						new ToastCommom(context).toastShow("删除成功", R.drawable.ico_refund_success);
						notifyDataSetChanged();
					}
					
					@Override
					public void OnFailed(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				}, AppContext.getInstance().getUser_token(),item.getSpreadId());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	public void registerSpreadListener(SpreadManageListener manageListener){
		this.manageListener=manageListener;
	}
}
