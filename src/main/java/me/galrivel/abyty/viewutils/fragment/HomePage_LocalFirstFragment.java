/*
 * Builds the first tab of a local company homepage. Two line-list views get the same product list,
 * which RecommendPresenter fetches once, and a row of images is filled whenever the host calls
 * addImage. initView looks up both containers in rootView, which comes from the base class, and
 * initData depends on them, so initData has to run after it.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.EditHomePage_ImageView;
import me.galrivel.abyty.viewutils.control.homepage.HomePage_CanLikeLineView;
import me.galrivel.abyty.viewutils.control.homepage.Local_RecommendLineView;

public class HomePage_LocalFirstFragment extends BaseFragment {

    LinearLayout llPic;
    LinearLayout ll_content;

    HomePage_CanLikeLineView canlikeLineView;
    Local_RecommendLineView recommendLineView;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_homepage_local_first;
    }

    @Override
    protected void initView(View view,Bundle savedInstanceState) {
        llPic= (LinearLayout) rootView.findViewById(R.id.ll_pic);
        ll_content= (LinearLayout) rootView.findViewById(R.id.ll_content);

    }

    @Override
    protected void initData() {
        canlikeLineView=new HomePage_CanLikeLineView(context);
        recommendLineView=new Local_RecommendLineView(context);
        // Both views attach to the same ll_content container, and getCanLikeData later hands both
        // of them the same product list.
        recommendLineView.attachRoot(ll_content);
        canlikeLineView.attachRoot(ll_content);
        getCanLikeData();

    }

    private void getCanLikeData() {
        RecommendPresenter presenter = new RecommendPresenter();
        // The request sends the user token, LineWhereModel.CARE, an empty LineWhereModel and 0. On
        // failure nothing happens, so both views stay unfilled.
        presenter.getRecommedLineList(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                canlikeLineView.fillData(t);
                recommendLineView.fillData(t);
            }

            @Override
            public void OnFailed(String msg) {

            }
        }, context, AppContext.getInstance().getUser_token(), LineWhereModel.CARE, new LineWhereModel(), 0);
    }

    public  void addImage(List<CpImageModel> cpImageList){
        // A null or empty list leaves the current images in place. Any other list replaces all of
        // them with one EditHomePage_ImageView per model, each with its delete control hidden.
        if(cpImageList!=null&&cpImageList.size()>0){
            if(llPic.getChildCount()>0){
                llPic.removeAllViews();
            }
            for (CpImageModel cpImageModel :
                    cpImageList) {
                EditHomePage_ImageView hoImageView=new EditHomePage_ImageView(context);
                hoImageView.hideDelete();
                hoImageView.setData(cpImageModel);
                llPic.addView(hoImageView);
            }

        }
    }
}
