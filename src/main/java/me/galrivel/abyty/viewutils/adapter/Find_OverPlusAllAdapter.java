/*
 * Binds trip-offer rows (OverPlusModel) to a ListView. Each row shows the route, dates, seats,
 * prices, counts, images and publisher. getView inflates a row layout only when no recycled view
 * is given, and caches its child views in a ViewHolder stored as the view's tag. It then passes
 * the holder and the row's model to bindData. bindData resets every field and listener on each
 * call, because a recycled holder still carries the previous row's text, images and click
 * handlers. Taps on the company block, chat icon or call icon open a company home page, a private
 * chat or a call dialog for the row's publisher.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.data.model.PubUserSimpleInfo;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.control.Images9_Layout;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 余位 全部 item
 */
public class Find_OverPlusAllAdapter extends BaseAdapter {
	/**
	 * Used for inflation, image loading and starting activities, chats and dialogs from row taps.
	 */
	Context context;
	/**
	 * Backing rows in display order; getCount, getItem and getItemId all index into this list.
	 */
	List<OverPlusModel> list = new ArrayList<OverPlusModel>();
	OverPlusPresenter presenter;

	public Find_OverPlusAllAdapter(Context context) {
		this.context = context;
		presenter = new OverPlusPresenter();
	}

	/**
	 * Appends after the existing rows, so successive pages accumulate. Neither this nor clear
	 * calls notifyDataSetChanged, so the caller must call it for the ListView to redraw.
	 */
	public void addList(List<OverPlusModel> list) {
		this.list.addAll(list);
	}

	public void clear() {
		this.list.clear();
	}

	public void removeModel(BargainPriceModel bargainPriceModel) {
		this.list.remove(bargainPriceModel);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OverPlusModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id shifts when rows are added or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a new row is inflated; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_overplus_all_item, null);
			viewHolder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
			viewHolder.tv_postName = (TextView) convertView.findViewById(R.id.tv_postName);
			viewHolder.iv_cpLogo = (ImageView) convertView.findViewById(R.id.iv_cpLogo);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.tv_goTime = (TextView) convertView.findViewById(R.id.tv_goTime);
			viewHolder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
			viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
			viewHolder.il_images = (Images9_Layout) convertView.findViewById(R.id.il_images);
			viewHolder.tv_discussCnt = (TextViewExpand) convertView.findViewById(R.id.tv_discussCnt);
			viewHolder.cb_expland = (CheckBox) convertView.findViewById(R.id.cb_expland);
			viewHolder.ll_contact = (LinearLayout) convertView.findViewById(R.id.ll_contact);
			viewHolder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
			viewHolder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
			viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.ll_company = (LinearLayout) convertView.findViewById(R.id.ll_company);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OverPlusModel model = getItem(position);
		// Binding runs for new and recycled rows alike, so it must overwrite everything the
		// previous row set.
		bindData(viewHolder, model);
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		TextView tv_posttime;
		TextView tv_postName;
		ImageView iv_cpLogo;
		TextView tv_address;
		TextView tv_goTime;
		TextView tv_endTime;
		TextView tv_num;
		TextView tv_price;
		TextView tv_title;
		TextView tv_oldPrice;
		TextView tv_readCnt;
		TextView tv_desc;
		TextViewExpand tv_discussCnt;
		CheckBox cb_expland;
		LinearLayout ll_contact;
		LinearLayout ll_company;
		ImageView iv_call;
		ImageView iv_chat;

		Images9_Layout il_images;

	}

	private void bindData(final ViewHolder viewHolder, final OverPlusModel model) {
		// A null publish time shows blank text; any other value must parse as a long, or parseLong
		// throws NumberFormatException.
		if (model.getPublishTime() != null) {
			viewHolder.tv_posttime.setText(DateUtils.getStandardDate(Long.parseLong(model.getPublishTime())));
		} else {
			viewHolder.tv_posttime.setText("");
		}
		viewHolder.tv_title.setText(model.getOverplusTitle());
		final PubUserSimpleInfo pubUserSimpleInfo = model.getPublisher();
		// Without a publisher, the name, logo and company click listener are cleared, so a
		// recycled row keeps nothing from the previous publisher.
		if (pubUserSimpleInfo != null) {
			viewHolder.tv_postName.setText(pubUserSimpleInfo.getCpName());
			BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, pubUserSimpleInfo.getCpLogo());
			viewHolder.ll_company.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// Picks the home page by the publisher's business type code. Code 10 passes
					// the user id, while codes 20, 30, 40 and 50 pass the company id. Any other
					// code starts nothing, and a null code throws NullPointerException from the
					// string switch.
					switch (pubUserSimpleInfo.getCpBtype()) {
						case "20":
							intent = new Intent(context, CompanyHomePage_LocalActivity.class);
							intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, pubUserSimpleInfo.getCpId());
							context.startActivity(intent);
							break;
						case "10":
							intent = new Intent(context, CompanyHomePage_GroupActivity.class);
							intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, pubUserSimpleInfo.getUserId());
							context.startActivity(intent);
							break;
						case "40":
							intent = new Intent(context, CompanyHomepage_HotelActivity.class);
							intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, pubUserSimpleInfo.getCpId());
							context.startActivity(intent);
							break;
						case "30":
							intent = new Intent(context, CompanyHomePage_TicketActivity.class);
							intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, pubUserSimpleInfo.getCpId());
							context.startActivity(intent);
							break;
						case "50":
							intent = new Intent(context, CompanyHomepage_ScenicActivity.class);
							intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, pubUserSimpleInfo.getCpId());
							context.startActivity(intent);
							break;
					}

				}
			});
		} else {
			viewHolder.tv_postName.setText("");
			viewHolder.iv_cpLogo.setImageDrawable(null);
			viewHolder.ll_company.setOnClickListener(null);
		}
		// The %S specifier upper-cases its argument, so cities Xian and Lhasa show as XIAN →
		// LHASA, and a null city prints NULL.
		viewHolder.tv_address.setText(String.format("%S → %S", model.getFromCity(), model.getGoCity()));
		// The departure time goes through %S and is upper-cased, while the return time uses %s and
		// is printed as given.
		viewHolder.tv_goTime.setText(String.format("出发：%S 返程：%s", model.getStartTime(), model.getBackTime()));
		viewHolder.tv_endTime.setText(String.format("%s截止", model.getValidTime()));
		viewHolder.tv_num.setText(model.getSeats());
		viewHolder.tv_price.setText(String.format("￥%S", model.getDiscountPrice()));
		viewHolder.tv_oldPrice.setText(model.getRawPrice());
		viewHolder.tv_oldPrice.getPaint().setAntiAlias(true);
		// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the raw
		// price is drawn crossed out next to the discount price.
		viewHolder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// An empty or null read count shows 0, so an empty count gives 浏览(0) and 12 gives 浏览(12).
		viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(model.getReadCnt()) ? "0" : model.getReadCnt()));
		viewHolder.tv_desc.setText(model.getOverplusDesc());
		// The discuss count follows the same rule: empty or null shows 0.
		viewHolder.tv_discussCnt.setText(TextUtils.isEmpty(model.getDiscussCnt()) ? "0" : model.getDiscussCnt());
		// A fresh image adapter is built on every bind and given this row's image list, so a
		// recycled grid never keeps the previous row's images.
		Images9_Adapter adapter = new Images9_Adapter(context);
		adapter.setList(model.getOverplusList());
		viewHolder.il_images.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Shows the contact bar while the box is checked and hides it otherwise. It is installed
		// before the reset below, so unchecking a recycled row goes through this listener.
		viewHolder.cb_expland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					viewHolder.ll_contact.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ll_contact.setVisibility(View.GONE);
				}
			}
		});
		// Every bind starts collapsed. GONE is also set directly, because setChecked notifies only
		// on a change, so the hidden state does not depend on the listener firing.
		viewHolder.cb_expland.setChecked(false);
		viewHolder.ll_contact.setVisibility(View.GONE);
		viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listeners are installed whether or not there is a publisher, so a tap on a
				// row without one is simply ignored.
				if (pubUserSimpleInfo == null) {
					return;
				}
				// The chat is logged with the offer id before a private chat opens, using the
				// publisher's user id and company name as its title.
				RecordUserLogUtils.getInstance().recordOverPlusChat(model.getOverplusId());
				RongIM.getInstance().startPrivateChat(context, pubUserSimpleInfo.getUserId(), pubUserSimpleInfo.getCpName());
			}
		});
		viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (pubUserSimpleInfo == null) {
					return;
				}
				// The call is logged with the publisher's phone number, then a call dialog is
				// shown for that same number.
				RecordUserLogUtils.getInstance().recordOverPlusCall(pubUserSimpleInfo.getUserPhone());
				AppUtils.showCallDialog(context, pubUserSimpleInfo.getUserPhone());
			}
		});
	}

}
