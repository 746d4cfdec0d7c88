/*
 * Loads country zone codes from the server and gives each entry its full pinyin and its initials.
 * It then sorts the entries with a pinyin comparator and lists them, with a side letter bar for
 * jumping and a text box for filtering. Tapping a row returns that entry's zone code under
 * PHONE_CODE with RESULT_OK and closes the screen. The adapter and every listener are set up only
 * after the load succeeds, so if it fails the list stays empty and no adapter exists.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ZonCodeInfo;
import me.galrivel.abyty.presenter.NewSystemPresent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.pingyin.CharacterParser;
import me.galrivel.abyty.viewutils.control.sortlistview.PhoneCodePinyinComparator;
import me.galrivel.abyty.viewutils.control.sortlistview.PhoneCodeSortAdapter;
import me.galrivel.abyty.viewutils.control.sortlistview.SideBar;

public class NcHotel_PhoneCodeActivity extends BaseActivity {
	/** 国家区号码集合 */
	public List<ZonCodeInfo> zonCodeInfos;
	/** 输入框 */
	protected ClearEditText mClearEditText;

	protected SideBar sideBar;
	protected TextView dialog;
	protected ListView sortListView;
	protected PhoneCodeSortAdapter adapter;
	private PhoneCodePinyinComparator pinyinComparator;
	public static final String PHONE_CODE = "phoneCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nchotel_phone_code);
		initView();
		getData();
	}

	private void initView() {
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		zonCodeInfos = new ArrayList<ZonCodeInfo>();
	}

	private void getData() {
		showProgressDialog("正在加载...");
		NewSystemPresent present = new NewSystemPresent();
		present.getZoneCode(new IViewBase<List<ZonCodeInfo>>() {

			@Override
			public void OnSuccess(List<ZonCodeInfo> data) {

				// Each entry is enriched before it is stored, because filterData and the
				// comparator rely on getLetter and getJp being set.
				for (ZonCodeInfo info : data) {
					CharacterParser caCharacterParser = new CharacterParser();
					String pinyin = caCharacterParser.getSellingWithPolyphone(info.getCountryName());
					String py = caCharacterParser.getSimpleSellingPolyphone(info.getCountryName());
					info.setLetter(pinyin);
					info.setJp(py);
					zonCodeInfos.add(info);
				}
				// This must run after the loop, since it sorts zonCodeInfos and builds the adapter
				// from it.
				initData();
				cancelProgressDialog();
			}

			@Override
			public void OnFailed(String msg) {
				cancelProgressDialog();
				Toast(msg);
			}
		}, AppContext.getInstance().getUser_token());

	}

	private void initData() {
		pinyinComparator = new PhoneCodePinyinComparator();

		// 设置右侧触摸监听
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				ZonCodeInfo info = (ZonCodeInfo) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra(PHONE_CODE, info.getZoneCode());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		Collections.sort(zonCodeInfos, pinyinComparator);
		adapter = new PhoneCodeSortAdapter(this, zonCodeInfos);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void filterData(String filterStr) {
		List<ZonCodeInfo> filterDataList = new ArrayList<ZonCodeInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses the master list itself, not a copy, so the sort below sorts
			// zonCodeInfos in place again. It is already sorted, so its order stays the same.
			filterDataList = zonCodeInfos;
		} else {
			filterDataList.clear();
			for (ZonCodeInfo sortModel : zonCodeInfos) {
				String name = sortModel.getCountryName();
				String code = sortModel.getZoneCode();
				// A row is kept if the name contains the text (case-sensitive), if the full pinyin
				// or the initials start with it ignoring case, or if the zone code contains it.
				// Typing "a" therefore keeps any entry whose pinyin or initials start with "A" or
				// "a", because both sides are upper-cased.
				if (name.indexOf(filterStr.toString()) != -1 || sortModel.getLetter().toUpperCase().startsWith(filterStr.toString().toUpperCase()) || sortModel.getJp().toUpperCase().startsWith(filterStr.toString().toUpperCase()) || code.indexOf(filterStr.toString()) != -1 || code.startsWith(filterStr.toString())) {
					filterDataList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDataList, pinyinComparator);
		// Sorting the filtered list keeps the side bar's letter positions consistent with what the
		// adapter shows.
		adapter.updateListView(filterDataList);
	}
}
