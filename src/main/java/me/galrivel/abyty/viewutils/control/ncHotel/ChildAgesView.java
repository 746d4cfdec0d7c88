/*
 * A row that shows a child's ordinal label and an age, and lets the user change the age through a
 * selection popup. The constructor inflates the layout, binds the three views, then creates the
 * popup and wires both listeners. Tapping the age row fills the popup with the age list and the
 * current value, and the value the user picks is written back into the age text. getAges reads
 * that same text with "岁" removed.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.popwindow.ChidlAge_SelectPopwindow;
import me.galrivel.abyty.viewutils.utils.StringUtils;

public class ChildAgesView extends LinearLayout {

    protected TextView tvAgesNum;
    protected TextView tvAges;
    protected LinearLayout llAges;

    Context context;
    View rootView;
    ChidlAge_SelectPopwindow selectPopwindow;

    public ChildAgesView(Context context) {
        super(context);
        this.context = context;
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_child_ages, this, true);
            initView(rootView);
            initData();
        } catch (Exception ex) {
            // If inflating or binding fails, the view keeps no children and only a short toast
            // reports it.
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void initData() {
        selectPopwindow = new ChidlAge_SelectPopwindow(context);
        llAges.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // After "岁" is removed, the text is plain digits, except the under-one-year entry
                // "<1", which maps to 0.
                String ages = StringUtils.replaceStrContent(tvAges.getText().toString(), "岁", "");
                // The parsed age also matches the entry's position in getCurrentAges, since
                // position i holds age i, e.g. "5岁" gives 5, the sixth entry, and "<1岁" gives 0,
                // the first.
                selectPopwindow.setPopValue(getCurrentAges(), ages.startsWith("<") ? 0 : Integer.parseInt(ages), "岁");
                selectPopwindow.showAtLocation(llAges);
            }
        });
        selectPopwindow.registerPopClickListener(new ChidlAge_SelectPopwindow.OnSelecValueListener() {
            @Override
            public void onSelectValues(String value) {
                // The picked value replaces the age text as is; both the next tap and getAges
                // parse this text.
                tvAges.setText(value);
            }
        });
    }

    /**
     * Builds 18 choices for ages 0 to 17, with 0 shown as "<1岁" and the others as the number plus
     * "岁".
     */
    private List<String> getCurrentAges() {
        List<String> years = new ArrayList<String>();
        int maxLen = 18;
        for (int i = 0; i < maxLen; i++) {
            if (i == 0) {
                years.add("<1岁");
            } else
                years.add(i + "岁");
        }
        return years;
    }

    public void setAgesDesc(int positon) {
        // %S upper-cases the formatted value, and a number prints as plain digits, e.g. 2 gives
        // "儿童2".
        this.tvAgesNum.setText(String.format("儿童%S", positon));
    }

    public String getAges() {
        // The under-one entry comes back as "<1", not "0".
        return StringUtils.replaceStrContent(this.tvAges.getText().toString(), "岁", "");
    }

    public void setAges(String ages) {
        this.tvAges.setText(ages);
    }

    private void initView(View rootView) {
        tvAgesNum = (TextView) rootView.findViewById(R.id.tv_agesNum);
        tvAges = (TextView) rootView.findViewById(R.id.tv_ages);
        llAges = (LinearLayout) rootView.findViewById(R.id.ll_ages);
    }

}
