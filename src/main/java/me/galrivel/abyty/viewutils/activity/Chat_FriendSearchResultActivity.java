/*
 * Searches for users by typed text and shows the results as a paged list. Tapping the search
 * label, or pressing the keyboard's search or Enter key, checks that the text is not blank, hides
 * the keyboard and starts the pull-to-refresh view. The refresh callback resets the page to 1 and
 * queries the presenter, while load-more queries the next page. Results are appended to the
 * adapter, and a header shows an empty-results message when the first page is empty. Tapping a row
 * opens the user detail screen for that user's id.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FriendSearchResultAdapter;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/**
 * 好友搜索结果
 */
public class Chat_FriendSearchResultActivity
        extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat_friend_serch);
        initView();
        initData();
        initRefreshView();
    }

    protected ClearEditText etContent;
    protected LinearLayout llSearch;
    protected TextView tvSearch;
    protected ListView lvFriend;
    protected XRefreshView xRefreshView;
    FriendSearchResultAdapter adapter;
    /**
     * An empty filter model, created once in initData and passed unchanged with every search
     * request.
     */
    UserRegisterModel where;
    Message_NoContentHeadView headView;
    RongChatPresenter presenter;
    /**
     * Page number sent with the next request; reset to 1 on refresh and advanced by one after each
     * successful response.
     */
    protected int pageNum = 1;

    private void initView() {
        etContent = (ClearEditText) findViewById(R.id.et_content);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        lvFriend = (ListView) findViewById(R.id.lv_friend);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshView);
    }

    private void initData() {
        where = new UserRegisterModel();
        headView = new Message_NoContentHeadView(this);
        presenter = new RongChatPresenter();
        //获取焦点
        etContent.requestFocus();
        etContent.setFocusable(true);

        // Focus is requested first, then a Timer task shows the keyboard 300 ms later rather than
        // immediately.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtils.showSoftInput(etContent);
            }
        }, 300);
        headView.setMessage("暂无搜索结果");
        // The header is added before setAdapter and marked not selectable, so the list wraps the
        // adapter with the header at position 0 and taps on the empty-message row do nothing.
        lvFriend.addHeaderView(headView, null, false);
        lvFriend.setHeaderDividersEnabled(false);
        tvSearch.setOnClickListener(listener);
        lvFriend.setOnItemClickListener(itemListener);
        adapter = new FriendSearchResultAdapter(this);
        lvFriend.setAdapter(adapter);
        etContent.setOnEditorActionListener(editorActionListener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blank input only shows a toast; a valid query goes through startRefresh so the
            // refresh callback, not this click, resets paging and fetches.
            if (isCheckValue()) {
                AppUtils.hiddenSoftInput(Chat_FriendSearchResultActivity.this, etContent);
                xRefreshView.startRefresh();
            }
        }
    };
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // The event is null for plain IME actions, hence the check before reading the key
            // code. Any search or Enter press is reported as handled even when the text is blank,
            // so the editor's default action never runs for it.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (isCheckValue()) {
                    AppUtils.hiddenSoftInput(Chat_FriendSearchResultActivity.this, etContent);
                    xRefreshView.startRefresh();
                }
                handled = true;
            }
            return handled;
        }
    };

    //检查搜索条件是否为空
    private boolean isCheckValue() {
        boolean result = true;
        // Trimming makes whitespace-only input count as empty.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            Toast("搜索条件不能为空");
            result = false;
        }
        return result;
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // parent.getAdapter() returns the header-wrapping adapter, so getItem(position)
            // already skips the header row; using the inner adapter with this position would
            // select the wrong row.
            FriendVertifyModel model = (FriendVertifyModel) (parent.getAdapter()).getItem(position);
            Intent intent = new Intent(Chat_FriendSearchResultActivity.this, ChatUserDetialActivity.class);
            intent.putExtra(ChatUserDetialActivity.USERID_KEY,model.getUserId());
            startActivity(intent);
        }
    };

    private void initRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down or a new search restarts from the first page so the success callback
                // clears the old rows.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more keeps pageNum, which the previous success already advanced to the next
                // page.
                getData();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void getData() {
        // The text is sent untrimmed, together with the current pageNum and the shared filter
        // model.
        presenter.getFriendSerchResult(new IViewBase<List<FriendVertifyModel>>() {
                                           @Override
                                           public void OnSuccess(List<FriendVertifyModel> friendVertifyModels) {
                                               // Page 1 replaces the list and toggles the
                                               // empty-results header; later pages keep existing
                                               // rows and only toast when nothing more came back.
                                               if (pageNum == 1) {
                                                   adapter.clear();
                                                   if (friendVertifyModels != null && friendVertifyModels.size() > 0) {
                                                       headView.hideHeadView();
                                                   } else {
                                                       headView.showHeadView();
                                                   }
                                               } else {
                                                   if (friendVertifyModels == null || friendVertifyModels.size() <= 0) {
                                                       Toast("暂无更多数据..");
                                                   }
                                               }
                                               adapter.addAll(friendVertifyModels);
                                               adapter.notifyDataSetChanged();
                                               // Example: the first search sends page 1 and leaves
                                               // pageNum at 2; the next load-more sends 2 and
                                               // leaves 3. An empty later page still advances the
                                               // counter.
                                               pageNum++;
                                               // Both stop calls run because either a refresh or a
                                               // load-more may have triggered this request.
                                               xRefreshView.stopLoadMore();
                                               xRefreshView.stopRefresh();
                                           }

                                           @Override
                                           public void OnFailed(String msg) {
                                               // pageNum is left unchanged on failure, so the next
                                               // attempt requests the same page again.
                                               ToastUtils.getInstance(getApplicationContext()).showError("搜索失败:" + msg);
                                               xRefreshView.stopLoadMore();
                                               xRefreshView.stopRefresh();
                                           }
                                       }

                , AppContext.getInstance().getUser_token(), etContent.getText().toString(), pageNum, where);
    }
}
