/*
 * Shows the current user's published tour-guide demands in a list and lets each row be modified,
 * stopped or deleted. The adapter owns its list. addAll, addFirst, replace and clear change it
 * without notifying, so a caller has to call notifyDataSetChanged for the list to show the change.
 * The stop and delete dialogs notify by themselves once the server answers. getView reuses rows
 * through a ViewHolder tag, and bindData fills the text and wires each row's buttons to the
 * captured model.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.presenter.TourGuideDemandPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_MyPublishActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_PublishActivity;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class TourGudeDemand_MyPublishAdapter extends BaseAdapter {

	List<TourGuideDemandModel> list;
	Context context;
	TourGuideDemandPresenter presenter;
	/**
	 * One shared progress dialog, shown only while a stop request runs; touching outside it does
	 * not cancel it.
	 */
	ProgressDialog progress;
	ToastCommom toastCommom;

	public TourGudeDemand_MyPublishAdapter(Context context) {
		list = new ArrayList<TourGuideDemandModel>();
		this.context = context;
		presenter = new TourGuideDemandPresenter();
		progress = new ProgressDialog(context);
		progress.setCanceledOnTouchOutside(false);
		toastCommom = new ToastCommom(context);
	}

	public void addAll(List<TourGuideDemandModel> list) {
		this.list.addAll(list);
	}

	public void addFirst(TourGuideDemandModel model) {
		list.add(0, model);
	}

	/**
	 * Matches by pbId using the incoming model's equals, and the first element with the same id is
	 * swapped in at the same index. With no match the model goes to the top. Example: for ids
	 * [A,B,C], a new B gives [A,B',C] and a new D gives [D,A,B,C].
	 */
	public void replace(TourGuideDemandModel model) {
		boolean isExists = false;
		for (int in = 0; in < list.size(); in++) {
			TourGuideDemandModel oldModel = list.get(in);
			if (model.getPbId().equals(oldModel.getPbId())) {
				list.remove(in);
				list.add(in, model);
				isExists = true;
				break;
			}
		}
		if (!isExists)
			list.add(0, model);
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled convertView already carries its holder in the tag, so the lookups below run once
	 * per inflated row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_tourguide_demand_item, null);
			holder.tv_demand_title = (TextView) convertView
					.findViewById(R.id.tv_demand_title);
			holder.tv_publish_date = (TextView) convertView
					.findViewById(R.id.tv_publish_date);
			holder.tv_travel_city = (TextView) convertView
					.findViewById(R.id.tv_travel_city);
			holder.tv_travel_date = (TextView) convertView
					.findViewById(R.id.tv_travel_date);
			holder.tv_tour_guide_demand = (TextView) convertView
					.findViewById(R.id.tv_tour_guide_demand);
			holder.tv_modify = (TextView) convertView
					.findViewById(R.id.tv_modify);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_budget_fee = (TextView) convertView
					.findViewById(R.id.tv_budget_fee);
			holder.tv_demand_state = (TextView) convertView
					.findViewById(R.id.tv_demand_state);
			holder.tv_stop = (TextView) convertView.findViewById(R.id.tv_stop);
			holder.tv_readCnt = (TextView) convertView
					.findViewById(R.id.tv_readCnt);
			holder.tv_shareCnt = (TextView) convertView
					.findViewById(R.id.tv_shareCnt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindData(holder, list.get(position));
		return convertView;
	}

	private void bindData(ViewHolder holder, final TourGuideDemandModel model) {
		holder.tv_demand_title.setText(model.getPbTitle());
		holder.tv_publish_date.setText(String.format("发布时间:%s",
				DateUtils.getOralDate(model.getPostTime())));
		if (!TextUtils.isEmpty(model.getPbRoadLine())) {
			holder.tv_travel_city.setText(model.getPbRoadLine());
		} else {
			holder.tv_travel_city.setText("");
		}
		// pbDateTime must be a decimal long string; otherwise Long.parseLong throws
		// NumberFormatException while the row is being drawn.
		holder.tv_travel_date.setText(String.format("%s  天数：%s天", DateUtils
				.getDateToString(Long.parseLong(model.getPbDateTime())), model
				.getPbDays()));
		// Builds the requirement line by joining sex, years and languages with '/', skipping empty
		// parts. Example: sex 男, years 3 and languages 英语 give 男/从业3年/英语, and the value 不限 becomes
		// 性别不限. Because the text starts empty, a non-empty sex is always taken as is. When sex is
		// empty, the years appear bare, without the 从业…年 wording.
		String str_guide_demand = "";
		String sex;
		if ("不限".equals(model.getPbSex())) {
			sex = "性别不限";
		} else {
			sex = model.getPbSex();
		}
		if (!TextUtils.isEmpty(model.getPbSex())) {
			if (TextUtils.isEmpty(str_guide_demand)) {
				str_guide_demand = sex;
			} else {
				str_guide_demand = String.format("%s/%s", str_guide_demand, sex);
			}
		}
		if (!TextUtils.isEmpty(model.getPbYears())) {
			if (TextUtils.isEmpty(str_guide_demand)) {
				str_guide_demand = model.getPbYears();
			} else {
				str_guide_demand = String.format("%s/从业%s年", str_guide_demand, model.getPbYears());
			}
		}

		if (!TextUtils.isEmpty(model.getStringLanguages())) {
			if (TextUtils.isEmpty(str_guide_demand)) {
				str_guide_demand = model.getStringLanguages();
			} else {
				str_guide_demand = String.format("%s/%s", str_guide_demand, model.getStringLanguages());
			}
		}

		holder.tv_tour_guide_demand.setText(str_guide_demand);

		// The click casts context to TourGuideDemand_MyPublishActivity, so the modify button works
		// only when the adapter was built with that activity. Android delivers the result to that
		// activity under MODIFY_REQUEST_CODE.
		holder.tv_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TourGuideDemand_PublishActivity.class);
				intent.putExtra(TourGuideDemand_PublishActivity.DEMAND_MODEL_KEY, model);
				((TourGuideDemand_MyPublishActivity) context)
						.startActivityForResult(intent, TourGuideDemand_MyPublishActivity.MODIFY_REQUEST_CODE);
			}
		});

		holder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(model);
			}
		});

		holder.tv_budget_fee.setText(String.format("%s元/天", model.getPbDayFee()));

		holder.tv_demand_state.setText(model.getDemandState());
		// Status "2" hides the modify button, and only status "1" offers the stop button. Each
		// visibility is set in both branches because rows are recycled.
		if ("2".equals(model.getPbAuditStatus()))
			holder.tv_modify.setVisibility(View.GONE);
		else
			holder.tv_modify.setVisibility(View.VISIBLE);

		if ("1".equals(model.getPbAuditStatus())) {
			holder.tv_stop.setVisibility(View.VISIBLE);
			// The listener is attached only in this branch; hidden rows keep any earlier listener,
			// which cannot be clicked while the button is GONE.
			holder.tv_stop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showStopDialog(model);
				}
			});
		} else {
			holder.tv_stop.setVisibility(View.GONE);
		}
		// A null or empty count shows 0 instead of an empty pair of brackets.
		if (TextUtils.isEmpty(model.getReadCnt())) {
			holder.tv_readCnt.setText("浏览(0)");
		} else {
			holder.tv_readCnt.setText(String.format("浏览(%s)", model.getReadCnt()));
		}
		if (TextUtils.isEmpty(model.getShareCnt())) {
			holder.tv_shareCnt.setText("分享(0)");
		} else {
			holder.tv_shareCnt
					.setText(String.format("分享(%s)", model.getShareCnt()));
		}
	}

	/**
	 * Asks for confirmation, then marks the demand stopped before the request goes out. The old
	 * status is saved, the model is set to "2" and the model is sent through addNewDemand. On
	 * success the list is redrawn, so the row loses its modify and stop buttons. On failure the
	 * saved status is restored, so the row stays as it was. Nothing is redrawn until the server
	 * answers.
	 */
	public void showStopDialog(final TourGuideDemandModel model) {
		ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(
				context);
		builder.setTitle("确认停止招募吗？");
		builder.setPositiveButton("确认",
				new ConfixInfolDialog.OnClickListener() {

					@Override
					public void onConfirmClick(DialogInterface dialog,
							int which) {
						final String oldAuditStatus = model.getPbAuditStatus();
						model.setPbAuditStatus("2");
						progress.setMessage("正在停止……");
						progress.show();
						presenter
								.addNewDemand(
										new IViewBase<TourGuideDemandModel>() {

											@Override
											public void OnSuccess(
													TourGuideDemandModel t) {
												notifyDataSetChanged();
												toastCommom.toastShow("已停止招募",
														R.drawable.ico_refund_success);
												progress.dismiss();
											}

											@Override
											public void OnFailed(String msg) {
												model.setPbAuditStatus(oldAuditStatus);
												progress.dismiss();
												toastCommom.toastShow(msg,
														R.drawable.ico_refuse);
											}

										},
										model,
										AppContext.getInstance()
												.getUser_token());

						// The confirm dialog closes right away, while the progress dialog stays up
						// until one of the callbacks dismisses it.
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Deletes a demand by its pbId after confirmation, with no progress dialog. On success the row
	 * is removed with List.remove(Object), which finds the element by equals, and the server's
	 * message is shown as the toast. On failure the list is left untouched.
	 */
	public void showDeleteDialog(final TourGuideDemandModel item) {
		ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(
				context);
		builder.setTitle("您确定删除此条招募信息吗？");
		builder.setPositiveButton("立即删除",
				new ConfixInfolDialog.OnClickListener() {

					@Override
					public void onConfirmClick(DialogInterface dialog,
							int which) {
						new TourGuideDemandPresenter().deleteDemand(
								new IViewBase<String>() {

									@Override
									public void OnSuccess(String t) {
										list.remove(item);
										toastCommom.toastShow(t,
												R.drawable.ico_refund_success);
										notifyDataSetChanged();
									}

									@Override
									public void OnFailed(String msg) {
										toastCommom.toastShow(msg,
												R.drawable.ico_refuse);

									}
								}, AppContext.getInstance().getUser_token(),
								item.getPbId());
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private class ViewHolder {
		TextView tv_demand_title;
		TextView tv_publish_date;
		TextView tv_travel_city;
		TextView tv_travel_date;
		TextView tv_tour_guide_demand;
		TextView tv_modify;
		TextView tv_delete;
		TextView tv_budget_fee;
		TextView tv_demand_state;
		TextView tv_stop;
		TextView tv_readCnt;
		TextView tv_shareCnt;
	}
}
