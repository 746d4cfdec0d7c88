/*
 * White row showing a title and a value text. The initial texts come from the showTitle and
 * showContent XML attributes, and the setters replace them later.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class ShowWayItemView extends LinearLayout {
    TextView tv_content;
    TextView tv_title;
    TypedArray typedArray;
    public ShowWayItemView(Context context) {
        super(context);
        // With null attributes, both getString calls return null, and setText(null) leaves the
        // texts empty.
        init(context,null);
    }

    public ShowWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        // The white background is set before inflation and overrides any background given in XML.
        setBackgroundColor(getResources().getColor(R.color.white));

        /**获得自定义属性  并加载布局*/
        LayoutInflater.from(context).inflate(R.layout.show_wayinfo_item, this, true);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // Kept as a field but recycled at the end of init, so it must not be read afterwards.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShowWayItemView);

        tv_title.setText(typedArray.getString(R.styleable.ShowWayItemView_showTitle));
        tv_content.setText(typedArray.getString(R.styleable.ShowWayItemView_showContent));

        typedArray.recycle();
    }
    /**
     * The argument is passed straight to setTextColor(int), so it must be a resolved colour value,
     * not a resource id; only the value text changes.
     */
    public void setTextColor(int id){
        tv_content.setTextColor(id);
    }

    public void setValueText(String value) {
        tv_content.setText(value);
    }

    public void setTitleText(String value){
        tv_title.setText(value);
    }
}
