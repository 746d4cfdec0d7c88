/*
 * Shows a company's display images in a vertical container, with a no-content header in their
 * place when there are none. onCreateView inflates the layout and builds the header. setImageList
 * later fills the image container from a UserRegisterModel, so it needs those views to exist
 * first. onResume and onPause report page start and page end to the Umeng analytics agent.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.control.EditHomePage_ImageView;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;

public class CompanyHomepage_GroupCpImageFragment extends Fragment {

    LinearLayout ll_pic;
    Message_NoContentHeadView headView;
    LinearLayout ll_message;
    Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @SuppressLint("ResourceAsColor")
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View imagesView = inflater.inflate(R.layout.fragment_homepage_cp_image, container, false);
        // The hosting activity is kept so setImageList can build each image view with it.
        context = getActivity();
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("未添加形象展示图片~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        ll_pic = (LinearLayout) imagesView.findViewById(R.id.ll_img);
        ll_message = (LinearLayout) imagesView.findViewById(R.id.ll_message);
        // The header sits in its own container, apart from ll_pic, so clearing the images never
        // removes it.
        ll_message.addView(headView);
        return imagesView;
    }

    /**
     * Must run after onCreateView, since ll_pic, headView and context are set there, and cpBasic
     * must be non-null. For example, a list of three images replaces any earlier views with three
     * image views, each with its delete control hidden, and hides the header.
     */
    public void setImageList(UserRegisterModel cpBasic){
        List<CpImageModel> cpImageList = cpBasic.getCpImageList();
        if(cpImageList!=null&&cpImageList.size()>0){
            if(ll_pic.getChildCount()>0){
                ll_pic.removeAllViews();
            }
            for(CpImageModel cpImageModel:cpImageList){
                EditHomePage_ImageView hoImageView = new EditHomePage_ImageView(context);
                hoImageView.hideDelete();
                headView.hideHeadView();
                hoImageView.setData(cpImageModel);
                ll_pic.addView(hoImageView);
            }
        }else{
            ll_pic.removeAllViews();
            headView.showHeadView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("组团社形象展示（CompanyHomepage_GroupCpImageFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("组团社形象展示（CompanyHomepage_GroupCpImageFragment）");
    }
}
