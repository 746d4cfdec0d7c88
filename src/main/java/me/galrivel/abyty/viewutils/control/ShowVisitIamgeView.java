/*
 * Item view holding an image and an intro text, inflated from a layout. It does not fill them
 * itself; instead it hands both child views to a listener so the caller can populate them.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;

public class ShowVisitIamgeView extends LinearLayout {
    Context context;
    ImageView iv_pic;
    TextView tv_intro;

    public ShowVisitIamgeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        try {
            LayoutInflater.from(context).inflate(R.layout.visit_guider_show_item, this, true);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }

        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_intro = (TextView) findViewById(R.id.tv_intro);



    }

    OnVisitImageListener listener;
    /**
     * The listener is called immediately and only once, at registration, not on a click. It must
     * be non-null. If inflation failed, it receives null views.
     */
    public void registenerListener(OnVisitImageListener listener){
        this.listener = listener;
        listener.onShowViewClick(iv_pic,tv_intro);
    }


    /**
     * Callback that receives the image view and the intro text view to fill.
     */
    public interface OnVisitImageListener {
        public void onShowViewClick(ImageView imageView, TextView tv_intro);
    }
}
