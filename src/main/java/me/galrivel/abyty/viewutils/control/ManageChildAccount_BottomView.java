/*
 * A bottom bar whose add-account row forwards taps to the listener given in registerAddLisener. If
 * the layout fails to inflate, a toast is shown and no click handler is attached.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.galrivel.abyty.R;

public class ManageChildAccount_BottomView extends LinearLayout {

    AddClickListener addLisener;

    /**
     * Must be called before the row is tapped, because the click handler calls the listener
     * without a null check.
     */
    public void registerAddLisener(AddClickListener listener){
        addLisener=listener;
    }

    public ManageChildAccount_BottomView(Context context) {
        super(context);
        initView(context);
    }




    private void initView(Context context){
        try{
            LayoutInflater.from(context).inflate(R.layout.bottomview_manage_account,this,true);

        }catch (Exception e){
            Toast.makeText(context,"加载页面失败，请重新加载",Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout ll_add_account=(LinearLayout)findViewById(R.id.ll_add_account);
        ll_add_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              addLisener.onAddClick();
            }
        });
    }
    public interface AddClickListener{
        void onAddClick();
    }
}
