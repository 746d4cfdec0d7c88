/*
 * Fills photoList once from the media store in onCreate, shows it in a grid through PhotoAdapter,
 * and keeps the user's picks in selectedList. The item click listener and the adapter both read
 * those two lists directly, so each change to the picks is followed by a title refresh and a grid
 * redraw. onCreate's order matters: views are injected first, and maxNum is read before the title
 * shows it. The adapter is also created before getPhotoList, which notifies it.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;

/**
 * 选择图片. Lists the pictures on the device, newest first, and lets the user pick at most
 * "maxNum" of them (9 when not given). 完成 returns RESULT_OK with the picked file paths, in the
 * order they were picked, as a List under Intent.EXTRA_RETURN_RESULT.
 */
@ContentView(R.layout.activity_picture_select)
public class PictureSelectActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.gv_photo)
    GridView gv_photo;

    /**
     * Upper bound checked on each new pick. At 0 or below every new pick is refused, since the
     * size check 0 >= 0 already holds.
     */
    int maxNum;
    /**
     * 设备上全部图片的路径
     */
    List<String> photoList = new ArrayList<>();
    /**
     * 已选中的图片路径
     */
    ArrayList<String> selectedList = new ArrayList<>();
    PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; titleBar and gv_photo are null until this runs.
        ViewUtils.inject(this);
        maxNum = getIntent().getIntExtra("maxNum", 9);
        initTitle();
        adapter = new PhotoAdapter();
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(itemClickListener);
        getPhotoList();
    }

    private void initTitle() {
        titleBar.setTitleName("选择图片");
        showSelectedCount();
        titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                // No setResult here, so the caller receives RESULT_CANCELED and no path list.
                finish();
            }

            @Override
            public void RightButtonOnClick(View v) {
                Intent intent = new Intent();
                // The cast selects the Serializable overload of putExtra. With no picks, an empty
                // list still comes back under RESULT_OK.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, (Serializable) selectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * For example "完成(2/9)".
     */
    private void showSelectedCount() {
        titleBar.setTitleRightText(String.format("完成(%s/%s)", selectedList.size(), maxNum));
    }

    /**
     * 读取设备上的图片 from the media store, newest first.
     */
    private void getPhotoList() {
        // Only the DATA column is requested, so column 0 read below is the file path of each
        // image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query can return null; the list then stays empty and the toast below is shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photoList.add(cursor.getString(0));
            }
            cursor.close();
        }
        if (photoList.size() <= 0) {
            Toast("暂无图片");
        }
        adapter.notifyDataSetChanged();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes photoList directly, since the adapter's count and items come from
            // that list.
            String path = photoList.get(position);
            // A picked picture is unpicked by a second tap; a new pick is refused at the limit.
            if (selectedList.contains(path)) {
                // path is a String, so this is remove(Object): the first equal entry goes and the
                // later picks keep their order.
                selectedList.remove(path);
            } else if (selectedList.size() >= maxNum) {
                // For example, with maxNum 9 and 9 picked, a tenth tap only shows the toast; the
                // return skips the title and grid refresh.
                Toast(String.format("最多只能选择%s张图片", maxNum));
                return;
            } else {
                selectedList.add(path);
            }
            showSelectedCount();
            adapter.notifyDataSetChanged();
        }
    };

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public String getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PictureSelectActivity.this).inflate(R.layout.adapter_picture_select_item, null);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = getItem(position);
            // The file is decoded again on each bind; nothing here caches the thumbnail.
            holder.iv_photo.setImageBitmap(getThumbnail(path));
            // Hidden explicitly because a recycled row may still show the mark of another path.
            holder.iv_check.setVisibility(selectedList.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * 缩略图: the picture sampled down to about 200 px a side.
         */
        private Bitmap getThumbnail(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size into outWidth and outHeight without allocating
            // pixels. BitmapHelper then picks the sample factor from those and the 200 by 200
            // target, and the second pass decodes with that factor.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = BitmapHelper.caculateInSampleSize(options, 200, 200);
            options.inJustDecodeBounds = false;
            // decodeFile returns null for an unreadable file, which leaves the cell without an
            // image.
            return BitmapFactory.decodeFile(path, options);
        }

        class ViewHolder {
            ImageView iv_photo;
            ImageView iv_check;
        }
    }
}
