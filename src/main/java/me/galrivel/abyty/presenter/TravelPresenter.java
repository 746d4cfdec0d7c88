/*
 * Holds a fragment callback given at construction and offers a paged, filtered tour-guide search,
 * plus a static helper that copies a string through a reader.
 */
package me.galrivel.abyty.presenter;

import java.io.StringReader;
import java.util.List;

import me.galrivel.abyty.data.model.TourGuideFilterModel;
import me.galrivel.abyty.data.model.TravelModel;
import me.galrivel.abyty.data.net.TourGuideSeachNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 功能 : 散客 相关数据处理
 * 
 */
public class TravelPresenter {

	IView_MainFagment view;

	public TravelPresenter(IView_MainFagment fagmentView) {
		this.view = fagmentView;

	}

	/**
	 * Results go to the viewBase argument, not to the stored view field.
	 */
	public void getTourGuideList(IViewBase<List<TravelModel>> viewBase, String user_token,int pageNum,TourGuideFilterModel where) {
		new TourGuideSeachNet(viewBase).beginRequest(user_token,pageNum,where);
	}

	public interface IView_MainFagment {
		public void refreshData(List<TravelModel> result);

		public void loadMoreItem(List<TravelModel> results);

		public void error(String message);
	}

	
	/**
	 * The buffer is sized to x.length(), and StringReader fills it in a single read, so re holds
	 * the same characters as x; for example, "ab" gives "ab".
	 */
	public static String  decode(String x) {
		StringReader stringReader = new StringReader(x);
		String re=null;
		char[] chars;
		try {
			chars = new char[x.length()];
			stringReader.read(chars);
			re=new String(chars);
			
		} catch (Exception e) {
			// read failure leaves the result null
		}
		return re;
	   

	}

	

}
