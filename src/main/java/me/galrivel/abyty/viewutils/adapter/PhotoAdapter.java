/*
 * Feeds a photo picker grid with one cell per stored path, then an add tile, with at most MAX
 * cells in all. getItemViewType picks the add tile only at the position just past the last photo,
 * and only while that position is below MAX. A photo cell decodes a screen-scaled bitmap from its
 * path. Its delete button removes the path, hands the remaining list to the registered
 * OnDeleteImgListener and redraws.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.ActionPickGetPath;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;

public class PhotoAdapter extends BaseAdapter {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int MAX = 9;
    private Context mContext;
    private List<String> photoPaths = new ArrayList<>();
    private LayoutInflater inflater;

    public PhotoAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a delete here also changes the
     * caller's list; no redraw happens until notifyDataSetChanged.
     */
    public void addAll(List<String> list) {
        photoPaths = list;
    }

    @Override
    public int getCount() {
        // With 3 paths this gives 4 cells, the last being the add tile; with 9 or more it gives 9
        // cells and no add tile.
        int count = photoPaths.size() + 1;
        return count > MAX ? MAX : count;// 最大为9，不能超出
    }

    @Override
    public String getItem(int position) {
        // Only photo positions have an entry; the add tile's position equals the list size.
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is replaced on every call, so each cell is inflated and its bitmap decoded
        // anew.
        switch (getItemViewType(position)) {
            // 显示需要加载的图片
            case TYPE_PHOTO:
                convertView = inflater.inflate(R.layout.adapter_view_phote_item, null, false);
                ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
                iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
                String filePath = ActionPickGetPath.getPath(mContext, uri);
                Bitmap bm = BitmapHelper.compressBitmapByScreen(filePath);
                ivImg.setImageBitmap(bm);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when this cell was built. The listener must
                        // be registered first, and after the redraw each later photo moves down
                        // one position.
                        photoPaths.remove(position);
                        deleteImgListener.onDelete(photoPaths);
                        notifyDataSetChanged();

                    }
                });
                break;
            case TYPE_ADD:
                convertView = inflater.inflate(R.layout.view_add_img, null, false);
                break;

        }
        return convertView;
    }

    public void registerDeleteImgListener(OnDeleteImgListener deleteImgListener) {
        this.deleteImgListener = deleteImgListener;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == photoPaths.size() && position != MAX) ? TYPE_ADD : TYPE_PHOTO;
    }
    public interface OnDeleteImgListener {
        void onDelete(List<String> list);
    }

    protected ImageView ivImg;
    protected ImageView iv_delete;
    OnDeleteImgListener deleteImgListener;
}
