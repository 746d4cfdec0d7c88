package me.galrivel.abyty.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.model.Message_BaseModel;

public class MessageDB {
    SQLiteDatabase db;
    DBHelper helper;
    public MessageDB(Context context)
    {
        helper = new DBHelper(context);
    }

    public void saveMessage(Message_BaseModel message)
    {
        try {
            String sql="insert into aby_msg_center(userId,msgId,msgTitle,msgType,msgContent,msgParams,postTime,isRead,thumbImg) values (?,?,?,?,?,?,?,?,?)";
            db = helper.getWritableDatabase();

            db.execSQL(sql,new Object[]{
                    AppContext.getInstance().getUserInfo().getUserId()
                    , message.getMsgId()
                    , message.getMsgTitle()
                    , message.getMsgType()
                    , message.getMsgContent()
                    , message.getActionParams()
                    , message.getPublishTime()
                    , message.isRead()?1:0
                    , message.getThumbImg()
            });
        }catch (Exception e)
        {

        }
        finally {
            db.close();
        }
    }

    public List<Message_BaseModel> getMsgModels(String type)
    {
        List<Message_BaseModel> list=new ArrayList<Message_BaseModel>();
        try {
            String sql="select msgId,msgTitle,msgType,msgContent,msgParams,postTime,isRead,thumbImg from aby_msg_center where msgType=? and userId=? order by postTime desc";
            db=helper.getReadableDatabase();
            Cursor cursor=db.rawQuery(sql,new String[]{type, AppContext.getInstance().getUserInfo().getUserId()});
            while(cursor.moveToNext())
            {
                list.add(getDataModel(cursor));
            }
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {

        }
        return list;
    }

    private Message_BaseModel getDataModel(Cursor cursor)
    {
        Message_BaseModel model=new Message_BaseModel();
        model.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
        model.setMsgTitle(cursor.getString(cursor.getColumnIndex("msgTitle")));
        model.setMsgType(cursor.getString(cursor.getColumnIndex("msgType")));
        model.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
        model.setMsgParams(cursor.getString(cursor.getColumnIndex("msgParams")));
        model.setPublishTime(cursor.getString(cursor.getColumnIndex("postTime")));
        int isread=cursor.getInt(cursor.getColumnIndex("isRead"));
        model.setRead(isread>0);
        model.setThumbImg(cursor.getString(cursor.getColumnIndex("thumbImg")));
        return model;
    }


    public int getMsgNoReadCnt(String msgType)
    {
        int cnt=0;
        try
        {
            String sql="select count(msgId) cnt from aby_msg_center where isRead=0 and userId=? and msgType=?";
            db=helper.getReadableDatabase();
            Cursor cursor=db.rawQuery(sql,new String[]{AppContext.getInstance().getUserInfo().getUserId(),msgType});
            if (cursor.moveToNext())
            {
                cnt=cursor.getInt(cursor.getColumnIndex("cnt"));
            }
            else {
                cnt=0;
            }
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {

        }
        return cnt;
    }

    public void clearNoRead(String msgType)
    {
        String sql="update aby_msg_center  set isRead=1 where isRead=0 and userId=? and msgType=?";
        try {
            db=helper.getWritableDatabase();
            db.execSQL(sql, new Object[]{
                    AppContext.getInstance().getUserInfo().getUserId()
                    , msgType
            });
            db.close();
        }
        catch (Exception e)
        {

        }
    }

    public void delete(String msgType)
    {
        String sql="delete from aby_msg_center  where  msgType=? and userId=?";
        try {
            db=helper.getWritableDatabase();
            db.execSQL(sql, new Object[]{
                    msgType, AppContext.getInstance().getUserInfo().getUserId()
            });
            db.close();
        }
        catch (Exception e)
        {

        }
    }

    public int getMsgAllNoReadCnt()
    {
        int cnt=0;
        try
        {
            String sql="select count(msgId) cnt from aby_msg_center where isRead=0 and userId=?";
            db=helper.getReadableDatabase();
            Cursor cursor=db.rawQuery(sql,new String[]{AppContext.getInstance().getUserInfo().getUserId()});
            if (cursor.moveToNext())
            {
                cnt=cursor.getInt(cursor.getColumnIndex("cnt"));
            }
            else {
                cnt=0;
            }
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {

        }
        return cnt;
    }

}
