/*
 * A clickable text span drawn in the praise_cyan colour. When tapped, it opens
 * ChatUserDetialActivity for the user id given at construction, passed under USERID_KEY.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.activity.ChatUserDetialActivity;

public class MyClickableSpan extends ClickableSpan{  

    

    String string;  

    Context context;  
    String userId;

    public MyClickableSpan(String  string,Context context,String userId) {  
        super();  
        this.string = string;   
        this.context=context;  
        this.userId=userId;
    }  

    /**
     * super.updateDrawState is not called, so ClickableSpan's default link colour and underline
     * are not applied; only the colour set here is.
     */
    @Override  
    public void updateDrawState(TextPaint ds) {  
        //设置文字颜色  
        ds.setColor(context.getResources().getColor(R.color.praise_cyan));  

    }  

    @Override  
    public void onClick(View widget) {  


        Intent intent = new Intent( context ,ChatUserDetialActivity.class);
        intent.putExtra(ChatUserDetialActivity.USERID_KEY,userId);

        context.startActivity(intent);


    }  

}
