package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.IViewBaseTwo;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.FirstPageFindNumCache;
import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.data.model.MessageCustomModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.broadcastreceiver.FriendVertifyReceive;
import me.galrivel.abyty.viewutils.broadcastreceiver.GllNewsBroadcastReceiver;
import me.galrivel.abyty.viewutils.broadcastreceiver.IBroadcastListener;
import me.galrivel.abyty.viewutils.broadcastreceiver.MessagePushedReceiver;
import me.galrivel.abyty.viewutils.broadcastreceiver.ReceiveListener;
import me.galrivel.abyty.viewutils.broadcastreceiver.TipsBroadcastReceiver;
import me.galrivel.abyty.viewutils.fragment.PubDemand_SlelectTypeFragment;
import me.galrivel.abyty.viewutils.fragment.User_CenterFragment;
import me.galrivel.abyty.viewutils.fragment.User_CenterGroupFragment;
import me.galrivel.abyty.viewutils.fragment.User_CenterHotelFragment;
import me.galrivel.abyty.viewutils.fragment.User_CenterLocalFragment;
import me.galrivel.abyty.viewutils.fragment.User_CenterScenicFragment;
import me.galrivel.abyty.viewutils.fragment.User_CenterTicketFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.Find_CircleFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.Find_DemandFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.Find_OverPlusFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.FirstPage_MessageFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.GroupMainFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.HotelMainFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.LocalMainFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.ScenicMainFragment;
import me.galrivel.abyty.viewutils.fragment.firstpage.TicketMainFragment;
import me.galrivel.abyty.viewutils.utils.autoUpdate.UpdateAgent;

/**
 * 主界面. Four bottom menus: 首页 (the home page of the user's business type), 消息, 发现 (询价,
 * 尾单 and 圈子, switched at the top) and 我的 (the user centre of the business type). Each page is
 * created when first shown and then kept, hidden while another page shows.
 * A deep link ("action") or a push message ("actionParams") handed over at start opens its screen
 * on top.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity {

    /**
     * Compared with a push message's action path in goActionActivity, so a push that points at
     * this screen opens nothing on top.
     */
    public static final String MAIN_ACTION = "me.galrivel.abyty.viewutils.activity.mainactivity";

    @ViewInject(R.id.rg_find)
    RadioGroup rg_find;
    @ViewInject(R.id.tv_firstPage)
    TextView tv_firstPage;
    @ViewInject(R.id.tv_message)
    TextView tv_message;
    @ViewInject(R.id.tv_find)
    TextView tv_find;
    @ViewInject(R.id.tv_findNum)
    TextView tv_findNum;
    @ViewInject(R.id.tv_me)
    TextView tv_me;

    /**
     * Cached pages, built on first show and cleared together by clearFragments. mContent is the
     * page currently shown; it is null before the first switch and after clearFragments.
     */
    Fragment firstPageFragment;
    FirstPage_MessageFragment messageFragment;
    Fragment demandFragment;
    Find_OverPlusFragment overPlusFragment;
    Find_CircleFragment circleFragment;
    Fragment userCenterFragment;
    Fragment mContent;

    /**
     * 发现页当前显示的条目 (R.id.rb_demand, rb_overplus or rb_circle), kept while other menus show.
     */
    int findCheckedId = R.id.rb_demand;

    /**
     * Holds the counts of new demands ("select") and leftovers ("overplus"); showFindNum adds them
     * for the 发现 badge.
     */
    FirstPageFindNumCache findNumCache;
    MsgCasheHelper msgCasheHelper;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    TipsBroadcastReceiver tipsReceiver;
    GllNewsBroadcastReceiver gllNewsReceiver;
    MessagePushedReceiver msgPushedReceiver;
    FriendVertifyReceive friendVertifyReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initMenu and the page calls, which use the injected views.
        ViewUtils.inject(this);
        if (savedInstanceState != null) {
            // After recreation the page fields are null, so restored pages would otherwise sit
            // under newly built ones in the same container.
            removeRestoredPages();
        }
        // Both helpers are created before registerReceivers and showFindNum, which use them.
        findNumCache = new FirstPageFindNumCache(this);
        msgCasheHelper = new MsgCasheHelper(this);
        initMenu();
        registerReceivers();
        showFirstPage();
        showFindNum();
        // 自动检查更新; the user centres read the result from UpdateAgent.hasNewVerson.
        new UpdateAgent(this).autoUpdate(new UpdateAgent.NewVersionCheckListener() {
            // The result is left to UpdateAgent; nothing is done with it here.
            @Override
            public void onResult(int result) {
            }
        });
        if (savedInstanceState == null) {
            // Only on a fresh start, so recreating the activity does not open the deep link or
            // push screen a second time.
            goActionActivity();
        }
    }

    /**
     * Pages restored by the fragment manager are dropped; the pages are built again as they show.
     */
    private void removeRestoredPages() {
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        // The fragment manager can return null when it holds no fragments.
        if (restored == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : restored) {
            // Only pages inside the content container are removed; any other restored fragment
            // stays.
            if (fragment != null && fragment.getId() == R.id.fl_content) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void initMenu() {
        tv_firstPage.setOnClickListener(menuListener);
        tv_message.setOnClickListener(menuListener);
        tv_find.setOnClickListener(menuListener);
        tv_me.setOnClickListener(menuListener);
        rg_find.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored before showFindContent runs, because that method reads findCheckedId and
                // not the group.
                findCheckedId = checkedId;
                // While another menu shows, the choice is only kept for the next visit.
                if (rg_find.getVisibility() == View.VISIBLE) {
                    showFindContent();
                }
            }
        });
    }

    View.OnClickListener menuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each bottom menu maps to its show method; other ids do nothing.
            switch (v.getId()) {
                case R.id.tv_firstPage:
                    showFirstPage();
                    break;
                case R.id.tv_message:
                    showMessage();
                    break;
                case R.id.tv_find:
                    showFind();
                    break;
                case R.id.tv_me:
                    showUserCenter();
                    break;
            }
        }
    };

    /**
     * 打开启动时带入的界面. "action" is the deep link list [action, url, checkIn, checkOut,
     * hotelId, collectId]: its first item is the intent action and the rest go on as "params".
     * "actionParams" is a push message whose params are opened through PushMsgGoActivityHandler,
     * unless they only point back at this screen.
     */
    private void goActionActivity() {
        // Example: ["X","u","in","out","h","c"] starts action "X" with params
        // ["u","in","out","h","c"]. A list with only an action passes empty params.
        List<String> actions = (List<String>) getIntent().getSerializableExtra("action");
        if (actions != null && actions.size() > 0) {
            Intent intent = new Intent();
            intent.setAction(actions.get(0));
            // The sublist is copied into an ArrayList because a subList view is not Serializable.
            intent.putExtra(PushMsgGoActivityHandler.PARAMS, (Serializable) new ArrayList<>(actions.subList(1, actions.size())));
            startActivity(intent);
        }
        // Checked separately from "action", so an intent carrying both opens two screens.
        MessageCustomModel customMsg = (MessageCustomModel) getIntent().getSerializableExtra("actionParams");
        if (customMsg != null && customMsg.getActionParams() != null
                && !MAIN_ACTION.equals(customMsg.getActionParams().getActionPath())) {
            Intent intent = PushMsgGoActivityHandler.getActivityIntent(customMsg.getMsgType(), customMsg.getActionParams());
            startActivity(intent);
        }
    }

    /**
     * 首页：由用户类型决定
     */
    private void showFirstPage() {
        // Built once. The branch is picked by the user type from getCpBtype.
        if (firstPageFragment == null) {
            // Types "20" to "50" each get their own home page, wired so that its "more demand"
            // event jumps to the demand list. Any other value, "10" or "", gets GroupMainFragment,
            // with no such listener.
            switch (getCpBtype()) {
                case "20":
                    LocalMainFragment localMainFragment = new LocalMainFragment();
                    localMainFragment.registerMoreDemandListener(new LocalMainFragment.OnReadMoreDemandListener() {
                        @Override
                        public void onMoreDemand() {
                            showMoreDemand();
                        }
                    });
                    firstPageFragment = localMainFragment;
                    break;
                case "30":
                    TicketMainFragment ticketMainFragment = new TicketMainFragment();
                    ticketMainFragment.registerMoreDemandListener(new TicketMainFragment.OnReadMoreDemandListener() {
                        @Override
                        public void onMoreDemand() {
                            showMoreDemand();
                        }
                    });
                    firstPageFragment = ticketMainFragment;
                    break;
                case "40":
                    HotelMainFragment hotelMainFragment = new HotelMainFragment();
                    hotelMainFragment.registerMoreDemandListener(new HotelMainFragment.OnReadMoreDemandListener() {
                        @Override
                        public void onMoreDemand() {
                            showMoreDemand();
                        }
                    });
                    firstPageFragment = hotelMainFragment;
                    break;
                case "50":
                    ScenicMainFragment scenicMainFragment = new ScenicMainFragment();
                    scenicMainFragment.registerMoreDemandListener(new ScenicMainFragment.OnReadMoreDemandListener() {
                        @Override
                        public void onMoreDemand() {
                            showMoreDemand();
                        }
                    });
                    firstPageFragment = scenicMainFragment;
                    break;
                default:
                    // 组团社 ("10")
                    firstPageFragment = new GroupMainFragment();
                    break;
            }
        }
        // The 发现 tabs belong only to that menu, so every other menu hides them.
        rg_find.setVisibility(View.GONE);
        selectMenu(tv_firstPage);
        switchContent(firstPageFragment);
    }

    private void showMessage() {
        if (messageFragment == null) {
            messageFragment = new FirstPage_MessageFragment();
            // Called after messageFragment is set, because the callback drops the result while the
            // field is null.
            getFriendVerifyNum();
        }
        rg_find.setVisibility(View.GONE);
        selectMenu(tv_message);
        switchContent(messageFragment);
    }

    private void showFind() {
        // The tabs are made visible before showFindContent, so later tab changes switch pages
        // directly.
        rg_find.setVisibility(View.VISIBLE);
        selectMenu(tv_find);
        showFindContent();
    }

    /**
     * 首页“更多询价”：发现页的询价列表
     */
    private void showMoreDemand() {
        // From 首页 the tabs are hidden, so this check only stores rb_demand, and showFind then
        // shows the demand list. If rb_demand is already checked, no change event fires, and
        // findCheckedId still holds it.
        rg_find.check(R.id.rb_demand);
        showFind();
    }

    /**
     * Shows the 发现 entry checked at the top: 询价 (a group agency publishes its demands, the
     * other types read the demands), 尾单 or 圈子.
     */
    private void showFindContent() {
        // Any id other than overplus and circle, including rb_demand, shows the demand page.
        switch (findCheckedId) {
            case R.id.rb_overplus:
                if (overPlusFragment == null) {
                    overPlusFragment = new Find_OverPlusFragment();
                    // The listener is attached once, when the page is first made.
                    overPlusFragment.registerDemandRefreshListener(new Find_OverPlusFragment.OnOverplusRefreshListener() {
                        @Override
                        public void onOverplusRefresh() {
                            // The list now holds the new leftovers, so their count is cleared.
                            findNumCache.clearNumByKey("overplus");
                            showFindNum();
                        }
                    });
                }
                switchContent(overPlusFragment);
                break;
            case R.id.rb_circle:
                if (circleFragment == null) {
                    circleFragment = new Find_CircleFragment();
                    circleFragment.registerCircleRefreshListener(new Find_CircleFragment.CircleRefreshListener() {
                        @Override
                        public void onCircleRefresh() {
                            // The cache keeps no count of new circle posts; the menu's count is shown again.
                            showFindNum();
                        }
                    });
                }
                switchContent(circleFragment);
                break;
            default:
                if (demandFragment == null) {
                    demandFragment = getDemandFragment();
                }
                switchContent(demandFragment);
                break;
        }
    }

    private Fragment getDemandFragment() {
        // A group agency ("10") gets the publish page; every other type gets the demand list. Both
        // clear the "select" count and refresh the badge.
        if ("10".equals(getCpBtype())) {
            PubDemand_SlelectTypeFragment pubDemandFragment = new PubDemand_SlelectTypeFragment();
            pubDemandFragment.registerClearNumListener(new PubDemand_SlelectTypeFragment.OnClearNumCacheListener() {
                @Override
                public void onClearNum() {
                    findNumCache.clearNumByKey("select");
                    showFindNum();
                }
            });
            return pubDemandFragment;
        }
        Find_DemandFragment findDemandFragment = new Find_DemandFragment();
        findDemandFragment.registerDemandRefreshListener(new Find_DemandFragment.OnDemandRefreshListener() {
            @Override
            public void onDemandRefresh() {
                // The list now holds the new demands, so their count is cleared.
                findNumCache.clearNumByKey("select");
                showFindNum();
            }
        });
        return findDemandFragment;
    }

    /**
     * 我的：由用户类型决定
     */
    private void showUserCenter() {
        // Types "10" to "50" each get their own user centre, wired to clearFragments. Any other
        // value gets User_CenterFragment, which has no clear listener.
        if (userCenterFragment == null) {
            switch (getCpBtype()) {
                case "10":
                    User_CenterGroupFragment groupFragment = new User_CenterGroupFragment();
                    groupFragment.registerClearListener(new User_CenterGroupFragment.onClearListener() {
                        @Override
                        public void onClearFragment() {
                            clearFragments();
                        }
                    });
                    userCenterFragment = groupFragment;
                    break;
                case "20":
                    User_CenterLocalFragment localFragment = new User_CenterLocalFragment();
                    localFragment.registerClearListener(new User_CenterLocalFragment.onClearListener() {
                        @Override
                        public void onClearFragment() {
                            clearFragments();
                        }
                    });
                    userCenterFragment = localFragment;
                    break;
                case "30":
                    User_CenterTicketFragment ticketFragment = new User_CenterTicketFragment();
                    ticketFragment.registerClearListener(new User_CenterTicketFragment.onClearListener() {
                        @Override
                        public void onClearFragment() {
                            clearFragments();
                        }
                    });
                    userCenterFragment = ticketFragment;
                    break;
                case "40":
                    User_CenterHotelFragment hotelFragment = new User_CenterHotelFragment();
                    hotelFragment.registerClearListener(new User_CenterHotelFragment.onClearListener() {
                        @Override
                        public void onClearFragment() {
                            clearFragments();
                        }
                    });
                    userCenterFragment = hotelFragment;
                    break;
                case "50":
                    User_CenterScenicFragment scenicFragment = new User_CenterScenicFragment();
                    scenicFragment.registerClearListener(new User_CenterScenicFragment.onClearListener() {
                        @Override
                        public void onClearFragment() {
                            clearFragments();
                        }
                    });
                    userCenterFragment = scenicFragment;
                    break;
                default:
                    userCenterFragment = new User_CenterFragment();
                    break;
            }
        }
        // Hides the 发现 tabs, as for every non-find menu.
        rg_find.setVisibility(View.GONE);
        selectMenu(tv_me);
        switchContent(userCenterFragment);
    }

    /**
     * The user's info changed, or another user signed in (who may be of another type): every page
     * is dropped and built again, starting with 首页.
     */
    private void clearFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment[] fragments = {firstPageFragment, messageFragment, demandFragment, overPlusFragment,
                circleFragment, userCenterFragment};
        for (Fragment fragment : fragments) {
            // Only pages already added are removed; a page built but never shown has nothing to
            // remove.
            if (fragment != null && fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        // With the fields and mContent null, the next switchContent only adds. It does not try to
        // hide a page that was just removed, and every page is rebuilt for the possibly new user
        // type.
        firstPageFragment = null;
        messageFragment = null;
        demandFragment = null;
        overPlusFragment = null;
        circleFragment = null;
        userCenterFragment = null;
        mContent = null;
        findCheckedId = R.id.rb_demand;
        // The tabs are hidden here, so this only stores rb_demand through the listener;
        // showFirstPage then builds the new home page.
        rg_find.check(R.id.rb_demand);
        showFirstPage();
    }

    /**
     * The first call only adds. Later calls hide the current page, then add the target or show it
     * if it is already added. Switching to the current page does nothing.
     */
    private void switchContent(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mContent == null) {
            // The first page is added without hiding anything, since nothing is shown yet.
            transaction.add(R.id.fl_content, to, to.getClass().getName()).commitAllowingStateLoss();
        } else if (mContent != to) {
            // Example: 首页, then 消息, then 首页. The first step adds 首页; the second hides 首页 and adds
            // 消息; the third hides 消息 and shows 首页 again.
            if (!to.isAdded()) {
                transaction.hide(mContent).add(R.id.fl_content, to, to.getClass().getName()).commitAllowingStateLoss();
            } else {
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }
        }
        // Set even when nothing changed, keeping mContent equal to the page on screen.
        mContent = to;
    }

    /**
     * 底部菜单：选中的菜单显示按下的图标与绿色文字
     */
    private void selectMenu(TextView selected) {
        setMenu(tv_firstPage, "ai_you_ico", selected);
        setMenu(tv_message, "menu_xunmi", selected);
        setMenu(tv_find, "find_ico", selected);
        setMenu(tv_me, "menu_me", selected);
    }

    /**
     * The icons come from AppContext.MenuButtonBackground, which already gave them their bounds,
     * e.g. "find_ico_press" and "find_ico_normal".
     */
    private void setMenu(TextView menu, String iconKey, TextView selected) {
        // Compared by reference; exactly one menu matches the selected view.
        boolean isSelected = menu == selected;
        // The key is the prefix plus "_press" or "_normal", e.g. "menu_me_press". A missing key
        // gives null, which leaves the menu without a top icon.
        Drawable icon = AppContext.getInstance().MenuButtonBackground.get(iconKey + (isSelected ? "_press" : "_normal"));
        menu.setCompoundDrawables(null, icon, null, null);
        // The selected state lets state-based resources on the menu change with the selection.
        menu.setSelected(isSelected);
    }

    /**
     * 发现菜单上的提示数：新的询价与尾单之和, hidden at 0.
     */
    private void showFindNum() {
        // Example: 3 new demands and 2 new leftovers show "5"; 0 and 0 hide the badge.
        int num = findNumCache.getSelectNum() + findNumCache.getOverplusNum();
        if (num > 0) {
            tv_findNum.setText(String.valueOf(num));
            tv_findNum.setVisibility(View.VISIBLE);
        } else {
            tv_findNum.setVisibility(View.GONE);
        }
    }

    private void registerReceivers() {
        // 新的询价或尾单推送：更新发现菜单的提示数
        tipsReceiver = new TipsBroadcastReceiver(this);
        tipsReceiver.setNewBroadcastListener(new IBroadcastListener() {
            @Override
            public void onNewBroadcast(Object data) {
                showFindNum();
            }
        });
        tipsReceiver.registerReceiver();

        // 新闻与其他推送消息：同步消息到本地缓存，消息页随之更新
        gllNewsReceiver = new GllNewsBroadcastReceiver(this);
        gllNewsReceiver.setReceiveListener(new ReceiveListener() {
            @Override
            public void OnReceived(Intent intent) {
                // Refreshes the local message cache, which the message page reads.
                msgCasheHelper.getMsgSaveToCache();
            }
        });
        gllNewsReceiver.registerReceiver();

        msgPushedReceiver = new MessagePushedReceiver(this);
        msgPushedReceiver.setMsgPushedListener(new MessagePushedReceiver.OnMessagePushed() {
            @Override
            public void onPushed() {
                // Same cache refresh as the news receiver, for pushed messages.
                msgCasheHelper.getMsgSaveToCache();
            }
        });
        msgPushedReceiver.registerReceiver();

        // 好友请求：重新获取数量显示在消息页
        friendVertifyReceive = new FriendVertifyReceive(this);
        friendVertifyReceive.registerListener(new FriendVertifyReceive.OnMessageListener() {
            @Override
            public void OnFriendVerify(int num) {
                // The count from the broadcast is not used; the list is fetched again from the
                // server.
                getFriendVerifyNum();
            }
        });
        friendVertifyReceive.registerReceiver();
    }

    /**
     * 获取好友请求. A non-empty count shows with the first requester's name, if any, as the entry title;
     * otherwise 0 with "暂无新消息". Nothing shows before the 消息 page has been opened.
     */
    private void getFriendVerifyNum() {
        // Requested with the current user token; the answer arrives in the callbacks below.
        new RongChatPresenter().getRequestFriendList(new IViewBaseTwo<List<FriendVertifyModel>>() {
            @Override
            public void OnSuccess(List<FriendVertifyModel> friendVertifyModels, String num) {
                // A result that comes back before the 消息 page exists is dropped.
                if (messageFragment == null) {
                    return;
                }
                if (!TextUtils.isEmpty(num)) {
                    // Example: num "3" with a first requester named A gives (3, A); num "3" with
                    // an empty list gives (3, "暂无新消息"). A non-numeric num makes parseInt throw.
                    messageFragment.refreshFriendCnt(Integer.parseInt(num), friendVertifyModels.isEmpty() ? "暂无新消息" : friendVertifyModels.get(0).getUsername());
                } else {
                    messageFragment.refreshFriendCnt(0, "暂无新消息");
                }
            }

            // Failures are ignored, so the page keeps the count it already showed.
            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * 用户类型; "" when no user is stored, which shows the group agency's pages.
     */
    private String getCpBtype() {
        String cpBtype = AppContext.getInstance().getcpBtype();
        // Null becomes "", so the string switches above never receive null.
        return cpBtype == null ? "" : cpBtype;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All four receivers were made in onCreate, so none is null here.
        tipsReceiver.unregisterReceiver();
        gllNewsReceiver.unregisterReceiver();
        msgPushedReceiver.unregisterReceiver();
        friendVertifyReceive.unregisterReceiver();
    }
}
