/*
 * Base for fragments that build their view once and keep it. onCreateView inflates the subclass
 * layout only while rootView is null, then calls initView and initData in that order. Later calls
 * return the cached view without running them again. It also prepares one progress dialog that
 * subclasses show and dismiss.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import me.galrivel.abyty.R;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    protected Context context;
    Dialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
     // rootView outlives the fragment's view, so fields set in initView and initData stay as well;
     // context is assigned before either runs, so subclasses can use it there.
     if(rootView==null){
        rootView=inflater.inflate(setLayoutId(),container,false);
         context=getActivity();
         mProgressDialog = new Dialog(context, R.style.progress_dialog);
         // Taps outside never close the dialog, while the show methods make it cancelable with the
         // back key.
         mProgressDialog.setCanceledOnTouchOutside(false);
         initView(rootView,savedInstanceState);
         initData();
     }
        return rootView;
    }
    protected abstract int setLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

@Override
public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    return super.onCreateAnimation(transit, enter, nextAnim);
}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 显示自定义等待对话框
     */
    public void showProgressDialog(String warmString) {
        if(mProgressDialog==null){
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
        }
        // Content and text are set again on every show, so each call replaces the message; the
        // transparent window background leaves only the layout visible.
        mProgressDialog.setContentView(R.layout.dialog_my);
        mProgressDialog.setCancelable(true);
        mProgressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView tv_msg = (TextView) mProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        tv_msg.setText(warmString);
        mProgressDialog.show();

    }
    public void showProgressDialog() {
        if(mProgressDialog==null){
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
        }
        mProgressDialog.setContentView(R.layout.dialog_my);
        mProgressDialog.setCancelable(true);
        mProgressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView tv_msg = (TextView) mProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        tv_msg.setText("拼命加载中...");
        mProgressDialog.show();

    }

    /**
     * 等待取消
     */
    public void cancelProgressDialog() {
        // Does nothing when no dialog has been created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


}
