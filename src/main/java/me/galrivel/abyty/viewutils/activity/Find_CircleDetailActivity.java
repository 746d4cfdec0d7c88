/*
 * Shows one circle's detail in Find_CircleDetailFragment with a Discuss_CommonInputView below it,
 * and passes data both ways between them. The circle id comes from the CIRCLE_ID_KEY extra or,
 * failing that, from the first entry of the push params list. onCreate resolves the id and the
 * FragmentManager before it builds the fragment and the input view. The fragment's discuss
 * callback opens the input with the chosen model, and a successful post is handed back to the
 * fragment.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.control.Discuss_CommonInputView;
import me.galrivel.abyty.viewutils.fragment.Find_CircleDetailFragment;

@ContentView(R.layout.activity_find_circle_detail)
public class Find_CircleDetailActivity extends BaseFragmentActivity {
	private FragmentManager fm;
	@ViewInject(R.id.ll_root)
	LinearLayout ll_root;
	@ViewInject(R.id.ll_inputView)
	protected LinearLayout llInputView;
	Find_CircleDetailFragment detailFragment;
	// 其他跳转到此界面时,使用此key值
	public static final String CIRCLE_ID_KEY = "circleId";
	String circleId;
	Discuss_CommonInputView inputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		addFragment();
		initInputView();
	}

	private void initData() {
		fm = getSupportFragmentManager();
		circleId = getIntent().getStringExtra(CIRCLE_ID_KEY);
		if (TextUtils.isEmpty(circleId)) {
			// This is an unchecked cast: an extra that is not a List throws ClassCastException,
			// and a missing or empty list leaves circleId null or empty.
			List<String> paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
			if (paramsObj != null && paramsObj.size() > 0) {
				circleId = paramsObj.get(0);
			}
		}
		registerLayoutChangeListener(ll_root);
	}

	@Override
	protected void onKeyboardDown() {
		super.onKeyboardDown();
		// Closes the comment input when BaseFragmentActivity reports that the keyboard went down;
		// inputView is assigned during onCreate.
		inputView.hideInputView();
	}

	private void initInputView() {
		inputView = new Discuss_CommonInputView(this);
		llInputView.addView(inputView);
		inputView.setDiscussCid(circleId);
		inputView.setDisucssType(DiscussCommenModel.TYPE_CIRCLE);
		inputView.registerDiscussListener(new Discuss_CommonInputView.OnDiscussSuccessListener() {
			@Override
			public void onDiscussSuccess(DiscussCommenModel model) {
				detailFragment.updataDisucssInfo(model);
			}
		});
	}

	private void addFragment() {
		detailFragment = new Find_CircleDetailFragment(circleId);
		// commit() schedules the transaction instead of running it at once; the listener
		// registered next uses inputView, which initInputView assigns right after this method.
		fm.beginTransaction().replace(R.id.fl_detail, detailFragment).commit();
		detailFragment.registerDisucssListener(new Find_CircleDetailFragment.OnDisucssListner() {
			@Override
			public void onDisucss(DiscussCommenModel model) {
				inputView.setDiscussModel(model);
				inputView.showInputView();
			}

			@Override
			public void onLoadSuccess(String targeContent) {
				inputView.setOrgContent(targeContent);
			}
		});
	}
}
