/*
 * Records pushed demand selections, as userId and selectId pairs, in the aby_msg_select table
 * through DBHelper. add inserts one row, delete removes rows by selectId, and getSelectList reads
 * every row into models through getSelectModel. Each method opens a database from the helper,
 * keeps it in the shared db field and closes it before returning, so the field holds a closed
 * handle between calls.
 */
package me.galrivel.abyty.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.Purchase_PushedSelectModel;

/**需求推送*/
public class PushedSelectDB {
    DBHelper helper;
    /**
     * Reassigned by every method, so two calls running at once on one instance would share and
     * close the same handle.
     */
    SQLiteDatabase db;


    public PushedSelectDB(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 入库
     */
    public void add(Purchase_PushedSelectModel select) {
       {

           try {
                String sql = "insert into aby_msg_select ( userId ,selectId) values (?,?)";
                db = helper.getWritableDatabase();
                db.execSQL(sql, new Object[]{select.getUserId(), select.getSelectId()});
                db.close();
            } catch (Exception e) {
                Log.d("pruchase", "【需求】添加出错：" + e.getMessage());
            }
        }

        // This line sits outside the try block, so it is logged whether or not the insert threw.
        Log.d("pruchase", "【需求】推送已经成功加入缓存数据库");
    }

    /**
     * 删除
     */
    public void delete(String selectId) {
        try {
            // Removes every row with this selectId, whatever its userId.
            String sql = "delete from aby_msg_select where selectId=?";
            db = helper.getWritableDatabase();
            db.execSQL(sql, new Object[]{selectId});
            db.close();
        } catch (Exception e) {
            Log.d("pruchase", "推送删除失败");
        }
    }

    /**
     * 获取缓存
     */
    public List<Purchase_PushedSelectModel> getSelectList() {
        List<Purchase_PushedSelectModel> list = null;

        // Unlike add and delete, this method has no try block, so query errors reach the caller.
        String sql = "select id,userId,selectId from aby_msg_select ";
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        list = new ArrayList<Purchase_PushedSelectModel>();
        // The cursor starts before the first row, so an empty table gives an empty list, never
        // null.
        while (cursor.moveToNext()) {
            Purchase_PushedSelectModel model = getSelectModel(cursor);
            list.add(model);
        }
        cursor.close();
        db.close();

        return list;
    }

    private Purchase_PushedSelectModel getSelectModel(Cursor cursor) {
        Purchase_PushedSelectModel model = new Purchase_PushedSelectModel();
        // Columns are looked up by name, so they must match those named in the select statement.
        model.setId(cursor.getString(cursor.getColumnIndex("id")));
        model.setSelectId(cursor.getString(cursor.getColumnIndex("selectId")));
        model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        return model;
    }

}
