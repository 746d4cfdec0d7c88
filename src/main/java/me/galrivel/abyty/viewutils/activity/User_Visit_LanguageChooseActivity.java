/*
 * Lets the user pick up to maxCount (5) languages, showing each pick as a small label in
 * ll_choosedLanguage next to a "picked/max" counter. The picks are returned under the "data" extra
 * from the title bar's right button. initLanguageData loads names from the local cache or from the
 * presenter, then initList builds the rows, pre-checks the names passed under LANGUAGE_KEY and
 * attaches the listeners. chooseLanguage is the shared selection: every change goes through it,
 * and showChooseLanguage redraws the labels and counter from it.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.SystemDefineStringListDataCache;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.Travel_VisitCardPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.LanguageAdapter;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

@ContentView(R.layout.activity_visit_language_choose)
public class User_Visit_LanguageChooseActivity extends BaseActivity {

    /**
     * Intent extra with a serializable List<String> of languages already chosen; it may be absent.
     */
    public static final String LANGUAGE_KEY = "language";
    @ViewInject(R.id.title)
    TitleBar titleBar;
    @ViewInject(R.id.list)
    ListView list;
    @ViewInject(R.id.ll_choosedLanguage)
    LinearLayout ll_choosedLanguage;
    @ViewInject(R.id.tv_maxCount)
    TextView tv_maxCount;

    LanguageAdapter adapter = null;
    Travel_VisitCardPresenter presenter = null;

    List<String> chooseLanguage = new ArrayList<String>();
    /**
     * Selection cap checked by both listeners and shown in the counter.
     */
    int maxCount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        presenter = new Travel_VisitCardPresenter();

        titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                //返回信息
                Intent data = new Intent();
                // The selection is returned even when empty; the left button finishes without
                // setting a result.
                data.putExtra("data", (Serializable) chooseLanguage);
                setResult(RESULT_OK,data);
                finish();
            }

            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }
        });

        initLanguageData();
    }

    private void initLanguageData(){
        final SystemDefineStringListDataCache listCache = new SystemDefineStringListDataCache(this);
        List<String> language = listCache.getDataFromCache(SystemDefineStringListDataCache.USER_GUID_LANGUAGE);
        // An empty cached list triggers the network request, whose result is then cached;
        // otherwise the cached names are used with no request.
        if(language.size() == 0){
            showProgressDialog();
            presenter.getSystemDefineLanguages(new IViewBase<List<DefineDataModel>>() {
                @Override
                public void OnSuccess(List<DefineDataModel> t) {
                    List<String> list = new ArrayList<String>();
                    for(DefineDataModel model:t){
                        list.add(model.getDicName());
                    }
                    listCache.saveData(SystemDefineStringListDataCache.USER_GUID_LANGUAGE,list);
                    initList(list);
                    cancelProgressDialog();
                }

                @Override
                public void OnFailed(String msg) {
                    // The list is not built on failure, so no rows appear.
                    cancelProgressDialog();
                    Toast(msg);
                }
            }, AppContext.getInstance().getUser_token());
        }else{
            initList(language);

        }

    }

    private void initList(List<String> strLanguage){
        List<LanguageAdapter.LanguageModel> allLanguages = new ArrayList<>();
        for(int i = 0;i < strLanguage.size(); i++){
            String language = strLanguage.get(i);

            LanguageAdapter.LanguageModel model = new LanguageAdapter.LanguageModel();
            model.setChecked(false);
            model.setLanguageName(language);

            allLanguages.add(model);
        }

        final List<String> choseLanguage = (List<String>)getIntent().getSerializableExtra(LANGUAGE_KEY);

        if(choseLanguage != null){
            // Copied before matching because the loop below removes matched names from
            // choseLanguage; every passed name enters the selection, even one with no matching
            // row.
            chooseLanguage.addAll(choseLanguage);
            ll_choosedLanguage.removeAllViews();

            for(int i=0 ;i < allLanguages.size(); i++){
                 LanguageAdapter.LanguageModel model = allLanguages.get(i);

                    for(int j = 0;j < choseLanguage.size(); j++){
                        String language = choseLanguage.get(j);

                        if(model.getLanguageName().equals(language)){
                            // These first labels follow row order and cover only names that match
                            // a row; later redraws follow chooseLanguage order.
                            ll_choosedLanguage.addView(getTextView(language));
                            model.setChecked(true);
                            // Removing the match keeps a passed name from checking a second row
                            // with the same name.
                            choseLanguage.remove(j);
                            break;
                        }
                    }
            }
        }

        adapter = new LanguageAdapter(this,allLanguages);
        // Unchecking always goes through; checking goes through only while fewer than maxCount are
        // picked, otherwise the adapter is told to uncheck the row again. With 5 picked, checking
        // a sixth gives 5 < 5 false, so the row is reverted and the selection stays at 5.
        adapter.setCheckChanged(new LanguageAdapter.CheckChangedListener() {
            @Override
            public void onChanged(LanguageAdapter.LanguageModel model, boolean isChecked,int position) {
                //更新已选择的
                if(!isChecked || chooseLanguage.size() < maxCount){
                    if (isChecked) {
                        chooseLanguage.add(model.getLanguageName());
                    } else {
                        removeChooseLanguage(model.getLanguageName());
                    }
                    showChooseLanguage();
                }else{
                    adapter.unCheckedItem(position);
                }

            }
        });
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LanguageAdapter.LanguageModel model = adapter.getItem(position);

                // Tapping an unchecked row at the cap leaves it unchecked; the labels are redrawn
                // in every case.
                if(!model.isChecked()){
                    if(chooseLanguage.size() < maxCount){
                        adapter.checkedItem(position);

                        chooseLanguage.add(model.getLanguageName());
                    }
                }else{

                        adapter.unCheckedItem(position);
                        removeChooseLanguage(model.getLanguageName());

                }
                showChooseLanguage();
            }
        });

        // Sets the counter once at start; with 2 passed-in names it reads "2/5".
        showChoosedCount();
    }

    private void showChoosedCount(){
        tv_maxCount.setText(String.format("%s/%s",chooseLanguage.size(),maxCount));
    }

    /**
     * Removes only the first equal entry; an absent name leaves the list unchanged.
     */
    private void removeChooseLanguage(String remove_Language){
        for(int j = 0;j < chooseLanguage.size();j++){
            String language = chooseLanguage.get(j);

            if(remove_Language.equals(language)){
                chooseLanguage.remove(j);
                break;
            }
        }
    }

    private void showChooseLanguage(){
        // Clears and re-adds one label per selected name, so the labels always mirror
        // chooseLanguage.
        ll_choosedLanguage.removeAllViews();
        for(int j = 0;j < chooseLanguage.size(); j++){
            String language = chooseLanguage.get(j);

            ll_choosedLanguage.addView(getTextView(language));
        }

        showChoosedCount();
    }

    private TextView getTextView(String language){
        // Margins and horizontal padding are 5dp and vertical padding is 2dp, each converted to
        // pixels for this screen.
        int m5 = DensityUtils.dip2px(this,5);
        int m1 = DensityUtils.dip2px(this,2);
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = m5;
        params.topMargin = m5;

        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.bg_radius_trans);
        textView.setPadding(m5, m1, m5, m1);
        textView.setTextColor(getResources().getColor(R.color.white));
        // The one-argument setTextSize uses sp units, so labels are 12sp.
        textView.setTextSize(12);
        textView.setText(language);

        return textView;
    }
}
