/*
 * Hosts the travel list fragment in fl_travel and a draggable publish button that opens the
 * publish screen. When that screen returns RESULT_OK, the list fragment is refreshed.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.fragment.TravelListFragment;
import me.galrivel.abyty.viewutils.utils.MoveViewUtils;

@ContentView(R.layout.activity_travel_list)
public class TravelListActivity extends BaseFragmentActivity {
    @ViewInject(R.id.iv_pub)
    ImageView iv_pub;
    TravelListFragment travelListFragment;
    public static final int PUB_SUCUSSES=0x20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // After a configuration change or a process restore, the fragment manager has already
        // re-attached the fragment, so the existing instance is looked up first. Adding a new one
        // would stack a second copy in fl_travel.
        travelListFragment=(TravelListFragment)getSupportFragmentManager().findFragmentById(R.id.fl_travel);
        boolean restored=travelListFragment!=null;
        if(!restored) travelListFragment=new TravelListFragment();
        MoveViewUtils.setMoveView(this,iv_pub);
        // The fragment is kept in a field so onActivityResult can call refreshView on the same
        // instance that is shown in fl_travel.
        if(!restored) getSupportFragmentManager().beginTransaction().add(R.id.fl_travel,travelListFragment).commit();
        iv_pub.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent=new Intent(TravelListActivity.this,TourGuideDemand_PublishActivity.class);
                // PUB_SUCUSSES is the request code that onActivityResult matches to decide whether
                // the list should be refreshed.
                startActivityForResult(intent,PUB_SUCUSSES);
                overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PUB_SUCUSSES:
                // A cancelled or failed publish leaves the list as it is; only RESULT_OK triggers
                // a reload.
                if(resultCode== RESULT_OK){
                    travelListFragment.refreshView();
                }
                break;
        }
    }
}
