/*
 * Shows a grid of scenic entries, or an add prompt when there are none, with taps on the
 * surrounding controls leading to other screens. initView, called from onCreatedView, looks up the
 * views and attaches one shared click listener. onBindView fills a new adapter with a non-empty
 * list and toggles the add row against the more button. The grid gets no item click listener here,
 * so tapping an entry starts nothing from this class.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_MyAgencyActivity;
import me.galrivel.abyty.viewutils.adapter.Scenic_MyPubAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

public class FirstPage_ScenicMyPubScenicView extends
		ViewController<List<ScenicModel>> {

	public FirstPage_ScenicMyPubScenicView(Context context) {
		super(context);
		this.context = context;
	}

	protected LinearLayout llMore;
	protected GridViewForScorllView lvHotel;
	protected Button btnMore;
	protected LinearLayout llAddHotel;
	Context context;
	Scenic_MyPubAdapter adapter;

	@Override
	protected int resLayoutId() {
		return R.layout.view_firstpage_scenic_pub_scenic;
	}

	@Override
	protected void onCreatedView(View rootView) {
		initView(rootView);
	}

	@Override
	protected void onBindView(List<ScenicModel> t) {
		// Null and empty lists both show the add row and hide the more button; the grid keeps any
		// adapter from an earlier bind.
		if (t != null && t.size() > 0) {
			llAddHotel.setVisibility(View.GONE);
			btnMore.setVisibility(View.VISIBLE);
			// Each non-empty bind replaces the adapter, so items from a previous bind are not
			// kept. The adapter is attached before addAll, and notifyDataSetChanged then refreshes
			// the grid with the added items.
			adapter = new Scenic_MyPubAdapter(context);
			lvHotel.setAdapter(adapter);
			adapter.addAll(t);
			adapter.notifyDataSetChanged();
		} else {
			llAddHotel.setVisibility(View.VISIBLE);
			btnMore.setVisibility(View.GONE);
		}
	}

	private void initView(View rootView) {
		llMore = (LinearLayout) rootView.findViewById(R.id.ll_more);
		lvHotel = (GridViewForScorllView) rootView
				.findViewById(R.id.lv_hotel);
		btnMore = (Button) rootView.findViewById(R.id.btn_more);
		llAddHotel = (LinearLayout) rootView.findViewById(R.id.ll_add_hotel);
		// Turned off so the grid itself cannot take focus.
		lvHotel.setFocusable(false);
		llMore.setOnClickListener(listener);
		llAddHotel.setOnClickListener(listener);
		btnMore.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The more row and the more button open the same screen; the add row opens a different
			// one.
			case R.id.ll_more:
			case R.id.btn_more:
				Intent intent = new Intent(context, Scenic_MyAgencyActivity.class);
				context.startActivity(intent);
				break;
			case R.id.ll_add_hotel:
				Intent intent1 = new Intent(context,
						Product_WebLoginByScanBarCodeActivity.class);
				context.startActivity(intent1);
				break;
			}
		}
	};
}
