/*
 * Lets the user pick one or several text options supplied by the calling screen and returns them
 * as a serializable list under the "data" extra. The intent carries the options, any values
 * already chosen, a title, and flags for single choice and for allowing custom entries. chooseList
 * is the single record of the selection: list taps, adapter check callbacks and added custom
 * entries all update it. The title bar's right button, or a tap in single-choice mode, sends it
 * back with RESULT_OK, while the left button closes without a result.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.adapter.CpTypeAdapter;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.dialog.AddTaglDialog;

/**
* function:根据接口返回数据显示可选择的项目
*/
@ContentView(R.layout.activity_select_cptype)
public class User_SelectCpTypeActivity extends BaseActivity{

	@ViewInject(R.id.title)TitleBar titleBar;
	@ViewInject(R.id.list)ListView list;
	@ViewInject(R.id.btn_add)Button btn_add;
	CpTypeAdapter adapter;	//显示选项列表数据适配器
	List<String> chooseList = new ArrayList<String>();//所选择的项目列表
	List<String> showList = new ArrayList<String>();//接口返回的项目显示列表
	List<String> choseBranched = new ArrayList<String>();//上一个页面传来的已选中项目列表
	private AddTaglDialog.Builder builder;//添加自定义标签对话框
	boolean isSingle;//是单选还多选----true为单选   false为多选
	boolean isAgree;//是否允许添加  add
	public final static String PARAMS_KEY="paramsKey";//已经选中标签传递的key
	public final static String SHOWLIST_KEY="showList";//显示标签传递的key
	public final static String ISAGREE_ADD="add";//是否允许添加自定义标签key
	public final static String TITLENAME_KEY="titlename";//标签的标题头
	public final static String SINGLE_PARAMS_KEY="isSign";//是否是单选
	String titleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		isSingle = getIntent().getBooleanExtra(SINGLE_PARAMS_KEY, false);
		isAgree = getIntent().getBooleanExtra(ISAGREE_ADD,false);
		if(isAgree){
			btn_add.setVisibility(View.VISIBLE);
		}else{
			btn_add.setVisibility(View.GONE);
		}
		// The options extra must be present, because initList calls size() on it directly. The
		// pre-selected extra may be absent, which initList treats as nothing chosen.
		showList = (List<String>) getIntent().getSerializableExtra(SHOWLIST_KEY);
		choseBranched = (List<String>) getIntent().getSerializableExtra(PARAMS_KEY);
		titleName=getIntent().getStringExtra(TITLENAME_KEY);
		titleBar.setTitleName(titleName);
		titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
			@Override
			public void RightButtonOnClick(View v) {
				Intent intent = new Intent();
				// Returns the whole current selection, including custom entries added on this
				// screen.
				intent.putExtra("data", (Serializable)chooseList);
				setResult(RESULT_OK,intent);
				finish();
			}
			@Override
			public void LeftButtonOnClick(View v) {
				finish();
			}
		});
		initList(showList);
		btn_add.setOnClickListener(listener);
	}
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// showAddTagDialog creates a fresh builder, so it must run before registerListener and
			// create use that field.
			showAddTagDialog(String.format("添加%s", titleName));
			builder.registerListener(new AddTaglDialog.Builder.OnChangeInfoListener() {
				@Override
				public void onConfixClick(ClearEditText tv) {
					tv.setHint(String.format("请输入要添加的属性"));
					tv.setInputType(InputType.TYPE_CLASS_TEXT);	
				}
			});
			builder.create().show();
		}
	};	
	/**
	 * 添加自定义业务类型对话框
	 * @param text 对话框标题
	 */
	private void showAddTagDialog(String text){
		builder = new AddTaglDialog.Builder(this);
		builder.setTitle(text);
		builder.setPositiveButton("确定",new AddTaglDialog.OnClickListener() {
			@Override
			public void onEmailClick(DialogInterface dialog,int which,String tag) {
				// A custom entry is added already checked, recorded in chooseList and appended to
				// the list view.
				CpTypeAdapter.TypeModel model = new CpTypeAdapter.TypeModel();
				model.setTypeName(tag);
				model.setChecked(true);
				chooseList.add(tag);
				adapter.addData(model);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}	
	private void initList(List<String> strList){
		List<CpTypeAdapter.TypeModel> models = new ArrayList<CpTypeAdapter.TypeModel>();	
		for (int i = 0;i < strList.size(); i++) {			
			String typeName=strList.get(i);
	    	CpTypeAdapter.TypeModel model = new CpTypeAdapter.TypeModel();
	    	model.setChecked(false);
	    	model.setTypeName(typeName);
	    	models.add(model);
		}
		//由上一个页面传过来的已选择的数值添加
		if(choseBranched!=null&&choseBranched.size()>0){
			// All passed-in values are copied first, including ones that are not among the
			// options, because the marking loop below removes entries from choseBranched as it
			// matches them.
			chooseList.addAll(choseBranched);
		}
		//标为已选中
		for(int i = 0;i < models.size(); i++){
			CpTypeAdapter.TypeModel model = models.get(i);
			// Each pre-selected value marks at most one row and is then removed. For example,
			// options [A, B, A] with chosen [A] check only row 0.
			for(int k = 0;choseBranched!=null && k < choseBranched.size(); k++){
				String chosed = choseBranched.get(k);
				if(model.getTypeName().equals(chosed)){
				 model.setChecked(true);
				 choseBranched.remove(k);
				 break;
				}
			}
		}		
		adapter = new CpTypeAdapter(this, models);
		// Keeps chooseList in step when a row's checked state is changed through the adapter's own
		// control rather than a row tap.
		adapter.setCheckChanged(new CpTypeAdapter.CheckChangedListener() {			
			@Override
			public void onChanged(CpTypeAdapter.TypeModel model, boolean isChecked,int position) {
				String branched = model.getTypeName();
				if(isChecked){
					chooseList.add(branched);
				}else{
					//删除多余的选项
				  removeChoosedContent(model.getTypeName());
				}
			}
		});
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Single choice: tapping an unchecked row makes it the only choice and returns at
				// once, while tapping the checked row only clears it and keeps the screen open.
				// Multiple choice: each tap toggles the row and adds or removes its name.
				if(isSingle){
				CpTypeAdapter.TypeModel model = adapter.getItem(position);
				if(!model.isChecked()){
					adapter.singleCheckedItem(position);
					chooseList.clear();
					chooseList.add(model.getTypeName());
					Intent intent = new Intent();
					intent.putExtra("data", (Serializable)chooseList);
					setResult(RESULT_OK,intent);
					finish();
				}else{
					adapter.unCheckedItem(position);
				  removeChoosedContent(model.getTypeName());
				}
			  }else{
				CpTypeAdapter.TypeModel model = adapter.getItem(position);
				if(!model.isChecked()){
					adapter.checkedItem(position);
					chooseList.add(model.getTypeName());
				}else{
					adapter.unCheckedItem(position);
					removeChoosedContent(model.getTypeName());
				   }				
			  }
			}
		});		
	}
	/**
	 * 从已选择列表中删除指定项
	 */
	private void removeChoosedContent(String remove_Language){
		// Removes only the first equal entry, so a name recorded twice is still listed once after
		// one removal.
		for(int j = 0;j < chooseList.size(); j++){
			String language = chooseList.get(j);
			if(remove_Language.equals(language)){
				chooseList.remove(j);
				break;
			}
		}
	}
}
