/*
 * Shows a grid of hotel album images passed in through the intent and opens a full-screen viewer
 * at the tapped position. The title combines a passed-in name with the image count. A placeholder
 * header appears when the list is empty or absent.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.viewutils.adapter.HotelImgLisbraryAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;

@ContentView(R.layout.activity_hotel_img_library)
public class HotelImageLibraryActivity extends BaseActivity {

    @ViewInject(R.id.gv_img)
    GridView gv_img;
    @ViewInject(R.id.ll_message)
    LinearLayout ll_message;
    @ViewInject(R.id.title)
    TitleBar titleBar;

    HotelImgLisbraryAdapter adapter;
    HotelPresenter presenter;

    /**
     * Extra key under which the caller passes a Serializable List<ImageBaseModel>.
     */
    public static final String IMAGE_UID = "imgList";
    public static final String TITLE_NAME = "title";
    String hId;
    List<ImageBaseModel> imgList;
    Message_NoContentHeadView headView;
    String titleName;
    List<String> imgScanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        presenter = new HotelPresenter();
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无酒店相册");
        ll_message.addView(headView);
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        adapter = new HotelImgLisbraryAdapter(this);
        gv_img.setAdapter(adapter);
        // Placeholder visibility is decided from the raw extra, before a null list is replaced
        // with an empty one.
        imgList = (List<ImageBaseModel>) getIntent().getSerializableExtra(IMAGE_UID);
        if (imgList != null && imgList.size() > 0) {
            headView.hideHeadView();
        } else {
            headView.showHeadView();
        }
        // No image list passed: show an empty album
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        titleName=getIntent().getStringExtra(TITLE_NAME);
        imgScanList=new ArrayList<>();
        // imgScanList holds the original-image URLs in the same order as imgList, so a grid
        // position indexes the matching URL in the viewer.
        for (ImageBaseModel imageBaseModel:imgList){
            imgScanList.add(imageBaseModel.getOrgImg());
        }
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(HotelImageLibraryActivity.this, ImagesScanActivity.class);
                intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) imgScanList);
                // The viewer receives every URL plus the tapped index under "location".
                intent.putExtra("location",position);
                startActivity(intent);
            }
        });
        // %S upper-cases its argument, so a title "abc" with 5 images becomes "ABC(5)".
        titleBar.setTitleName(String.format("%S(%S)",titleName,imgList.size()));
        adapter.addAll(imgList);
        adapter.notifyDataSetChanged();
    }

}
