/*
 * Lets the user narrow a hotel search by brand, facility, topic, star level and price range, then
 * returns the choices to the calling screen. On creation it reads any earlier choices from the
 * launching intent, then fetches four option lists in a fixed chain: brand, then facility, then
 * topic, then star. Each success renders its checkboxes and starts the next request. One progress
 * dialog spans the chain: it opens before the brand request and closes after the star request
 * succeeds or any request fails, which also stops the chain. Confirm copies the checked items into
 * a HotelWhereModel and finishes with RESULT_OK.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.HotelWhereModel;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

@ContentView(R.layout.activity_hotel_scenic_search)
public class Hotel_ScenicSearchActivity extends BaseActivity {

    /**
     * Extra key under which the filled HotelWhereModel is returned to the caller in the result
     * intent.
     */
    public static final String WHERE_KEY = "where";
    /**
     * Extra key the caller uses to pass earlier choices in, so the screen reopens with them
     * checked.
     */
    public static final String SELECT_MODEL_KEY = "selectModel";

    /**
     * Earlier choices from the launching intent; when it is null, the brand, facility, topic and
     * star groups each start with only item 0 checked.
     */
    private HotelWhereModel selectModle;
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.ll_brand)
    LinearLayout ll_brand;
    @ViewInject(R.id.iv_brand)
    ImageView iv_brand;
    @ViewInject(R.id.cbg_brand)
    CheckBoxGroup cbg_brand;
    @ViewInject(R.id.ll_facName)
    LinearLayout ll_facName;
    @ViewInject(R.id.iv_facName)
    ImageView iv_facName;
    @ViewInject(R.id.cbg_FacName)
    CheckBoxGroup cbg_FacName;
    @ViewInject(R.id.ll_topic)
    LinearLayout ll_topic;
    @ViewInject(R.id.iv_topic)
    ImageView iv_topic;
    @ViewInject(R.id.cbg_topic)
    CheckBoxGroup cbg_topic;
    @ViewInject(R.id.ll_star)
    LinearLayout ll_star;
    @ViewInject(R.id.iv_star)
    ImageView iv_star;
    @ViewInject(R.id.cbg_star)
    CheckBoxGroup cbg_star;
    @ViewInject(R.id.btn_confirm)
    Button btn_confirm;
    @ViewInject(R.id.et_low_price)
    EditText et_low_price;
    @ViewInject(R.id.et_high_price)
    EditText et_high_price;

    /**
     * Collapsed height of an option group in pixels, which is 80dp converted for the screen
     * density; closeOrOpenView both compares against it and sets it.
     */
    int height;

    Hotel_SystemPresenter presenter;
    HotelWhereModel where;
    /**
     * Working selection lists: they start as the earlier choices, decide which boxes are
     * pre-checked, and are refilled from the checked boxes on confirm.
     */
    List<String> selectBrandList;
    List<String> facNameSelectList;
    List<String> topicNameSelectList;
    /**
     * Single chosen star name; the star group yields at most one value.
     */
    String selectStar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initData, which already writes to the price fields and sets
        // click listeners on injected views.
        ViewUtils.inject(this);
        initData();
        initTitleBar();
        // Group listeners are registered before the first request starts, and that request chain
        // is what fills the groups.
        onCheckedByFirst();
        // Starts the brand, facility, topic, star loading chain.
        getHotelBrand();
    }

    private void initTitleBar() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            // Reset: unchecks every group and empties both price fields without leaving the
            // screen.
            @Override
            public void RightButtonOnClick(View v) {
                cbg_brand.unAllChecked();
                cbg_FacName.unAllChecked();
                cbg_star.unAllChecked();
                cbg_topic.unAllChecked();
                et_low_price.setText("");
                et_high_price.setText("");
            }

            @Override
            public void LeftButtonOnClick(View v) {
                // Leaves without calling setResult, so the caller gets the default cancelled
                // result and no where model.
                finish();
            }
        });
    }

    private void initData() {
        this.presenter = new Hotel_SystemPresenter();
        this.where = new HotelWhereModel();
        // At density 2.0 this gives 160 pixels.
        height = DensityUtils.dip2px(this, 80);
        selectBrandList = new ArrayList<>();
        facNameSelectList = new ArrayList<>();
        topicNameSelectList = new ArrayList<>();
        // Earlier lists are adopted by reference, so the clear-and-refill in the getSelect methods
        // also changes the lists inside this model.
        selectModle = getIntent().getParcelableExtra(SELECT_MODEL_KEY);
        if(selectModle!=null){
            selectBrandList = selectModle.gethBrand();
            facNameSelectList = selectModle.gethFaceName();
            topicNameSelectList = selectModle.gethTopicName();
            selectStar = selectModle.gethStarlevel();
            String hPrice = selectModle.gethPrice();
            // The stored price is read as "low-high", the form sendData writes; for example
            // "100-300" fills 100 and 300.
            if(!TextUtils.isEmpty(hPrice)){
                String[] priceArr = hPrice.split("-");
                et_low_price.setText(priceArr[0]);
                et_high_price.setText(priceArr[1]);
            }

        }
        // One shared listener serves the four header rows and the confirm button, dispatching on
        // view id.
        ll_brand.setOnClickListener(listener);
        ll_facName.setOnClickListener(listener);
        ll_star.setOnClickListener(listener);
        ll_topic.setOnClickListener(listener);
        btn_confirm.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each header row toggles its own group and arrow icon; ids not listed fall through
            // with no effect.
            switch (v.getId()){
                case R.id.ll_brand:
                    closeOrOpenView(cbg_brand, iv_brand);
                    break;
                case R.id.ll_facName:
                    closeOrOpenView(cbg_FacName, iv_facName);
                    break;
                case R.id.ll_topic:
                    closeOrOpenView(cbg_topic, iv_topic);
                    break;
                case R.id.ll_star:
                    closeOrOpenView(cbg_star, iv_star);
                    break;
                case  R.id.btn_confirm:
                    sendData();
                    break;
            }
        }
    };

    /**
     * Collects every group's checked items into where, attaches it to the result and closes the
     * screen.
     */
    private void sendData() {
        // Each getter rebuilds its value from the boxes checked right now, so unchecking
        // everything gives empty lists and an empty star string.
        selectBrandList = getSelectHotelBrand();
        facNameSelectList = getSelectHotelFacName();
        selectStar = getSelectHotelStar();
        topicNameSelectList = getSelectHotelTopicName();
        // Price is written only when both bounds are non-blank; with either side blank, where's
        // price is left untouched. %S upper-cases its arguments, and "100" with "300" becomes
        // "100-300".
        if(!TextUtils.isEmpty(et_low_price.getText().toString().trim())&&!TextUtils.isEmpty(et_high_price.getText().toString().trim())){
            where.sethPrice(String.format("%S-%S",et_low_price.getText().toString().trim(),et_high_price.getText().toString().trim()));
        }
        where.sethStarlevel(selectStar);
        where.sethFaceName(facNameSelectList);
        where.sethTopicName(topicNameSelectList);
        where.sethBrand(selectBrandList);
        Intent intent = new Intent();
        intent.putExtra(WHERE_KEY, where);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Toggles a group between its collapsed height and full height and swaps the arrow icon to
     * match. A group at or below the collapsed height, for example 160 pixels at density 2, is
     * expanded to WRAP_CONTENT with go_down_ico. A taller one, for example 400 pixels, is clipped
     * back to 160 with go_up_ico. A group not yet laid out reports height 0 and so is expanded.
     * Both branches keep a 10dp bottom margin.
     */
    public void closeOrOpenView(CheckBoxGroup ckb ,ImageView iv){
        if(ckb.getHeight()<=height){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.dip2px(this,10);
            ckb.setLayoutParams(params);
            iv.setImageResource(R.drawable.go_down_ico);
        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height);
            params.bottomMargin = DensityUtils.dip2px(this,10);
            ckb.setLayoutParams(params);
            iv.setImageResource(R.drawable.go_up_ico);
        }
    }

  /**
   * Gives the facility, topic and brand groups the same rule for item 0: a click on it is passed
   * to setCheckedByFirst, while a click on any other position removes the check from item 0. The
   * star group gets no such listener.
   */
  private  void onCheckedByFirst(){
      cbg_FacName.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
          @Override
          public void onChangeClick(int position) {
              if(position==0)
                  cbg_FacName.setCheckedByFirst();
              else
                  cbg_FacName.cancelCheckd(0);
          }
      });
      cbg_topic.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
          @Override
          public void onChangeClick(int position) {
              if(position==0)
                  cbg_topic.setCheckedByFirst();
              else
                  cbg_topic.cancelCheckd(0);
          }
      });
      cbg_brand.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
          @Override
          public void onChangeClick(int position) {
              if(position==0)
                  cbg_brand.setCheckedByFirst();
              else {
                  cbg_brand.cancelCheckd(0);
              }
          }
      });
  }

    /**
     * Last link of the loading chain; its success is the only point where the dialog closes after
     * a full load.
     */
    private void getHotelStar(){
        presenter.getSystem_HotelStar(new IViewBase<List<DefineDataModel>>() {
                                          @Override
                                          public void OnSuccess(List<DefineDataModel> t) {
                                              // The dialog is closed after the boxes are set, and
                                              // also in the failure branch.
                                              showHotelStar(t);
                                              cancelProgressDialog();
                                          }

                                          @Override
                                          public void OnFailed(String msg) {
                                              Toast(msg);
                                              cancelProgressDialog();
                                          }
                                      }
                ,AppContext.getInstance().getUser_token());
    }

    /**
     * Builds the star checkboxes, tagging each with its model so the chosen name can be read back.
     * With an earlier star it checks the item whose name equals it; with none it checks item 0. If
     * the earlier star is not in the fetched list, nothing starts checked.
     */
    private void showHotelStar(final List<DefineDataModel> t) {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        for(int i=0;i<t.size();i++){
            CheckBox ckb = getCheckBox(t.get(i).getDicName());
            ckb.setTag(t.get(i));
            if(!TextUtils.isEmpty(selectStar)) {
                if(selectStar.equals(t.get(i).getDicName())){
                    ckb.setChecked(true);
                }
            }else{
                if (i == 0) {
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_star.setCheckBoxs(cpStypeCheckBoxs);
    }

  /**
   * Returns the name of the first checked star box, or "" when none is checked, and also stores it
   * in selectStar.
   */
  private  String getSelectHotelStar(){
      List<CheckBox> ckbBoxs = cbg_star.getChecked();
      if(ckbBoxs.size()>0){
          selectStar =((DefineDataModel)ckbBoxs.get(0).getTag()).getDicName();
      }else{
          selectStar="";
      }
      return selectStar;
  }

    /**
     * Third link: on success it fills topics and then requests stars; on failure the chain stops
     * here.
     */
    private void getHotelTopicName(){
        presenter.getSystem_HotelTopic(new IViewBase<List<DefineDataModel>>() {
                                          @Override
                                          public void OnSuccess(List<DefineDataModel> t) {
                                              showHotelTopicName(t);
                                              getHotelStar();
                                          }

                                          @Override
                                          public void OnFailed(String msg) {
                                              Toast(msg);
                                              cancelProgressDialog();
                                          }
                                      }
                ,AppContext.getInstance().getUser_token());
    }

    /**
     * Checks every topic whose name appears in topicNameSelectList; a null or empty list instead
     * checks only item 0. Names are compared exactly, so an option whose name changed loses its
     * earlier check.
     */
    private void showHotelTopicName(final List<DefineDataModel> t) {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        for(int i=0;i<t.size();i++){
            CheckBox ckb = getCheckBox(t.get(i).getDicName());
            ckb.setTag(t.get(i));
            if(topicNameSelectList!=null&&topicNameSelectList.size()>0) {
                for(int j=0;j<topicNameSelectList.size();j++){
                    if(topicNameSelectList.get(j).equals(t.get(i).getDicName())){
                        ckb.setChecked(true);
                    }
                }
            }else{
                if (i == 0) {
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_topic.setCheckBoxs(cpStypeCheckBoxs);
    }

    /**
     * Refills topicNameSelectList in place from the checked boxes' tags, creating it if null, and
     * returns that same list object.
     */
    private  List<String> getSelectHotelTopicName(){
        List<CheckBox> ckbBoxs = cbg_topic.getChecked();
        if(topicNameSelectList==null){
            topicNameSelectList = new ArrayList<>();
        }else if(topicNameSelectList.size()>0){
            topicNameSelectList.clear();
        }
        for(int i=0;i<ckbBoxs.size();i++){
            DefineDataModel dataModel = (DefineDataModel)ckbBoxs.get(i).getTag();
            topicNameSelectList.add(dataModel.getDicName());
        }
        return topicNameSelectList;
    }

    /**
     * Second link: on success it fills facilities and then requests topics.
     */
    private void getHotelFacName(){
        presenter.getSystem_HotelFacName(new IViewBase<List<DefineDataModel>>() {
                                           @Override
                                           public void OnSuccess(List<DefineDataModel> t) {
                                               showHotelFacName(t);
                                               getHotelTopicName();
                                           }

                                           @Override
                                           public void OnFailed(String msg) {
                                               Toast(msg);
                                               cancelProgressDialog();
                                           }
                                       }
                ,AppContext.getInstance().getUser_token());
    }

    /**
     * Same pre-check rule as for topics, against facNameSelectList: matching names are checked,
     * otherwise item 0 alone.
     */
    private void showHotelFacName(final List<DefineDataModel> t) {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        for(int i=0;i<t.size();i++){
            CheckBox ckb = getCheckBox(t.get(i).getDicName());
            ckb.setTag(t.get(i));
            if(facNameSelectList!=null&&facNameSelectList.size()>0) {
                for(int j=0;j<facNameSelectList.size();j++){
                    if(facNameSelectList.get(j).equals(t.get(i).getDicName())){
                        ckb.setChecked(true);
                    }
                }
            }else{
                if (i == 0) {
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_FacName.setCheckBoxs(cpStypeCheckBoxs);
    }

    /**
     * Rebuilds facNameSelectList from the checked facility boxes, reusing the existing list and
     * creating one only if null.
     */
    private List<String> getSelectHotelFacName(){
        List<CheckBox> ckbBoxs = cbg_FacName.getChecked();
        if(facNameSelectList==null){
            facNameSelectList = new ArrayList<>();
        }else if(facNameSelectList.size()>0){
            facNameSelectList.clear();
        }
        for(int i=0;i<ckbBoxs.size();i++){
            DefineDataModel dataModel = (DefineDataModel)ckbBoxs.get(i).getTag();
            facNameSelectList.add(dataModel.getDicName());
        }
        return facNameSelectList;
    }

   /**
    * First link of the loading chain, and the only one that opens the progress dialog.
    */
   private void getHotelBrand(){
       showProgressDialog();
       presenter.getSystem_HotelBrand(new IViewBase<List<DefineDataModel>>() {
                                         @Override
                                         public void OnSuccess(List<DefineDataModel> t) {
                                             showHotelBrand(t);
                                             getHotelFacName();
                                         }

                                         @Override
                                         public void OnFailed(String msg) {
                                             Toast(msg);
                                             cancelProgressDialog();
                                         }
                                     }
               ,AppContext.getInstance().getUser_token());
   }

   /**
    * Same pre-check rule, against selectBrandList; with no earlier brands only item 0 starts
    * checked.
    */
   private void showHotelBrand(List<DefineDataModel> t) {
       List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
       for(int i=0;i<t.size();i++){
           CheckBox ckb = getCheckBox(t.get(i).getDicName());
           ckb.setTag(t.get(i));
           if(selectBrandList!=null&&selectBrandList.size()>0) {
               for(int j=0;j<selectBrandList.size();j++){
                   if(selectBrandList.get(j).equals(t.get(i).getDicName())){
                       ckb.setChecked(true);
                   }
               }
           }else{
               if (i == 0) {
                   ckb.setChecked(true);
               }
           }
           cpStypeCheckBoxs.add(ckb);
       }
       cbg_brand.setCheckBoxs(cpStypeCheckBoxs);
   }

    /**
     * Rebuilds selectBrandList from the checked brand boxes; the returned list is the field
     * itself, which sendData then stores in where.
     */
    private List<String> getSelectHotelBrand(){
        List<CheckBox> ckbBoxs = cbg_brand.getChecked();
        if(selectBrandList==null){
            selectBrandList = new ArrayList<>();
        }else if(selectBrandList.size()>0){
            selectBrandList.clear();
        }
        for(int i=0;i<ckbBoxs.size();i++){
            DefineDataModel dataModel = (DefineDataModel)ckbBoxs.get(i).getTag();
            selectBrandList.add(dataModel.getDicName());
        }
        return selectBrandList;
    }

   /**
    * Builds one label-style checkbox; the parameter becomes its visible text, not its tag, which
    * callers set separately to the data model.
    */
   @SuppressWarnings("deprecation")
    private CheckBox getCheckBox(String tag){
       int paddingH = DensityUtils.dip2px(this, 10);
       int paddingV = DensityUtils.dip2px(this,2);
       int topM = DensityUtils.dip2px(this,3);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        // Resources.getColorStateList(int) is deprecated on newer API levels, hence the
        // suppression on this method.
        ColorStateList csl=getResources().getColorStateList(R.color.text_color_white_black_selector);
        if(csl!=null)
            ckb.setTextColor(csl);
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingH;
        params.topMargin = topM;
        params.bottomMargin = topM;
        ckb.setLayoutParams(params);
        // The size is in scaled pixels, the unit setTextSize(float) uses by default.
        ckb.setTextSize(12);
        ckb.setText(tag);
       return ckb;
   }
}
