/*
 * Opens the aby_data.db SQLite database at schema version 1 and creates the message-center and
 * pushed-selection tables.
 */
package me.galrivel.abyty.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
   private static final String DB_NAME = "aby_data.db";
   private static final int version = 1;

   public DBHelper(Context context) {
       super(context, DB_NAME, null, version);
   }


   /**
    * Runs only when the database file does not exist yet. aby_msg_center has no primary key, while
    * aby_msg_select numbers its rows with an autoincrement id.
    */
   @Override
   public void onCreate(SQLiteDatabase db) {
       String create_msg_center = "create table aby_msg_center(userId varchar(20),msgId varchar(20),msgTitle varchar(500),msgType varchar(20),msgContent text,msgParams text,postTime integer,isRead integer,thumbImg varchar(800) )";
       String create_pushed_select = "create table aby_msg_select(id   INTEGER PRIMARY KEY AUTOINCREMENT,userId varchar(50),selectId varchar(60))";
       //创建纪录表
       db.execSQL(create_msg_center);
       db.execSQL(create_pushed_select);
   }

   @Override
   //升级数据库时使用
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


   }
}
