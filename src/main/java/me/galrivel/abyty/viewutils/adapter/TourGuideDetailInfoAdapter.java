/*
 * Lists tour guides as rows of list_tourguide_detail_info, each built from a TravelModel and its
 * nested Visiting_TourGuideModel. addList appends and clear empties the list without notifying, so
 * a caller has to call notifyDataSetChanged. getView reuses rows through a ViewHolder stored in
 * the tag, and bindData fills them. Most text fields show 未填写 when their value is null or empty.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.TravelModel;
import me.galrivel.abyty.data.model.Visiting_TourGuideModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class TourGuideDetailInfoAdapter extends BaseAdapter {
	List<TravelModel> list;
	Context context;

	public TourGuideDetailInfoAdapter(Context context) {
		list = new ArrayList<TravelModel>();
		this.context = context;
	}

	public void addList(List<TravelModel> list) {
		this.list.addAll(list);
	}
	public void clear(){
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_tourguide_detail_info, null);
			holder.iv_gravatar = (ImageView) convertView
					.findViewById(R.id.iv_gravatar);
			holder.tv_nickName = (TextView) convertView
					.findViewById(R.id.tv_nickName);
			// The skill-level holder field is bound to the tv_baseInfo view, so the skill level is
			// written into that view.
			holder.tv_skill_leval = (TextView) convertView
					.findViewById(R.id.tv_baseInfo);
			holder.tv_branched = (TextView) convertView
					.findViewById(R.id.tv_branched);
			holder.tv_language = (TextView) convertView
					.findViewById(R.id.tv_language);
			holder.tv_jobType = (TextView) convertView
					.findViewById(R.id.tv_jobType);
			holder.tv_roadLine = (TextView) convertView
					.findViewById(R.id.tv_roadLine);
			holder.tv_seriveFee = (TextView) convertView
					.findViewById(R.id.tv_seriveFee);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindData(list.get(position),holder);
		return convertView;
	}

	/**
	 * user.getVisitingGeneralModel() must not be null, because most fields are read from it
	 * without a null check.
	 */
	private void bindData(TravelModel user, ViewHolder holder) {
		Visiting_TourGuideModel vsTourGuideModel=user.getVisitingGeneralModel();
		
		BitmapNetworkDisplay.getInstance(context).display(holder.iv_gravatar, user.getGravatar());
		holder.tv_skill_leval.setText(TextUtils.isEmpty(vsTourGuideModel.getVsSkillLevel())?"未填写"
				:vsTourGuideModel.getVsSkillLevel());

		String branched=vsTourGuideModel.getStringBranched();
		holder.tv_branched.setText(TextUtils.isEmpty(branched)?"未填写":branched);

		holder.tv_jobType.setText(TextUtils.isEmpty(vsTourGuideModel.getVsJobType())?"未填写"
				:vsTourGuideModel.getVsJobType());

		String language=vsTourGuideModel.getStringLanguages();
		holder.tv_language.setText(TextUtils.isEmpty(language)?"未填写":language);

		holder.tv_nickName.setText(user.getNickname());

		holder.tv_roadLine.setText(TextUtils.isEmpty(vsTourGuideModel.getVisitingRoadLines())?"未填写"
				:vsTourGuideModel.getVisitingRoadLines());
		// The service fee has no 未填写 fallback, so an empty value leaves the view blank.
		holder.tv_seriveFee.setText(vsTourGuideModel.getVisitingServiceFee());

		holder.tv_city.setText(TextUtils.isEmpty(user.getLocusCity())?"未填写":user.getLocusCity());
	}

	/**
	 * Holds the row's child views so that findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		ImageView iv_gravatar;
		TextView tv_nickName;
		TextView tv_skill_leval;
		TextView tv_branched;
		TextView tv_language;
		TextView tv_jobType;
		TextView tv_roadLine;
		TextView tv_seriveFee;
		TextView tv_city;

	}
}
