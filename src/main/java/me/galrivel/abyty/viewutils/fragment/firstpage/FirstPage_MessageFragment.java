/*
 * Shows one of two child fragments, a message list and a friend list, inside the main_content
 * container, and switches between them with a radio group. initView finds the radio controls.
 * initData then creates both children, shows the message child and only afterwards attaches the
 * checked-change listener. Every switch goes through switchContent, which tracks the visible child
 * in mContent. refreshFriendCnt forwards a friend-verification count and title to the message
 * child.
 */
package me.galrivel.abyty.viewutils.fragment.firstpage;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;
import me.galrivel.abyty.viewutils.fragment.User_FriendFragment;
import me.galrivel.abyty.viewutils.fragment.User_MessageFragment;

/**
 * 消息页面
 */
public class FirstPage_MessageFragment extends BaseFragment {

    RadioGroup rg_message;


    RadioButton rb_message;


    User_MessageFragment messageFragment;
    User_FriendFragment friendFragment;
    /**
     * The child currently shown. It stays null until the first switchContent call, and that null
     * is how switchContent knows to add rather than hide.
     */
    Fragment mContent;

    /**
     * 注册布局
     */
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_first_page__message;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rg_message = (RadioGroup) rootView.findViewById(R.id.rg_message);
        rb_message = (RadioButton)rootView.findViewById(R.id.rb_message);
    }

    /**
     * 获取数据
     */
    @Override
    protected void initData() {
        messageFragment = new User_MessageFragment();
        friendFragment = new User_FriendFragment();
        // The button is checked before initRadioView attaches the listener, so this fires no
        // switch. The message child is shown by the explicit switchContent call below instead.
        rb_message.setChecked(true);
        switchContent(messageFragment);
        initRadioView();
    }

    private void initRadioView(){
        rg_message.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_message:
                        switchContent(messageFragment);
                        break;
                    case R.id.rb_friend:
                        switchContent(friendFragment);
                        break;
                }

            }
        });
    }

    /**
     * 更新好友验证消息
     */
    public void refreshFriendCnt(int cnt,String msgTitle){
        // messageFragment is only created in initData, so a call that arrives earlier is dropped.
        if(messageFragment!=null) {
            messageFragment.refreshFriendVerifyCnt(cnt,msgTitle);
        }
    }

    public void switchContent(Fragment to) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (mContent == null){
            fragmentTransaction.add(R.id.main_content, to,to.getClass().getName()).commit();
        }
        else if (mContent != to) {
            if (!to.isAdded()) {
                fragmentTransaction.hide(mContent).add(R.id.main_content, to,to.getClass().getName()).commit();
            } else {
                fragmentTransaction.hide(mContent).show(to).commit();
            }
        }
        mContent = to;
    }
}
