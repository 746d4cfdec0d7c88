/*
 * Shows one hotel image at full screen width with a 16:9 height and a caption beneath it, and
 * forwards taps on the close icon to a registered listener. The constructor inflates the layout
 * and wires the close button, then setData fills in the image and the text. registerListener must
 * be called before the close icon is tapped.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

/**
 * 酒店图片展示
 */
public class Hotel_ImgShowView extends LinearLayout {
    Context context;
    ImageView iv_img;
    ImageView iv_close;

    List<String> imgList;

    OnCloseDialogListener listener;

    TextView tv_title;

    public Hotel_ImgShowView(Context context) {
        super(context);
        // If inflation or a view lookup throws, a toast is shown and the constructor returns
        // early, so context, imgList and the close listener stay unset.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_hotel_img, this, true);
            iv_img = (ImageView) findViewById(R.id.iv_img);
            iv_close = (ImageView) findViewById(R.id.iv_close);
            tv_title = (TextView) findViewById(R.id.tv_title);
        } catch (Exception ex) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }
        this.context = context;

        imgList = new ArrayList<>();

        // clickListener is a field initializer, which runs before this constructor body, so it
        // already exists when it is attached here.
        iv_close.setOnClickListener(clickListener);

    }

    public void setData(ImageBaseModel imgModel) {
        // Each call adds the original image URL to imgList, which keeps growing while the
        // displayed image is replaced.
        imgList.add(imgModel.getOrgImg());

        int width = ScreenUtils.getInstance().getScreenWidth();//图片的宽度
        // The height comes from ScreenUtils.getScaleWidth16_9 applied to the screen width, so the
        // image box keeps the same shape on every device.
        RelativeLayout.LayoutParams ILP = new RelativeLayout.LayoutParams(width, ScreenUtils.getInstance().getScaleWidth16_9(width));
        iv_img.setLayoutParams(ILP);

        BitmapNetworkDisplay.getInstance(context).display(iv_img, imgModel.getOrgImg());

        // TextUtils.isEmpty is also true for null, so a missing description becomes an empty
        // caption instead of the text "null".
        tv_title.setText(TextUtils.isEmpty(imgModel.getImgDesc())? "": imgModel.getImgDesc());
    }

    public void registerListener(OnCloseDialogListener listener) {
        this.listener = listener;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close icon id is handled. Any other view that used this listener would do
            // nothing.
            switch (v.getId()) {
                case R.id.iv_close:
                    listener.onClose();
                    break;
            }
        }
    };

    public interface OnCloseDialogListener {
        void onClose();
    }
}
