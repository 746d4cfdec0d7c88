/*
 * Shows special-price ticket or hotel items in a list through a plain BaseAdapter that owns its
 * own list. addList, clear and removeModel change that list but do not notify observers, so the
 * caller must refresh the list view afterwards. getView inflates a row or reuses one with its
 * ViewHolder, and bindData fills it with the publish time, first image, title, publisher,
 * location, grade, validity, prices and audit state. Tapping the read count opens
 * BargainPrice_ReadLogActivity for the item's id.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.activity.BargainPrice_ReadLogActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 特价门票和酒店的适配器
 */
public class BargainPrice_HotelOrTicketAdapter extends BaseAdapter {

    /**
     * The items are copied into this list by addAll, so later changes to the caller's list do not
     * reach the adapter.
     */
    List<BargainPriceModel> list=new ArrayList<BargainPriceModel>();
    Context context;
    OverPlusPresenter presenter;

    public BargainPrice_HotelOrTicketAdapter(Context context) {
        this.context = context;
        this.presenter=new OverPlusPresenter();
    }

    public void addList(List<BargainPriceModel> list){
        this.list.addAll(list);
    }

    public void clear(){
        list.clear();
    }

    /**
     * List.remove(Object) removes only the first element equal to the model, and does nothing if
     * there is none.
     */
    public void removeModel(BargainPriceModel model){
        list.remove(model);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BargainPriceModel getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is the position, so an item's id changes when earlier items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          ViewHolder viewHolder=null;
        // Any non-null convertView is assumed to have been made here and to carry a ViewHolder
        // tag.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.bargain_price_tiket_or_hotel_item,null);
            viewHolder.tv_posttime=(TextView)convertView.findViewById(R.id.tv_posttime);//发布时间
            viewHolder.tv_postName=(TextView)convertView.findViewById(R.id.tv_postName);//发布单位
            viewHolder.iv_pic=(ImageView)convertView.findViewById(R.id.iv_pic);//图片
            viewHolder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);//所在地
            viewHolder.tv_star=(TextView)convertView.findViewById(R.id.tv_star);//星级
            viewHolder.tv_endTime=(TextView)convertView.findViewById(R.id.tv_endTime);//有效期
            viewHolder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);//现价
            viewHolder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);//数量
            viewHolder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);//标题
            viewHolder.tv_oldPrice=(TextView)convertView.findViewById(R.id.tv_oldPrice);//原价
            viewHolder.tv_state=(TextView)convertView.findViewById(R.id.tv_state);//进行中，已结束，审核

            viewHolder.tv_readCnt=(TextView)convertView.findViewById(R.id.tv_readCnt);//浏览
            viewHolder.ll_readCnt=(LinearLayout)convertView.findViewById(R.id.ll_readCnt);//浏览

            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        BargainPriceModel item=getItem(position);

        bindData(viewHolder,item);
        return convertView;
    }

     //绑定数据
    private void bindData(ViewHolder viewHolder, final BargainPriceModel item) {

        // The publish time is parsed as a long before formatting. When it is null the view is not
        // written, so a recycled row keeps its earlier text.
        if(item.getPublishTime()!=null) {
            viewHolder.tv_posttime.setText(DateUtils.getHDateToString(Long.parseLong(item.getPublishTime())));
        }

        // An empty or null image list passes null as the image source instead.
        if(item.getClearImgList()!=null&&item.getClearImgList().size()>0){
            // Only the first image is shown.
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic,item.getClearImgList().get(0).getScalingImg());
        }else {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic, null);
        }
        viewHolder.tv_title.setText(item.getClearTitle());
        if(item.getPublisher()!=null){
            viewHolder.tv_postName.setText(item.getPublisher().getCpName());
        }else {
            viewHolder.tv_postName.setText("");
        }
        // %S upper-cases these values and prints a null one as NULL; a null city reads 所在地：NULL.
        viewHolder.tv_address.setText(String.format("所在地：%S", item.getClearCity()));
        viewHolder.tv_star.setText(String.format("星级：%S", item.getClearGrade()));
        viewHolder.tv_endTime.setText(String.format("有效期：%S至%S", item.getClearStart(), item.getValidTime()));

        viewHolder.tv_num.setText(item.getClearNum());
        viewHolder.tv_price.setText(String.format("￥%S", item.getDiscountPrice()));
        viewHolder.tv_oldPrice.setText(item.getRawPrice());
        viewHolder.tv_oldPrice.getPaint().setAntiAlias(true);
        viewHolder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The audit status selects the label and colour: 1 is orange, and 2, 9 and 0 are steel
        // blue. Any other value leaves the previous text and colour as they were.
        switch (item.getAuditStatus()){
            case "1":
                viewHolder.tv_state.setText("进行中");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.orange));
                break;
        case "2":
            viewHolder.tv_state.setText("已结束");
            viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
            break;
        case "9":
            viewHolder.tv_state.setText("审核不通过");
            viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
            break;
        case  "0":
            viewHolder.tv_state.setText("等待审核");
            viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
            break;
    }
        // An empty or null count shows as 浏览（0）.
        viewHolder.tv_readCnt.setText(String.format("浏览（%S）", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
        // The listener is rebound on each bind so it opens the read log for the item this row
        // currently shows.
        viewHolder.ll_readCnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, BargainPrice_ReadLogActivity.class);
                intent.putExtra(BargainPrice_ReadLogActivity.CLEARID_KEY, item.getClearId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Holds the row's views for reuse between binds. It is a non-static inner class, so each
     * holder keeps a reference to the adapter.
     */
    class ViewHolder{
                TextView tv_posttime;
                TextView tv_postName;
                ImageView iv_pic;
                TextView tv_address;
                TextView tv_star;
                TextView tv_endTime;
                TextView tv_price;
                TextView tv_num;
                TextView tv_title;
                TextView tv_oldPrice;
                TextView tv_state;
                //浏览
                TextView tv_readCnt;
                LinearLayout ll_readCnt;
    }
}
