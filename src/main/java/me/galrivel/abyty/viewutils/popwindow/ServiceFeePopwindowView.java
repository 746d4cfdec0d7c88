/*
 * Lets the user pick one of four fee ranges with checkboxes and keeps the choice as a two-string
 * pair in choseFees. setChooseFee restores a pair from the caller by marking the matching box
 * through ViewHelper.mutexCheckbox. A user tap builds a new pair from the box's tag, or "-1","-1"
 * when the box is unchecked. It then hands the pair to selectedListener and asks to be dismissed.
 * onDismiss only forwards to dismissListener.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.ViewHelper;

public class ServiceFeePopwindowView extends PopwindowBaseView {

    LinearLayout root;

    CheckBox cb_fee1;
    CheckBox cb_fee2;
    CheckBox cb_fee3;
    CheckBox cb_fee4;

    /**
     * Holds the current low and high bounds as strings, for example "300","500".
     */
    List<String> choseFees = new ArrayList<>();

    Context context;

    public ServiceFeePopwindowView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popview_service_fee, this, true);

        root = (LinearLayout) view.findViewById(R.id.root);
        cb_fee1 = (CheckBox) view.findViewById(R.id.cb_fee1);
        cb_fee2 = (CheckBox) view.findViewById(R.id.cb_fee2);
        cb_fee3 = (CheckBox) view.findViewById(R.id.cb_fee3);
        cb_fee4 = (CheckBox) view.findViewById(R.id.cb_fee4);

        cb_fee1.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_fee2.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_fee3.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_fee4.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Only the first two entries are matched, against four known pairs; for example ["100","300"]
     * marks cb_fee2 by its text. A list shorter than two, or holding another pair, leaves the
     * boxes unchanged, yet it is still copied into choseFees.
     */
    public void setChooseFee(List<String> f) {
        if (f.size() > 1) {
            if ("0".equals(f.get(0)) && "100".equals(f.get(1))) {
                ViewHelper.mutexCheckbox(root, cb_fee1.getText().toString());
            } else if ("100".equals(f.get(0)) && "300".equals(f.get(1))) {
                ViewHelper.mutexCheckbox(root, cb_fee2.getText().toString());
            } else if ("300".equals(f.get(0)) && "500".equals(f.get(1))) {
                ViewHelper.mutexCheckbox(root, cb_fee3.getText().toString());
            } else if ("500".equals(f.get(0)) && "-1".equals(f.get(1))) {
                ViewHelper.mutexCheckbox(root, cb_fee4.getText().toString());
            }
        }
        choseFees.clear();
        choseFees.addAll(f);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isPressed filters out changes not made by a finger, such as those from setChooseFee
            // or mutexCheckbox, so those never report back or dismiss.
            if (buttonView.isPressed()) {
                CheckBox cb = (CheckBox) buttonView;
                if (cb.isChecked()) {
                    ViewHelper.mutexCheckbox(root, cb.getText().toString());
                    // The tag must be a "low,high" string; "300,500" gives fees ["300","500"].
                    String[] fees = ((String) cb.getTag()).split(",");
                    choseFees.clear();
                    choseFees.add(fees[0]);
                    choseFees.add(fees[1]);
                } else {
                    choseFees.clear();
                    choseFees.add("-1");
                    choseFees.add("-1");
                }
                if (selectedListener != null) {
                    // The choseFees field itself is passed, so the receiver sees any later change
                    // to it. Dismissal is requested only when a listener is set.
                    selectedListener.onSelected(choseFees);
                    onDismiss();
                }
            }
        }
    };

    @Override
    public void onDismiss() {
        if(dismissListener!=null){
            dismissListener.onDismiss();
        }
    }
}
