/*
 * An inline selection view that reports the text of the tapped option to selectedListener, or null
 * for the tv_sex_not option, and then asks to be dismissed. Tapping the view outside its options
 * only asks for dismissal.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class SexSelectPopwindowView extends PopwindowBaseView {

    Context context;

    TextView tv_sex_b;
    TextView tv_sex_g;

    public SexSelectPopwindowView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {
        // Inflating with this as the attached parent puts the options inside the view itself, so
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.popwinow_sex, this, true);

        findViewById(R.id.tv_sex_b).setOnClickListener(clickListener);
        findViewById(R.id.tv_sex_g).setOnClickListener(clickListener);
        findViewById(R.id.tv_sex_not).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selectedListener the tap neither reports nor dismisses.
                if(selectedListener!=null){
                    selectedListener.onSelected(null);
                    onDismiss();
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
    }

    @Override
    public void onDismiss() {
        if(dismissListener!=null){
            dismissListener.onDismiss();
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(selectedListener!=null){
                // The value sent is the TextView's displayed text, so changing the layout string
                // changes what listeners receive.
                selectedListener.onSelected(((TextView) v).getText().toString());
                onDismiss();
            }
        }
    };
}
