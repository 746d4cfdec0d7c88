/*
 * Shows a fixed menu of four tappable rows and turns each tap into a screen change. onCreatedView
 * looks up the rows in the root view and attaches one shared click listener, which switches on the
 * clicked view's id and starts the matching activity through the stored context. The bound list of
 * strings is ignored, so the menu looks the same whatever data is bound.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.MainPage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.MainPage_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.Ticket_AllActivity;
import me.galrivel.abyty.viewutils.activity.TravelListActivity;

public class FirstPage_LocalMenuView extends ViewController<List<String>> {

	public FirstPage_LocalMenuView(Context context) {
		super(context);
		// Kept so the click listener can build intents and start activities from this context.
		this.context = context;
	}

	Context context;
	protected LinearLayout llHotel;
	protected LinearLayout llScenic;
	protected LinearLayout llTicket;
	protected LinearLayout llGuider;

	@Override
	protected int resLayoutId() {
		return R.layout.view_firstpage_local_menu;
	}

	@Override
	protected void onCreatedView(View rootView) {
		// Must run before the listener calls, since the four row fields stay null until initView
		// has looked them up.
		initView(rootView);
		llHotel.setOnClickListener(listener);
		llGuider.setOnClickListener(listener);
		llScenic.setOnClickListener(listener);
		llTicket.setOnClickListener(listener);

	}

	@Override
	protected void onBindView(List<String> t) {

	}

	/**
	 * One listener serves all four rows and tells them apart by view id; a view whose id matches
	 * no case does nothing when tapped.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_hotel:
				Intent intent = new Intent(context,
						MainPage_HotelActivity.class);
				context.startActivity(intent);
				break;
			case R.id.ll_scenic:
				Intent intent1 = new Intent(context,
						MainPage_ScenicActivity.class);
				context.startActivity(intent1);
				break;
			case R.id.ll_ticket:
				Intent intent2 = new Intent(context, Ticket_AllActivity.class);
				context.startActivity(intent2);
				break;
			case R.id.ll_guider:
				Intent intent3 = new Intent(context,
						TravelListActivity.class);
				context.startActivity(intent3);
				break;
			}
		}
	};

	/**
	 * Each cast expects the id to name a LinearLayout in this layout; any other widget type there
	 * throws ClassCastException.
	 */
	private void initView(View rootView) {
		llHotel = (LinearLayout) rootView.findViewById(R.id.ll_hotel);
		llScenic = (LinearLayout) rootView.findViewById(R.id.ll_scenic);
		llTicket = (LinearLayout) rootView.findViewById(R.id.ll_ticket);
		llGuider = (LinearLayout) rootView.findViewById(R.id.ll_guider);
	}
}
