/*
 * Builds a bordered panel of single-choice language toggles inside a FlowLayout and reports which
 * language is picked. setChooseLanguage loads the language names from
 * SystemDefineStringListDataCache. If the cached list is empty, it fetches the names through
 * Travel_VisitCardPresenter with the current user token, appends them, saves them back to the
 * cache and then draws the options. When the user taps a box, the view either selects that
 * language and unchecks the rest through ViewHelper.mutexCheckbox, or clears the choice. In both
 * cases it reports the name or null to the inherited selectedListener and calls onDismiss.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.SystemDefineStringListDataCache;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.Travel_VisitCardPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ViewHelper;

public class LanguageSelectPopwindowView extends PopwindowBaseView{
    Context context;
    List<String> languages;
    ColorStateList csl;
    FlowLayout root;
    String chooseLanguage;
    Travel_VisitCardPresenter presenter = null;
    /**
     * Stores the language list under USER_GUID_LANGUAGE so that later calls can skip the network
     * request.
     */
    SystemDefineStringListDataCache listCache;
    public LanguageSelectPopwindowView(Context Context) {
        super(Context);
        context=Context;
        listCache=new SystemDefineStringListDataCache(context);
        presenter = new Travel_VisitCardPresenter();
        initView();
    }
    public void initView(){
        // Inflates the layout with this view as the parent and attaches it, so root is found among
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.popview_language_choose,this,true);
        int padding10 = DensityUtils.dip2px(context, 10f);
        this.setBackgroundResource(R.drawable.bg_rect_gray_border);
        this.setPadding(padding10,padding10,padding10,padding10);
        root= (FlowLayout) findViewById(R.id.root);
    }

    /**
     * Rebuilds every box from languages. When chosedLanguage is empty or null, the boxes keep
     * their default unchecked state; otherwise only the box whose text matches exactly is checked.
     */
    private void showLanguageData(String chosedLanguage) {
        root.removeAllViews();
        for (int i = 0; i< languages.size(); i++) {
            CheckBox checkBox=getCheckBoxWithText(languages.get(i));
            root.addView(checkBox);
            if (!TextUtils.isEmpty(chosedLanguage)) {
                if (chosedLanguage.equals(languages.get(i))) {
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }
            // The listener is attached after the initial setChecked, so the preselection does not
            // report a choice or dismiss the view.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed filters out changes made by code, such as the boxes that
                    // mutexCheckbox unchecks, so only the box the user touched is reported.
                    if (buttonView.isPressed()) {
                      // Example: tapping an unchecked box labelled "X" sets chooseLanguage to "X"
                      // and unchecks the others; tapping the box that is already checked reports
                      // null.
                      if (isChecked==true) {
                          chooseLanguage=buttonView.getText().toString();
                          //实现复选框的互斥
                          ViewHelper.mutexCheckbox(root, chooseLanguage);
                          selectedListener.onSelected(chooseLanguage);
                          LanguageSelectPopwindowView.this.onDismiss();
                      }else {
                          chooseLanguage=null;
                          selectedListener.onSelected(chooseLanguage);
                          LanguageSelectPopwindowView.this.onDismiss();
                      }

                    }
                }
            });
        }

    }

    /**
     * Records the choice and shows the options. When the cache is empty, the options appear only
     * after the presenter succeeds; on failure a toast shows the message and no boxes are drawn.
     */
    public void setChooseLanguage(final String language) {
        chooseLanguage=language;
        languages=listCache.getDataFromCache(SystemDefineStringListDataCache.USER_GUID_LANGUAGE);
        if (languages.size()==0) {
            presenter.getSystemDefineLanguages(new IViewBase<List<DefineDataModel>>() {
                @Override
                public void OnSuccess(List<DefineDataModel> t) {
                    for (int i = 0; i < t.size(); i++) {
                        // Appends to the list object returned by the cache, so that same list is
                        // what gets saved and shown.
                        languages.add(t.get(i).getDicName());
                    }
                    listCache.saveData(SystemDefineStringListDataCache.USER_GUID_LANGUAGE,languages);
                    showLanguageData(language);
                }

                @Override
                public void OnFailed(String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }, AppContext.getInstance().getUser_token());
        }else {
            showLanguageData(language);
        }

    }
    /**
     * Creates one option with 5dp horizontal padding, 10dp vertical padding and 10dp left and top
     * margins, each converted to pixels, using the given text as its label.
     */
    private CheckBox getCheckBoxWithText(String text) {
        int m10 = DensityUtils.dip2px(context, 10f);
        int m5 = DensityUtils.dip2px(context, 5f);
        CheckBox ckb = new CheckBox(context);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
        if (csl != null) {
            ckb.setTextColor(csl);
        }
        ckb.setPadding(m5, m10, m5, m10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = m10;
        params.topMargin = m10;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12f);
        ckb.setText(text);
        return  ckb;
    }

    @Override
    public void onDismiss() {
        if (dismissListener!=null) {
            dismissListener.onDismiss();
        }
    }

}
