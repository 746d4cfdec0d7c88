/*
 * A ListView of payment types that sizes itself to its full content and forwards the adapter's
 * selection to a listener registered on the view.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import me.galrivel.abyty.viewutils.adapter.hotel.PayTypeItemAdapter;

public class PayTypeItemView extends ListView {
    PayTypeItemAdapter mAdapter = null;

    public PayTypeItemView(Context context) {
        super(context);
        init(context);
    }

    public PayTypeItemView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public PayTypeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor. The adapter is created and attached here, and its selection
     * callback calls payTypeListener, so registerPayTypeListener must be called before the user
     * picks a type.
     */
    public void init(Context context) {
        mAdapter = new PayTypeItemAdapter(context);
        setAdapter(mAdapter);
        mAdapter.registerPayTypeListener(new PayTypeItemAdapter.OnSelectPayTypeListener() {
            @Override
            public void onSelectPayType(String payType) {

                payTypeListener.onSelectPayType(payType);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //让ListView的高度为内容的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30-bit size field of a MeasureSpec.
        // With AT_MOST at that size, the list measures every row instead of scrolling inside a
        // limited height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    OnSelectPayTypeListener payTypeListener;

    public void registerPayTypeListener(OnSelectPayTypeListener payTypeListener) {
        this.payTypeListener = payTypeListener;
    }

    public interface OnSelectPayTypeListener {
        void onSelectPayType(String payType);
    }
}
