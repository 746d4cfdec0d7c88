/*
 * A drop-down menu popup built once from a list of MenuItem. Each item inflates a row with text,
 * an optional icon and a divider, and the rows are kept in menuView by index so showTipDot,
 * hideTipDot and setMenuName can change them later. Tapping a row dismisses the popup and passes
 * that row's MenuItem, stored as its tag, to the OnMenuItemClickListener if one is set. Tapping
 * the surrounding parent layout only dismisses. showAsDropDown starts an enter animation on the
 * list before showing.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.db.MsgCasheHelper;

/**
 * 自定义的 PopWindow
 * 下拉菜单列表
 */
public class CustomPopupMenu extends PopupWindow {
    Context context;
    private ImageView iv_message;
    LinearLayout ll_popup;
    RelativeLayout parent;

    List<MenuItem> menus;
    MsgCasheHelper casheHelper;
    List<View> menuView;

    /**
     * The rows are built here from menus, so changes made to the list afterwards are not shown.
     */
    public CustomPopupMenu(Context context, List<MenuItem> menus) {
        this.context = context;
        this.menus = menus;
        this.menuView = new ArrayList<>();
        initPopWindow();
    }

    /**
     * popwindow menu文字中间 未读消息提示点
     */
    public void showTipDot(int position) {
        // A position at or beyond the row count is ignored; the same check guards hideTipDot and
        // setMenuName.
        if (menuView.size() > position) {
            menuView.get(position).findViewById(R.id.iv_message).setVisibility(View.VISIBLE);
        }
    }

    public void hideTipDot(int position) {
        if (menuView.size() > position) {
            menuView.get(position).findViewById(R.id.iv_message).setVisibility(View.GONE);
        }
    }

    public void setMenuName(int position, String menuName) {
        if (menuView.size() > position) {
            TextView btn_item = (TextView) menuView.get(position).findViewById(R.id.btn_item);
            btn_item.setText(menuName);
        }
    }


    private void initPopWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_custom_popup, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        // The popup wraps its content; a tap outside it or the back key closes it.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        for (int i = 0; i < menus.size(); i++) {
            MenuItem menu = menus.get(i);
            View item = LayoutInflater.from(context).inflate(R.layout.menu_item_popup, null);
            TextView btn_item = (TextView) item.findViewById(R.id.btn_item);
            LinearLayout ll_item = (LinearLayout) item.findViewById(R.id.ll_item);
            ImageView im_pic = (ImageView) item.findViewById(R.id.im_pic);

            // An imaId of -1 means no icon, and the whole icon container is hidden rather than
            // leaving empty space.
            if (menu.imaId == -1) {
                item.findViewById(R.id.rl_ico).setVisibility(View.GONE);
            } else {
                item.findViewById(R.id.rl_ico).setVisibility(View.VISIBLE);
            }
            View v_split = item.findViewById(R.id.v_split);
            iv_message = (ImageView) item.findViewById(R.id.iv_message);
            btn_item.setText(menu.menuName);
            if (menu.imaId != -1) {
                im_pic.setImageResource(menu.imaId);
                im_pic.setVisibility(View.VISIBLE);
            } else {
                im_pic.setVisibility(View.GONE);
            }
            // Only the last row loses its divider, so dividers appear between rows only.
            if (i == menus.size() - 1) {
                v_split.setVisibility(View.GONE);
            }
            // The tag carries the MenuItem to the click handler, so the listener gets the object
            // from the list itself rather than a copy.
            ll_item.setTag(menu);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed and the list animation cleared before the listener
                    // runs, so the listener may open other UI right away.
                    dismiss();
                    ll_popup.clearAnimation();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.OnItemClick((MenuItem) v.getTag());
                    }
                }
            });
            menuView.add(item);
            ll_popup.addView(item);

        }
        // The outer layout acts as a tap-to-close area around the list.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    /**
     * Changes only the inner list's background, not the popup window's.
     */
    public void setBackgroundResource(int resourceId) {
        ll_popup.setBackgroundResource(resourceId);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The enter animation is started on the list before the window is shown, so it plays as
        // the popup appears.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_enter));
        super.showAsDropDown(anchor);

    }


    public interface OnMenuItemClickListener {
        void OnItemClick(MenuItem selectMenuItem);
    }

    OnMenuItemClickListener onMenuItemClickListener;

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }


    /**
     * imaId starts at -1, so an item made with the empty constructor shows no icon. The popup
     * shows menuName; id is only carried along to the click listener.
     */
    public static class MenuItem {
        public String id;
        public String menuName;
        public int imaId=-1;
        public MenuItem() {

        }
        public MenuItem(String id, String menuName, int imaId) {
            this.id = id;
            this.menuName = menuName;
            this.imaId=imaId;

        }

        public int getImaId() {
            return imaId;
        }

        public void setImaId(int imaId) {
            this.imaId = imaId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

    }

}
