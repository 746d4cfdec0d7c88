/*
 * Shows a bottom sheet listing DefineDataModel entries, with one entry marked checked, and reports
 * the tapped entry to an OnSelectedListener. addData stores the list, marks its first entry and
 * hands the list to the adapter. A tap rewrites the check flags of the stored list, refreshes the
 * adapter and, when a listener is set, reports the entry and closes the sheet. showAtLocation dims
 * the activity with a shadow that the dismiss listener removes, so the context must be an
 * Activity.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.adapter.ListViewPopwindowAdapter;
import me.galrivel.abyty.viewutils.control.MaxListView;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

public class ListViewPopwindowView extends PopupWindow{
	
	Context context;
	MaxListView lv_demand;
	ListViewPopwindowAdapter adapter;
	View rootView;
	List<DefineDataModel> list=new ArrayList<DefineDataModel>();
	
	OnSelectedListener selectedListener;
	
	public ListViewPopwindowView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	
	public void initView(){
		rootView=LayoutInflater.from(context).inflate(R.layout.popwindow_demand_filter, null);
		lv_demand=(MaxListView) rootView.findViewById(R.id.lv_demand);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		lv_demand.setListViewHeight(ScreenUtils.getInstance().getScreenHeight()/2);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(rootView);
		setOnDismissListener(dismissListener);
		adapter=new ListViewPopwindowAdapter(context);
		lv_demand.setAdapter(adapter);
		lv_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				DefineDataModel dm=adapter.getItem(position);
				
				// Flags are strings: '1' for entries whose dicName matches the tapped one and '2'
				// for all others, so entries sharing a dicName are all marked. Example: for list
				// A, B, C, a tap on B gives A '2', B '1', C '2'.
				for(DefineDataModel d : list){
					if(d.getDicName().equals(dm.getDicName())){
						d.setIsChecked("1");
					}else{
						d.setIsChecked("2");
					}
				}
				
				adapter.replaceList(list);
				adapter.notifyDataSetChanged();
				
				// Without a listener the check marks still move, but the sheet stays open.
				if(selectedListener!=null){
					selectedListener.onSelected(dm);
					dismiss();
				}
			}
		});
		
	}
	
	public void addData(List<DefineDataModel> list){
		this.list=list;
		// Only the first entry is set to '1'; the others keep whatever flag they already carry. A
		// null or empty list is passed to the adapter unchanged.
		if(list!=null&&list.size()>0)
			list.get(0).setIsChecked("1");
		adapter.replaceList(list);
		adapter.notifyDataSetChanged();
	}
	public void showAtLocation(View anchor) {
		// 关闭软盘
		View view = ((Activity) context).getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// 阴影
		ShaDowWindowUtils.showShadow((Activity) context);
		setAnimationStyle(R.style.popwin_anim_style);
		super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
	PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			ShaDowWindowUtils.cancleShadow((Activity) context);
		}
	};

	public void setOnSelectedListener(OnSelectedListener selectedListener) {
		this.selectedListener = selectedListener; 
	}

	 public interface OnSelectedListener{
	    	public void onSelected(Object data);
    }
}
