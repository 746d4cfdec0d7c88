/*
 * Builds a new GetShildeshowNet for each call and starts it with the channel, city and the current
 * user token from AppContext; results reach the view through its callbacks.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.model.SlideshowModel;
import me.galrivel.abyty.data.net.GetShildeshowNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class GetSlideshowPresenter {

	public void GetSlideshow(IViewBase<List<SlideshowModel>> view,
                             String chanel, String city) {
		GetShildeshowNet net = new GetShildeshowNet(view);
		net.beginRequest(chanel, city, AppContext.getInstance().getUser_token());
	}

}
