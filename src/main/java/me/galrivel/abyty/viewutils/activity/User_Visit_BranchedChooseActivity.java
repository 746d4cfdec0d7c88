/*
 * Lets the user pick branch names from a list and hands the picks back to the caller as a list
 * under the "data" extra. getData takes the names from a local cache, or fetches them through the
 * presenter and caches them. initList then builds the rows, pre-checks the names passed under
 * PARAMS_KEY and wires the click and check listeners. chooseList is the shared selection that
 * every listener and the title button read and change. With SINGLE_PARAMS_KEY true, only one pick
 * is kept, and a tap on an unchecked row returns at once.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

@ContentView(R.layout.activity_user_visit_branche_choose)
public class User_Visit_BranchedChooseActivity extends BaseActivity {

    /**
     * Intent extra holding a serializable List<String> of names already chosen; it may be absent.
     */
    public static final String PARAMS_KEY = "paramsKey";
    /**
     * Boolean intent extra; true turns on single-choice mode, and it defaults to false.
     */
    public static final String SINGLE_PARAMS_KEY = "isSign";

    @ViewInject(R.id.title)
    TitleBar titleBar;
    @ViewInject(R.id.list)
    ListView list;

    LanguageAdapter adapter;
    Travel_VisitCardPresenter presenter;
    /**
     * Names currently selected, in the order they were added; this list is what the screen
     * returns.
     */
    List<String> chooseList = new ArrayList<>();
    boolean isSingle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        presenter = new Travel_VisitCardPresenter();
        isSingle = getIntent().getBooleanExtra(SINGLE_PARAMS_KEY,false);

        titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                Intent intent = new Intent();
                // Returns the current selection as it is, even when empty; the cast holds because
                // chooseList is an ArrayList.
                intent.putExtra("data", (Serializable) chooseList);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }
        });

        getData();
    }

    private void initList(List<String> strList) {
        List<LanguageAdapter.LanguageModel> models = new ArrayList<LanguageAdapter.LanguageModel>();
        for (int i = 0; i < strList.size(); i++) {
            String language = strList.get(i);
            LanguageAdapter.LanguageModel model = new LanguageAdapter.LanguageModel();
            model.setChecked(false);
            model.setLanguageName(language);
            models.add(model);
        }

        final List<String> choseBranched = (List<String>)getIntent().getSerializableExtra(PARAMS_KEY);

        if(choseBranched != null){
            // Copied before the loop below, because that loop removes each matched name from
            // choseBranched.
            chooseList.addAll(choseBranched);
            for(int i=0;i < models.size(); i++) {
                LanguageAdapter.LanguageModel model = models.get(i);

                for(int k = 0; k < choseBranched.size(); k++){
                    String chosed = choseBranched.get(k);
                    if(model.getLanguageName().equals(chosed)){
                        model.setChecked(true);
                        // Removing the match means each passed name checks at most one row; passed
                        // [A] with rows A, A checks only the first A.
                        choseBranched.remove(k);
                        break;
                    }
                }
            }
        }

        adapter = new LanguageAdapter(this,models);
        // Handles check changes reported by the adapter. In single mode the adapter is told to
        // keep only this row checked, and the selection is reset before the name is added.
        adapter.setCheckChanged(new LanguageAdapter.CheckChangedListener() {
            @Override
            public void onChanged(LanguageAdapter.LanguageModel model, boolean isChecked, int position) {

                String branched = model.getLanguageName();
                if(isChecked){
                    if(isSingle){
                        adapter.singleCheckedItem(position);
                        chooseList.clear();
                    }
                    chooseList.add(branched);
                }else{
                    removeChoosedContent(model.getLanguageName());
                }
            }
        });

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single mode: tapping an unchecked row selects only it and returns the one-item
                // list immediately; tapping the checked row unchecks it and stays on screen.
                if(isSingle){
                    LanguageAdapter.LanguageModel model = adapter.getItem(position);
                    if(!model.isChecked()){
                        adapter.singleCheckedItem(position);

                        chooseList.clear();
                        chooseList.add(model.getLanguageName());

                        Intent intent = new Intent();
                        intent.putExtra("data", (Serializable) chooseList);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        adapter.unCheckedItem(position);
                        removeChoosedContent(model.getLanguageName());
                    }
                }else{
                    // Multi mode toggles the row and adds or removes its name in chooseList.
                    LanguageAdapter.LanguageModel model = adapter.getItem(position);
                    if(!model.isChecked()){
                        adapter.checkedItem(position);
                        chooseList.add(model.getLanguageName());
                    }else{
                        adapter.unCheckedItem(position);
                        removeChoosedContent(model.getLanguageName());
                    }
                }
            }
        });

    }

    /**
     * Reads cached names first; only when the cache gives an empty list does it show a progress
     * dialog and ask the presenter, passing the user's token.
     */
    private void getData(){

        final SystemDefineStringListDataCache listCache = new SystemDefineStringListDataCache(this);

        List<String> dataList = listCache.getDataFromCache(SystemDefineStringListDataCache.USER_GUID_BRANCHED);
         if(dataList.size() == 0){
             showProgressDialog();
             presenter.getSystemDefineBranched(new IViewBase<List<DefineDataModel>>() {
                 @Override
                 public void OnSuccess(List<DefineDataModel> t) {
                     List<String> list = new ArrayList<String>();
                     for(DefineDataModel model:t){
                         list.add(model.getDicName());
                     }
                     // Caching the fetched names lets the next open skip the request.
                     listCache.saveData(SystemDefineStringListDataCache.USER_GUID_BRANCHED,list);
                     initList(list);
                     cancelProgressDialog();
                 }

                 @Override
                 public void OnFailed(String msg) {
                     // On failure initList never runs, so no adapter is set and the screen shows
                     // only the message.
                     cancelProgressDialog();
                     Toast(msg);
                 }
             }, AppContext.getInstance().getUser_token());
         }else{
            initList(dataList);
         }


    }


    /**
     * Removes only the first equal entry; a name that is not in the list leaves it unchanged.
     */
    private void removeChoosedContent(String remove_Language){
        for(int j = 0;j < chooseList.size();j++){
            String language = chooseList.get(j);
            if(remove_Language.equals(language)){
                chooseList.remove(j);
                break;
            }
        }
    }
}
