/*
 * Shows the signed-in user's own circle posts. Avatar and name come from the current user's
 * company info, and the post supplies time, text, read and comment counts and an image grid fed by
 * a per-row Images9_Adapter. The delete label opens a confirmation dialog. Confirming calls
 * CpCirclePresenter.deleteCircleById with the user token and the post's circleId. The row is
 * removed only in the success callback; on failure a toast shows the returned message.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.Images9_Layout;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class Find_MyCircleAdapter extends MyBaseAdapter<CircleModel> {

	public Find_MyCircleAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(final int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored in the tag of a recycled view; bindData runs for every position
		// either way.
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_mycircle_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(position, viewHolder);
		return convertView;
	}

	private void bindData(int position, final ViewHolder viewHolder) {
		final CircleModel item = getItem(position);
		// The poster info is read from AppContext instead of from the item, so every row shows the
		// same avatar and name.
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivGravatar,
				AppContext.getInstance().getUserInfo().getCpBasic().getCpLogo());
		viewHolder.tvCpName.setText(AppContext.getInstance().getUserInfo().getCpBasic().getCpName());
		// publishTime must be a decimal string, because Long.parseLong throws on null, empty or
		// non-numeric text.
		viewHolder.tvTime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPublishTime())));
		viewHolder.tvContent.setText(item.getCircleContent());
		// A null or empty count shows as "0"; a readCnt of "12" gives the browse label with (12).
		viewHolder.tvReadCnt.setText(
				String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
		viewHolder.tvDiscussCnt.setText(TextUtils.isEmpty(item.getDiscussCnt()) ? "0" : item.getDiscussCnt());
		// A new grid adapter is built on every bind, so a recycled row never shows images from the
		// post it held before.
		Images9_Adapter images9_adapter = new Images9_Adapter(context);
		images9_adapter.setList(item.getImgList());
		viewHolder.ilImages.setAdapter(images9_adapter);
		images9_adapter.notifyDataSetChanged();
		// The listener is replaced on each bind so that it deletes the item at this position, not
		// the post the recycled row showed before.
		viewHolder.tv_deltete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(item);
			}
		});
	}

	public void showDeleteDialog(final CircleModel item) {
		String msg = "确认删除此条圈子信息吗？";
		NormalDialog.Builder builder = new NormalDialog.Builder(context);
		builder.setTitle(msg);
		builder.setBigTitle("呱啦啦友情提醒");
		builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
			@Override
			public void onConfirmClick(DialogInterface dialog, int which) {
				deleteCicle(item);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// 创建普通对话框
		builder.create().show();
	}

	private void deleteCicle(final CircleModel item) {
		new CpCirclePresenter().deleteCircleById(new IViewBase<String>() {
			@Override
			public void OnSuccess(String s) {
				// The post leaves the list only after the server reports success.
				removeModel(item);
				notifyDataSetChanged();
			}

			@Override
			public void OnFailed(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}, AppContext.getInstance().getUser_token(), item.getCircleId());
	}

	static class ViewHolder {
		protected ImageView ivGravatar;

		protected TextView tvCpName;
		protected TextView tvTime;

		protected LinearLayout llUserInfo;
		protected TextView tvContent;
		protected Images9_Layout ilImages;

		protected TextViewExpand tvReadCnt;
		protected TextViewExpand tvDiscussCnt;
		protected TextViewExpand tv_deltete;

		protected LinearLayout llContent;
		protected LinearLayout llRoot;


		/**
		 * Root View
		 * 
		 * @param rootView
		 */
		ViewHolder(View rootView) {
			initView(rootView);
		}

		/*
		 * 实例化控件
		 */
		private void initView(View rootView) {
			ivGravatar = (ImageView) rootView.findViewById(R.id.iv_Gravatar);
			tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
			tvTime = (TextView) rootView.findViewById(R.id.tv_time);
			llUserInfo = (LinearLayout) rootView.findViewById(R.id.ll_userInfo);
			tvContent = (TextView) rootView.findViewById(R.id.tv_content);
			ilImages = (Images9_Layout) rootView.findViewById(R.id.il_images);
			tvReadCnt = (TextViewExpand) rootView.findViewById(R.id.tv_readCnt);
			tvDiscussCnt = (TextViewExpand) rootView.findViewById(R.id.tv_discussCnt);
			tv_deltete = (TextViewExpand) rootView.findViewById(R.id.tv_deltete);
			llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
			llRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
		}
	}
}
