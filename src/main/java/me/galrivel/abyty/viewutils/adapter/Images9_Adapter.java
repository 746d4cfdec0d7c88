/*
 * Supplies image cells for the pictures list given through setList, loading each over the network
 * with BitmapNetworkDisplay. With two or more images each cell shows the scaled image, while a
 * lone image is shown from its raw path. Tapping any cell opens ImagesScanActivity with the raw
 * paths of every image and the tapped position.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.OverPlusImageInfo;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class Images9_Adapter extends BaseAdapter {

    List<OverPlusImageInfo> list = new ArrayList<OverPlusImageInfo>();
    Context context;
    public Images9_Adapter(Context context) {
        this.context = context;
    }

    public void setList(List<OverPlusImageInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A new ImageView is built on every call and the passed view is not reused. Its height is
     * capped at 200dp converted to pixels for the current screen density.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setMaxHeight(DensityUtils.dip2px(context,200));
        setImageClick(image,i);

        if(list.size()>=2){
            BitmapNetworkDisplay.getInstance(context).display(image, list.get(i).getScalingImg());
        }else{
            BitmapNetworkDisplay.getInstance(context).display(image, list.get(i).getRawImg());
        }
        return image;
    }

    /**
     * 跳转到图片查看界面
     */
    private void setImageClick(final ImageView img,final int index) {
        // The path list is rebuilt at click time from the current list, so it reflects whatever
        // setList last supplied. The index goes in the location extra so the viewer can open at
        // the tapped image.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> path=new ArrayList<String>();
                for(int i=0;i<list.size();i++){
                    path.add(list.get(i).getRawImg());
                }
                Intent intent = new Intent(context, ImagesScanActivity.class);
                intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable)path);
                intent.putExtra("location", index);
                context.startActivity(intent);
            }
        });
    }


}
