/*
 * Builds a row of tab views for a ViewPager and paints a moving indicator behind them: a bottom
 * bar, a full-height block or a small upward-pointing triangle. Tabs come from one of two places.
 * setTabItemTitles rebuilds the children as title-plus-dot containers, with optional dividers
 * between them; children declared in XML are instead resized in onFinishInflate. setViewPager
 * hooks the pager so that scroll events feed scroll, which recomputes mTranslationX, shifts the
 * surrounding BounceScrollView and invalidates, while selection events recolor the tab titles.
 * Every tab is as wide as the screen width divided by mTabVisibleCount, and when dividers are
 * shown tab k sits at child index 2k, a mapping that the highlight, image and click methods all
 * rely on.
 */
package me.galrivel.abyty.viewutils.control.topslidetabview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

/**
 * 自定义view来实现指示条的定制
 */
public class ViewPagerIndicator extends LinearLayout {
    /**
     * Fallback title colors, used when the normalTitleColor or selectTitleColor attributes are
     * absent.
     */
    private static final int COLOR_TEXT_NORMAL = 0xFF000000;
    private static final int COLOR_TEXT_HIGHLIGHTCOLOR = 0xFF336161;

    /**
     * Upper bound on the triangle's width, fixed in the constructor; RADIO_TRIANGEL is the
     * triangle's share of one tab's width before this cap.
     */
    private final int DIMENSION_TRIANGEL_WIDTH;// 最大宽度
    private static final float RADIO_TRIANGEL = 0.25f;// 三角形宽度占tab宽度比例

    private static final int D_INDICATOR_COLOR = Color.parseColor("#FFFFFFFF");

    /**
     * Integer codes matched against the indicatorStyle attribute; any other value makes
     * dispatchDraw skip the indicator.
     */
    private static final int STYLE_LINE = 1;
    private static final int STYLE_SQUARE = 2;
    private static final int STYLE_TRIANGLE = 3;

    private int mIndicatorStyle = STYLE_TRIANGLE;// 默认三角形类型

    private Paint mPaint;// 三角形画笔
    /**
     * mPath outlines the triangle and mRectF the line or square; each is built in onSizeChanged
     * only for its own style.
     */
    private Path mPath;
    private Rect mRectF;

    /**
     * For all three styles these hold the indicator's size: for the line style the height is the
     * bar thickness, for the square style it is the full view height.
     */
    private int mTriangleWidth;// 三角形宽度
    private int mTriangleHeight;// 三角形高度
    /**
     * Horizontal offset of the indicator, recomputed by scroll from the pager position and
     * fraction.
     */
    private float mTranslationX;// 三角形手指滑动位置

    /**
     * Offset that centers the triangle inside a tab; only the triangle style adds it when drawing.
     */
    private int mInitTranslationX;// 三角形初始位置


    // tabs数据接口
    private List<String> mTabTitles;// tab名称

    private int mIndicatorColor;
    private int mSelectTitleColor;
    public ViewPager mViewPager;
    private int mTabVisibleCount = 2;// 可见tab默认显示数
    private PageChangeListener onPageChangeListener;
    /**
     * When true, divider views sit between tabs and tab k lives at child index 2k.
     */
    private boolean isShowLine;// 是否显示tabline 默认不显示
    private int mNormalTitleColor;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The screen width is divided by 3 in integers and then scaled by 0.25, e.g. 1080 px gives
        // 360 * 0.25 = 90 px.
        DIMENSION_TRIANGEL_WIDTH = (int) (ScreenUtils.getInstance().getScreenWidth() / 3 * RADIO_TRIANGEL);//  最大宽度
        
        // Each custom attribute read below has a default, so the view also works when the layout
        // sets none of them.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ViewPagerIndicator);
        // 可见tab数量
        mTabVisibleCount = a.getInt(R.styleable.ViewPagerIndicator_tabVisibleCount, 2);
        // 指示器类型
        mIndicatorStyle = a.getInt(R.styleable.ViewPagerIndicator_indicatorStyle, STYLE_TRIANGLE);
        // 指示器颜色
        mIndicatorColor = a.getColor(R.styleable.ViewPagerIndicator_indicatorColor,
                D_INDICATOR_COLOR);
        // 选中文字颜色
        mSelectTitleColor = a.getColor(R.styleable.ViewPagerIndicator_selectTitleColor,
        		COLOR_TEXT_HIGHLIGHTCOLOR);
        // 未选中文字颜色
        mNormalTitleColor = a.getColor(R.styleable.ViewPagerIndicator_normalTitleColor,
        		COLOR_TEXT_NORMAL);
        // Only negative counts are replaced; the count is later the divisor for every tab width
        // and offset.
        if (mTabVisibleCount < 0) {
            mTabVisibleCount = 2;
        }
        a.recycle();

        // 初始化画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // One paint fills every style, so indicatorColor colors the bar, the block and the
        // triangle alike.
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Rounds the path corners with a 3 px radius, softening the triangle's tips.
        mPaint.setPathEffect(new CornerPathEffect(3));

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The indicator is drawn before super.dispatchDraw so the tabs paint over it, and restore
        // undoes the translate so the children are not shifted.
        canvas.save();
        switch (mIndicatorStyle) {
        case STYLE_LINE:
            // Line style: a bar mTriangleHeight thick along the bottom edge, moved sideways by
            // mTranslationX.
            canvas.translate(mTranslationX, getHeight() - mTriangleHeight);
            canvas.drawRect(mRectF, mPaint);
            break;
        case STYLE_SQUARE:
            // Square style: a full-height block placed behind the current tab.
            canvas.translate(mTranslationX, 0);
            canvas.drawRect(mRectF, mPaint);
            break;
        case STYLE_TRIANGLE:
            // The triangle path extends into negative y, so translating to one pixel below the
            // bottom puts its apex inside the view, centered in the tab by mInitTranslationX.
            canvas.translate(mInitTranslationX + mTranslationX,
                    getHeight() + 1);
            canvas.drawPath(mPath, mPaint);
            break;
        }
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        switch (mIndicatorStyle) {
        case STYLE_LINE:
            // Line and square widths come from the screen width, not w, so they match the tab
            // containers, which are sized the same way.
            mTriangleWidth = ScreenUtils.getInstance().getScreenWidth()
                    / mTabVisibleCount;
            // The bar is a twentieth of the view height, e.g. 100 px gives 5 px.
            mTriangleHeight = h / 20;
            // A resize puts these two styles back under the first tab until the next scroll event.
            mTranslationX = 0;
            mRectF = new Rect(0, 0, mTriangleWidth, mTriangleHeight);
            break;
        case STYLE_SQUARE:
            mTriangleWidth = ScreenUtils.getInstance().getScreenWidth()
                    / mTabVisibleCount;
            mTriangleHeight = h;

            mTranslationX = 0;
            mRectF = new Rect(0, 0, mTriangleWidth, mTriangleHeight);
            break;
        case STYLE_TRIANGLE:
            // w / mTabVisibleCount is integer division before the 0.25 factor: w = 1080 with 2
            // tabs gives 540 * 0.25 = 135, then the cap reduces it to 90 on a 1080 px screen.
            mTriangleWidth = (int) (w / mTabVisibleCount * RADIO_TRIANGEL);
            
            mTriangleWidth = Math.min(DIMENSION_TRIANGEL_WIDTH, mTriangleWidth);
            // 初始化三角形指示器
            initTriangle();
            break;
        }
        // Centers the triangle in the first tab: a 1080 px screen, 2 tabs and width 90 give 270 -
        // 45 = 225.
        mInitTranslationX = ScreenUtils.getInstance().getScreenWidth()
                / mTabVisibleCount / 2 - mTriangleWidth / 2;
    }


    /**
     * 设置可见的tab数量
     * 
     * @param count
     */
    public void setVisibleTabCount(int count) {
        // Only widths computed afterwards use the new count; existing tab containers keep their
        // size until the tabs are rebuilt.
        this.mTabVisibleCount = count;
    }

    /**
     * 设置tab的标题内容 可选，可以自己在布局文件中写死
     * 
     * @param datas
     */
    public void setTabItemTitles(List<String> datas) {
        // A null or empty list leaves the current children untouched.
        if (datas != null && datas.size() > 0) {
            // Clears XML or earlier tabs so child indices restart with the tab/divider pattern.
            removeAllViews();
            this.mTabTitles = datas;
            for (int i = 0; i < mTabTitles.size(); i++) {
                // 生成文字item
                addView(generaLinearLayoutView(i,showItem));

                // Dividers go only between tabs, so n titles give 2n - 1 children, e.g. 3 titles
                // give tab, line, tab, line, tab.
                if (isShowLine) {// 是否显示line
                    if (i != mTabTitles.size() - 1) {
                        addView(generateLine());
                    }

                }
            }
            // 设置第一个tab的文字颜色高亮选中
            highLightTextView(0);
            // 设置tab点击事件
            setItemClickEvent();
        }
    }
    /**
     * 设置带图标的tab标题内容
     * @param datas
     * @param imgList
     */
    public void setTabItemTitles(List<String> datas,List<Integer> imgList) {
        // Builds the same way as the text-only overload, but tab i gets imgList.get(i), so imgList
        // needs at least as many entries as titles; the image size is whatever imgWidth and
        // imgHeight hold at this moment.
        if (datas != null && datas.size() > 0) {
            removeAllViews();
            this.mTabTitles = datas;
            for (int i = 0; i < mTabTitles.size(); i++) {
                // 生成文字item
                addView(generaLinearLayoutView(i,showItem,imgList));

                if (isShowLine) {// 是否显示line
                    if (i != mTabTitles.size() - 1) {
                        addView(generateLine());
                    }
                }
            }
            // 设置第一个tab的文字颜色高亮选中
            highLightTextView(0);
            // 设置tab点击事件
            setItemClickEvent();
        }
    }
    /** 显示红点集合 */
    private List<String> showItem;
    /**
     * Titles whose dot is shown; read only while tabs are built, so call this before
     * setTabItemTitles.
     */
    public void setShowItemList(List<String> showItem){
    	this.showItem=showItem;
    }
    /**
     * Must be set before setTabItemTitles; the highlight, image and click methods read it to map
     * tab positions to child indices.
     */
    public void setShowLine(boolean isShowLine){
        this.isShowLine=isShowLine;
    }
    /**
     * 生成tab的文字view
     * 
     * @param name
     * @return
     */
    private TextView generateTextView(String name) {
    	// As a TextViewExpand, this view is the one resetTextViewImg and highLightTextViewImg look
    	// for; it starts as 12sp text in the unselected color.
    	TextViewExpand tv = new TextViewExpand(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity=Gravity.CENTER;
        tv.setTextColor(mNormalTitleColor);
        tv.setText(name);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setLayoutParams(lp);
        return tv;
    }
    /**
     * 生成带图标的tab文字view
     * 
     * @param name
     * @param drawable
     * @return
     */
    private TextView generateHasImgTextView(String name,int drawable) {
    	TextViewExpand tv = new TextViewExpand(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity=Gravity.CENTER;
        tv.setTextColor(mNormalTitleColor);
        tv.setText(name);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setLayoutParams(lp);

        // The drawable goes into the second of four drawable slots, sized by imgWidth and
        // imgHeight, which stay 0 until setImgHeightWidth is called.
        tv.setDrawables(null,
                getResources().getDrawable(drawable),null,null,imgWidth,imgHeight);
        
        return tv;
    }

    private TextView generateLine() {
        // The divider is 1 dp wide and 45 dp tall; being a plain TextView rather than a
        // LinearLayout, it is skipped by the color and image loops.
        TextView tv = new TextView(getContext());
        int width = DensityUtils.dip2px(getContext(), 1);
        int height = DensityUtils.dip2px(getContext(), 45);
        LayoutParams lp = new LayoutParams(width, height);

        tv.setBackgroundColor(getResources().getColor(R.color.divider_color));
        tv.setLayoutParams(lp);
        lp.gravity=Gravity.CENTER_HORIZONTAL;
        return tv;

    }

    /**
     * 未读标示圆点
     * 
     * @param name
     * @param showItem
     * @return
     */
    private TextView generateCicleView(String name,List<String> showItem) {
        // The dot is 10 dp square, lifted by a 5 dp bottom margin, and starts out GONE.
        TextView tv_dot = new TextView(getContext());
        int width = DensityUtils.dip2px(getContext(), 10);
        LayoutParams lp = new LayoutParams(width, width);
        lp.gravity=Gravity.CENTER_VERTICAL;
        tv_dot.setGravity(Gravity.CENTER_VERTICAL);

        tv_dot.setBackgroundResource(R.drawable.dot_orange);
        lp.bottomMargin=DensityUtils.dip2px(getContext(), 5);
        tv_dot.setLayoutParams(lp);
        tv_dot.setVisibility(View.GONE);
        // The dot becomes visible only when showItem holds a string equal to this tab's title; a
        // null or empty list keeps every dot hidden.
        if(showItem!=null&&showItem.size()>0){
        	for(String item:showItem){
        		if(item.equals(name)){
        			tv_dot.setVisibility(View.VISIBLE);
        			break;
        		}
        	}
        }
        return tv_dot;
    }


    /**
     * 生成tab的linearlayout
     * 
     * @param i
     * @param showItem
     * @return
     */
    private View generaLinearLayoutView(int i,List<String> showItem) {
        String title = mTabTitles.get(i);
        LinearLayout ll_parent = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Replaces the MATCH_PARENT width with a fixed share of the screen, e.g. 1080 / 3 = 360
        // px, so tabs beyond mTabVisibleCount extend past the screen and rely on the scroll view.
        params.width = ScreenUtils.getInstance().getScreenWidth()
                / mTabVisibleCount;
        ll_parent.setGravity(Gravity.CENTER);
        ll_parent.setLayoutParams(params);
        // The title goes first and the dot second: both are TextViews, and the highlight loops
        // stop at the first TextView they find, so swapping them would recolor the dot instead.
        ll_parent.addView(generateTextView(title));
        ll_parent.addView(generateCicleView(title,showItem));

        return ll_parent;
    }
    
    /**
     * 生成带图标tab的linearlayout
     * 
     * @param i
     * @param showItem
     * @param imgList
     * @return
     */
    private View generaLinearLayoutView(int i,List<String> showItem,List<Integer> imgList) {
        String title = mTabTitles.get(i);
        LinearLayout ll_parent = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = ScreenUtils.getInstance().getScreenWidth()
                / mTabVisibleCount;
        ll_parent.setGravity(Gravity.CENTER);
        ll_parent.setLayoutParams(params);
        // Same container as the text-only version; image i is paired with title i.
        ll_parent.addView(generateHasImgTextView(title,imgList.get(i)));
        ll_parent.addView(generateCicleView(title,showItem));

        return ll_parent;
    }

    /**
     * 设置页面变化监听
     * 
     * @param pageChangeListener
     */
    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        // Receives forwarded pager callbacks plus onClickSelect; it may stay null, since every
        // call site checks for it.
        this.onPageChangeListener = pageChangeListener;
    }

    /**
     * 设置关联的ViewPager
     * 
     * @param mViewPager
     * @param scrollView
     * @param pos
     */

    public void setViewPager( ViewPager mViewPager, final BounceScrollView scrollView,int pos) {

        // The click handlers read and set this pager's current item, so this method must run
        // before any tab is tapped.
        this.mViewPager = mViewPager;

        // Each of the three pager callbacks is forwarded to onPageChangeListener when one is set.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            	if (ViewPagerIndicator.this.onPageChangeListener != null) {
            		ViewPagerIndicator.this.onPageChangeListener.onPageSelected(position);
            	}
                // 重置文本颜色
                resetTextViewColor();
                // 设置文本颜色高亮
                highLightTextView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            	// The indicator and the scroll view move before the event is forwarded, on every
            	// scroll frame.
            	ViewPagerIndicator.this.scroll(scrollView,position, positionOffset);
            	if (ViewPagerIndicator.this.onPageChangeListener != null) {
            		ViewPagerIndicator.this.onPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            	}

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            	if (ViewPagerIndicator.this.onPageChangeListener != null) {
            		ViewPagerIndicator.this.onPageChangeListener.onPageScrollStateChanged(state);
            	}

            }
        });
        // ViewPager reports onPageSelected only when the item actually changes, so the highlight
        // is also applied directly, covering the case where pos is already the current page.
        mViewPager.setCurrentItem(pos);
        // 设置高亮文本的色值
        highLightTextView(pos);

    }
    
    /**
     * 高亮指定位置tab的文本
     * 
     * @param position
     */
    public void highLightTextView(int position) {
    	
    	View view;
    	// With dividers, tab k is child 2k (tab 2 is child 4); without them it is child k.
    	// Position 0 is child 0 either way.
    	if (position != 0&&isShowLine) {
    	   view=getChildAt(position * 2);
    	} else {
    	   view=getChildAt(position);
    	}
    	// A missing child (position past the end) or a divider is ignored.
    	if(view!=null&&view instanceof LinearLayout){
    		for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
    			View view2 = ((LinearLayout) view).getChildAt(j);
    			// Only the first TextView, the title, is recolored; the dot after it keeps its
    			// look.
    			if (view2 instanceof TextView) {
    				((TextView) view2)
    	            .setTextColor(mSelectTitleColor);
    				break;
    			}

    		}
    	}
    	
    }

    /**
     * 重置所有tab的文本颜色
     */
    public void resetTextViewColor() {
        // Walks every child, skips dividers by type, and resets each tab's first TextView to the
        // normal color.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof LinearLayout) {
               
                 for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                     View view2 = ((LinearLayout) view).getChildAt(j);
                     if (view2 instanceof TextView) {
                         ((TextView) view2)
                         .setTextColor(mNormalTitleColor);
                         break;
                     }

                 } 
            }
        }
    }
    /**
     * 重置所有tab的图标，使用setImgHeightWidth设置的图标大小
     * @param imgList
     */
    public void resetTextViewImg(List<Integer> imgList){
    	for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof LinearLayout) {
               
                 for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                     View view2 = ((LinearLayout) view).getChildAt(j);
                     if (view2 instanceof TextViewExpand) {
                        ((TextViewExpand)view2).setDrawables(null,
                                getResources().getDrawable(imgList.get(isShowLine ? i / 2 : i)),null,null,imgWidth,imgHeight);
                         break;
                     }
                 } 
                 
            }
        }
    }
    /**
     * Takes the height first, then the width; only drawables set after this call use the new size.
     */
    public void setImgHeightWidth(int imgHeight,int imgWidth){
    	this.imgHeight=imgHeight;
    	this.imgWidth=imgWidth;
    }
    int imgWidth;
    int imgHeight;
    /**
     * Swaps the image of a single tab, found with the same index mapping as highLightTextView, and
     * leaves the other tabs unchanged.
     */
    public void highLightTextViewImg(int drawable,int position) {
    	
    	View view;
    	if (position != 0&&isShowLine) {
    	   view=getChildAt(position * 2);
    	} else {
    	   view=getChildAt(position);
    	}
    	if(view!=null&&view instanceof LinearLayout){
    		for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
    			View view2 = ((LinearLayout) view).getChildAt(j);
    			if (view2 instanceof TextViewExpand) {
    				((TextViewExpand) view2)
    	            .setDrawables(null,
		                     getResources().getDrawable(drawable),null,null,imgWidth,imgHeight);
    				break;
    			}

    		}
    	}
    	
    }

    /**
     * 设置点击事件
     */
    public void setItemClickEvent() {
        // Walks every child index but wires only tab containers. With dividers the children run
        // tab, line, tab, line, tab: i = 0 is child 0 and tab 0, and odd i is child i + 1 and tab
        // (i + 1) / 2 (i = 1 gives child 2 and tab 1; i = 3 gives child 4 and tab 2). Even i above
        // 0 yields no view.
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final int j = isShowLine ? (i + 1) / 2 : i;
            View view = null;
            if (i != 0&&isShowLine) {
            	if(i%2==1){
            		 view = getChildAt(i + 1);
            	}
               
            } else {
                view = getChildAt(i);
            }
            if(view!=null){
            	view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected tab reports onClickSelect; tapping another tab
                        // moves the pager, whose onPageSelected then recolors the titles.
                        int selectItem = mViewPager.getCurrentItem();
                        if (selectItem == j) {// 点击当前选中项
                        	if (ViewPagerIndicator.this.onPageChangeListener != null) {
                        		ViewPagerIndicator.this.onPageChangeListener.onClickSelect(selectItem);
                        	}
                        } else {
                            mViewPager.setCurrentItem(j);
                        }
                    }
                });
            }
            

        }
    }
  

    /**
     * 初始化三角形指示器
     */
    private void initTriangle() {
        mPath = new Path();
        // The height is half the base divided by sqrt 2, e.g. a base of 90 gives 45 / 1.414, about
        // 31 after truncation.
        mTriangleHeight = (int) (mTriangleWidth / 2 / Math.sqrt(2));
        // The base lies on y = 0 and the apex points up to -mTriangleHeight, which is why
        // dispatchDraw translates to the bottom edge.
        mPath.moveTo(0, 0);
        mPath.lineTo(mTriangleWidth, 0);
        mPath.lineTo(mTriangleWidth / 2, -mTriangleHeight);
        mPath.close();
    }

    /**
     * 指示器跟随手指滚动，以及容器滚动
     * 
     * @param scrollView
     * @param position
     * @param offset
     */
    public void scroll(BounceScrollView scrollView,int position, float offset) {
        // 不断改变三角形偏移量实现移动
        if (position == 0) {
            // The indicator follows the pager continuously at one tab width times position plus
            // fraction, e.g. 1080 px, 2 tabs, position 1 and offset 0.5 give 540 * 1.5 = 810.
            mTranslationX = ScreenUtils.getInstance().getScreenWidth()
                    / mTabVisibleCount * (position + offset);
        } else {
            mTranslationX = ScreenUtils.getInstance().getScreenWidth()
                    / mTabVisibleCount * (position + offset);
        }

        int tabWidth = ScreenUtils.getInstance().getScreenWidth()
                / mTabVisibleCount;

        // Once the page moves past the last visible slot and the children (dividers included)
        // outnumber the visible count, the scroll view is shifted to keep the target tab in view,
        // e.g. 2 visible, tab width 540, position 2 and offset 0.5 give 1 * 540 + 270 = 810.
        if (offset > 0 && position >= mTabVisibleCount - 1&&getChildCount() > mTabVisibleCount) {
            if (mTabVisibleCount != 1) {
                scrollView.setScrolledTo((position - (mTabVisibleCount - 1))
                        * tabWidth + (int) (tabWidth * offset), 0);

            } else { // 为count为1时 的特殊处理
                // With one visible tab, the layout scrolls its own content by whole tabs plus the
                // fraction instead of moving the scroll view.
                scrollTo(position * tabWidth + (int) (tabWidth * offset), 0);
            }
        } else if (offset > 0 && position <= mTabVisibleCount - 1) {
            // Inside the first visible slots, the scroll view returns to the start.
            scrollView.setScrolledTo(0, 0);
        }
        
        // Triggers dispatchDraw so the indicator is repainted at the new mTranslationX.
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies only to children declared in XML; generated tabs get their size when they are
        // built.
        int cCount = getChildCount();
        if (cCount == 0)
            return;
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            // The cast expects the XML children to carry LinearLayout params; weight 0 with a
            // fixed width makes each child exactly one screen share wide.
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.weight = 0;
            lp.width = ScreenUtils.getInstance().getScreenWidth()
                    / mTabVisibleCount;
            view.setLayoutParams(lp);
        }
        // During inflation isShowLine still holds its default false, so child i is wired to page
        // i.
        setItemClickEvent();
    }


       /**
        * Mirrors ViewPager.OnPageChangeListener and adds onClickSelect, which fires when the
        * already selected tab is tapped again.
        */
       public interface PageChangeListener {

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels);

		public void onPageSelected(int position);

		public void onPageScrollStateChanged(int state);

		public void onClickSelect(int position);

       }
    }
