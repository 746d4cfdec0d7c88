/*
 * Lays out image views from a BaseAdapter as table rows and rebuilds every row each time the
 * adapter reports a data change. Exactly four items are arranged two per row, and any other count
 * is arranged three per row. setAdapter only registers for changes, so nothing appears until the
 * adapter calls notifyDataSetChanged.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 图片显示
 */
public class Images9_Layout extends TableLayout {
    Context context;

    BaseAdapter adapter=null;

    /**
     * defStyle is ignored, and construction goes through the two-argument parent constructor.
     */
    public Images9_Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;


    }




    public Images9_Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Images9_Layout(Context context) {
        super(context);
        this.context = context;
    }



    /**
     * Every data change runs BindView, so the table always reflects the adapter's current items.
     */
    DataSetObserver dataSetObserver= new DataSetObserver() {
        public void onChanged() {
            super.onChanged();
            BindView();
        }
    };


    private void BindView() {
        // Clearing first makes each rebuild start from an empty table, so old rows are not
        // duplicated.
        removeAllViews();
        if(adapter!=null)
        {
            // d is 5dp converted to pixels. Each row gets 2d left padding, d top padding and d
            // right padding, and each image gets a right margin of d.
            int d = DensityUtils.dip2px(context, 5);
            TableRow tr = null;
            for (int i=0;i<adapter.getCount();i++) {
                // For example, 4 items start rows at i=0 and i=2, giving 2 by 2. 5 items start
                // rows at i=0 and i=3, giving 3 then 2. 9 items give 3 by 3.
                if(adapter.getCount()==4)
                {
                    if (i%2 == 0) {
                        tr = new TableRow(context);
                        tr.setPadding(d + d, d,  d, 0);
                        addView(tr,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    }
                    // The adapter must return an ImageView. convertView is null, so new views are
                    // requested on every rebuild.
                    ImageView img=(ImageView)adapter.getView(i, null, tr);
                    tr.addView(img);
                    // The params are read after addView, which gives the child TableRow params, so
                    // this cast holds.
                    TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) img.getLayoutParams();
                    layoutParams.rightMargin = d;
                    layoutParams.weight=1f;
                    // Width 0 with weight 1 splits each row evenly, so a last row holding two
                    // images makes them wider than in a full row of three.
                    layoutParams. width=0;
                    layoutParams.weight=1f;
                    layoutParams. height= ViewGroup.LayoutParams.WRAP_CONTENT;
                    img.setLayoutParams(layoutParams);
                }
                else
                {
                    if (i%3 == 0) {
                        tr = new TableRow(context);
                        tr.setPadding(d + d, d,  d, 0);
                        addView(tr,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    }
                    ImageView img=(ImageView)adapter.getView(i, null, tr);
                    tr.addView(img);
                    TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) img.getLayoutParams();
                    layoutParams.rightMargin = d;
                    layoutParams.weight=1f;
                    layoutParams. width=0;
                    layoutParams. height= ViewGroup.LayoutParams.WRAP_CONTENT;
                    img.setLayoutParams(layoutParams);
                }

            }
        }
    }

    /**
     * Registers this layout's observer on the new adapter and does not bind right away.
     */
    public void setAdapter(BaseAdapter adapter)
    {
        this.adapter=adapter;
        adapter.registerDataSetObserver(dataSetObserver);
    }
}
