/*
 * Shows a list of type strings in a popup dropped below an anchor view and reports which row was
 * tapped. The constructor inflates the content, fills the adapter and wires the row click. A
 * listener then has to be registered with registerTypeListener. showAtLocation hides the soft
 * keyboard, starts the drop animation on the inner layout and opens the popup. A tap hands the
 * adapter's string for that row to the listener and closes the popup.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.adapter.RegisterTypeSelAdapter;

public class RegisterTypeSelPopWindow extends PopupWindow {

    Context context;

    ListView lv_type;
    LinearLayout ll_type;

    private RegisterTypeSelAdapter adapter;

    registerTypeClickListener typeListener;

    public RegisterTypeSelPopWindow(Context context, List<String> types) {
        super(context);
        this.context = context;

        initView(context, types);

        // The listener is called without a null check, so registerTypeListener must run before the
        // list can be tapped.
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeListener.onTypeItemClick(adapter.getItem(position));
                dismiss();
            }
        });

    }

    private void initView(Context context, List<String> types) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_register_type_sel, null);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background is set together with focusable and outside-touchable so that
        // touches outside the popup and the back key close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        lv_type = (ListView) view.findViewById(R.id.lv_type);
        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);

        adapter = new RegisterTypeSelAdapter(context);
        adapter.addList(types);
        lv_type.setAdapter(adapter);

    }

    public void showAtLocation(View parent) {
        // The context must be an Activity. peekDecorView returns null when the window has no decor
        // yet, and then the keyboard step is skipped.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        ll_type.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_activity_drop));
        // Despite the method name, the popup is anchored below parent through showAsDropDown.
        super.showAsDropDown(parent);
    }

    public void registerTypeListener(registerTypeClickListener typeListener) {
        this.typeListener = typeListener;
    }

    public interface registerTypeClickListener {
        void onTypeItemClick(String type);

    }
}
