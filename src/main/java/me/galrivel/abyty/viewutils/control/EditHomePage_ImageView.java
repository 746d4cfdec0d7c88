/*
 * An editable homepage image tile. setData shows either a local bitmap or a network image with an
 * optional caption, and wires the delete, edit and photo taps. Delete and edit taps are forwarded
 * to the registered OnManageHomaPageImageListener, while a photo tap opens ImagesScanActivity with
 * the image's original URL. showDelete and hideDelete toggle the action row. Delete and edit taps
 * need the listener registered, and a photo tap needs the context to be an Activity.
 */
package me.galrivel.abyty.viewutils.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class EditHomePage_ImageView extends LinearLayout {


    LinearLayout ll_delete;
    private ImageView iv_photo;
    private TextView tv_desc, tv_delete;
    TextView tv_edit;
    Context context;
    /**
     * Read at tap time, so a listener registered after setData still receives taps.
     */
    OnManageHomaPageImageListener homapageListener;

    public EditHomePage_ImageView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.view_homapage_edit_image, this, true);
        } catch (Exception e) {
            // Returning early leaves the view fields null.
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_edit = (TextView) findViewById(R.id.tv_edit);

    }

    public void setData(CpImageModel model) {

        // A bitmap held in the model takes priority, and the network URL is loaded only when that
        // bitmap is null.
        if (model.getBitmap()==null){
            BitmapNetworkDisplay.getInstance(context).display(iv_photo, model.getImageOrg());
        }else
        {
            iv_photo.setImageBitmap(model.getBitmap());
        }

        // INVISIBLE rather than GONE keeps the caption's space, so the tile's layout does not
        // shift when there is no caption.
        if (TextUtils.isEmpty(model.getImageDesc())) {
            tv_desc.setVisibility(INVISIBLE);
        } else {
            tv_desc.setVisibility(VISIBLE);
            tv_desc.setText(model.getImageDesc());
        }

        // The tag carries the model to the photo click handler, which reads it back at tap time.
        tv_desc.setTag(model);

        tv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so the listener must be registered before the user
                // can tap.
                homapageListener.deleteImage();
            }
        });

        tv_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                homapageListener.editImg();
            }
        });

        iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the tag at tap time gives the model from the most recent setData call.
                CpImageModel imgModel = (CpImageModel) tv_desc.getTag();
                List<String> paths = new ArrayList<>();
                paths.add(imgModel.getImageOrg());
                // The cast below requires the view's context to be an Activity, and the one-item
                // list holds the original image URL.
                Intent intent = new Intent(context, ImagesScanActivity.class);
                intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) paths);
                intent.putExtra("location", 0);
                ((Activity) context).startActivity(intent);
            }
        });

    }

    public void showDelete() {
        ll_delete.setVisibility(VISIBLE);
    }

    public void hideDelete() {
        ll_delete.setVisibility(GONE);
    }

    public void registerHomaPageListener(OnManageHomaPageImageListener manageListener) {
        this.homapageListener = manageListener;
    }


    /**
     * 监听
     */
    public interface OnManageHomaPageImageListener {
        void deleteImage();

        void editImg();
    }
}
