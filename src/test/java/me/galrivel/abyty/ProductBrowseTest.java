/*
 * Robolectric tests of browsing: the home tab's menu tiles and recommended lists, keyword searches
 * for lines, suppliers, ticket sellers and local agencies, the product detail web page,
 * collections, and company store pages. setUp builds a fresh AppHost on a temporary folder and
 * signs in as user "10" before any reply exists. Tests write reply files afterwards through
 * reply(), then open a screen, settle the looper, tap, and pick up each started screen with
 * host.next. Requests are checked by endpoint code through host.sent, with fields read by json().
 * The static fixtures and view-tree helpers are package-visible, so other test classes can share
 * them.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.rong.imkit.RongIM;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.MenuInfo;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.activity.CollectProdcut_SearchResultActivity;
import me.galrivel.abyty.viewutils.activity.Collect_ProductUserActivity;
import me.galrivel.abyty.viewutils.activity.Collect_SearchActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.FirstPage_SearchActivity;
import me.galrivel.abyty.viewutils.activity.LcoalAgent_SearchActivity;
import me.galrivel.abyty.viewutils.activity.LocalAgent_SearchResultActivity;
import me.galrivel.abyty.viewutils.activity.LocalStore_LineSearchActivity;
import me.galrivel.abyty.viewutils.activity.LocalStore_LineSearchResultActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.MainPage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.MainPage_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.activity.SupplierAllActivity;
import me.galrivel.abyty.viewutils.activity.Supplier_SearchActivity;
import me.galrivel.abyty.viewutils.activity.Supplier_SearchResultActivity;
import me.galrivel.abyty.viewutils.activity.Ticket_AllActivity;
import me.galrivel.abyty.viewutils.activity.Ticket_SearchActivity;
import me.galrivel.abyty.viewutils.activity.Ticket_SearchResultActivity;
import me.galrivel.abyty.viewutils.activity.TravelListActivity;
import me.galrivel.abyty.viewutils.activity.UserGroup_MyCollectActivity;
import me.galrivel.abyty.viewutils.control.ProductCheckBoxGroup;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.fragment.Hotel_CollectFragment;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing products and companies: the home tab's menu tiles, searches, product detail, collections, company pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductBrowseTest {
    /**
     * A fresh folder per test keeps reply files from leaking between tests.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * The host is built before any reply file exists; each test writes its replies afterwards,
     * ahead of the action that fetches them.
     */
    @Before
    public void setUp() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Writes a reply into this test's folder, keyed by the request path.
     */
    private void reply(String file, String json) throws Exception {
        AppHost.reply(folder, file, json);
    }

    /**
     * The status fields without braces, so callers can splice them into a larger object as "{" +
     * OK + ",...}".
     */
    private static final String OK = "\"errorcode\":\"0\",\"msg\":\"ok\"";

    @Test
    public void menuTilesOpenTheirScreensByAction() throws Exception {
        reply("aby/sysdict/S0004.json", "{" + OK + ",\"dicList\":[{\"dicName\":\"纯玩团\",\"dicValue\":\"1\",\"isChecked\":\"0\"}]}");
        reply("aby/cpGoods/CPG100.json", "{" + OK + ",\"proList\":[]}");
        reply("aby/cpUser/CPUT999.json", "{" + OK + ",\"cpBasicList\":[]}");
        reply("aby/user/19778.json", "{" + OK + ",\"userlist\":[]}");
        reply("aby/cpIndex/CPI101.json", "{" + OK + ",\"hotThemes\":[]}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.settle(1500);

        List<GridView> pages = new ArrayList<>();
        // Every GridView that has an adapter, in depth-first order. Each grid is a page of menu
        // tiles.
        grids(main.getWindow().getDecorView(), pages);
        List<String> opened = new ArrayList<>();
        for (GridView page : pages) {
            for (int i = 0; i < page.getAdapter().getCount(); i++) {
                String tile = ((MenuInfo) page.getAdapter().getItem(i)).getName();
                if (tile.equals("酒店直采")) {
                    continue; // the booking screens are another part's
                }
                // Each tile tap starts its screen, which next() picks up before the next tile is
                // tapped. The order of the list that results therefore follows grid order and then
                // tile order.
                page.performItemClick(page, i, i);
                Activity screen = host.next(3000);
                AppHost.settle(800);
                opened.add(tile + ":" + screen.getClass().getSimpleName());
            }
        }
        List<String> expected = new ArrayList<>();
        expected.add("线路:" + Product_AllActivity.class.getSimpleName());
        expected.add("供应商:" + SupplierAllActivity.class.getSimpleName());
        expected.add("机票:" + Ticket_AllActivity.class.getSimpleName());
        expected.add("门票:" + MainPage_ScenicActivity.class.getSimpleName());
        expected.add("导游:" + TravelListActivity.class.getSimpleName());
        expected.add("酒店:" + MainPage_HotelActivity.class.getSimpleName());
        // List equality checks both which screens opened and in what order; a tile missing, added
        // or moved fails the test.
        assertEquals(expected, opened);
    }

    /**
     * One line product reused by several replies. Lists show it as "<mTitle>sTitle", and its cpId
     * matches LOCAL_AGENCY, so store pages for C20 can list it.
     */
    static final String LINE = "{\"proId\":\"P1001\",\"cpId\":\"C20\",\"cpName\":\"昆明假日地接社\",\"mTitle\":\"云南昆明大理丽江双飞六日游\","
            + "\"sTitle\":\"纯玩无购物\",\"proImage\":\"http://img.service-host.example/p1001.jpg\",\"days\":\"6\",\"groupType\":\"1\","
            + "\"lineType\":\"1\",\"goCity\":\"北京\",\"proState\":\"1\",\"proType\":\"pro\",\"proPrice\":\"3280\",\"publishTime\":\"2024-03-01 10:00\","
            + "\"cpUserInfo\":{\"userId\":\"21\",\"userName\":\"李娜\",\"cpId\":\"C20\",\"cpName\":\"昆明假日地接社\",\"cpBtype\":\"20\"},"
            + "\"detailUrl\":\"\",\"collectCnt\":\"3\",\"readCnt\":\"15\"}";
    static final String DETAIL_URL = "http://www.service-host.example/aby/h5/line.html?proId=P1001";

    /**
     * Answers the detail request with DETAIL_URL as both the page to load and the share link, with
     * collectState "0".
     */
    static void detailReply(Path folder) throws Exception {
        AppHost.reply(folder, "aby/cpProduct/CPR104.json", "{" + OK + ",\"proInfo\":{\"detailUrl\":\"" + DETAIL_URL + "\",\"collectState\":\"0\","
                + "\"shareInfo\":{\"shareTitle\":\"云南六日游\",\"shareDesc\":\"纯玩无购物\",\"shareUrl\":\"" + DETAIL_URL + "\",\"shareImg\":\"\"}}}");
    }

    @Test
    public void homeSearchFindsLinesAndOpensOneToItsDetail() throws Exception {
        reply("aby/cpIndex/CPI008.json", "{" + OK + ",\"seachTypeList\":[{\"keyWord\":\"丽江\",\"searchType\":\"10\",\"keyWordDescribe\":\"线路\"}]}");
        reply("aby/cpIndex/CPI007.json", "{" + OK + ",\"seachTypeList\":[{\"keyWord\":\"云南\",\"searchType\":\"10\",\"keyWordDescribe\":\"线路\"},"
                + "{\"keyWord\":\"云南\",\"searchType\":\"20\",\"keyWordDescribe\":\"供应商\"}]}");
        reply("aby/sysdict/S0004.json", "{" + OK + ",\"dicList\":[{\"dicName\":\"纯玩团\",\"dicValue\":\"1\",\"isChecked\":\"0\"}]}");
        reply("aby/cpGoods/CPG100.json", "{" + OK + ",\"proList\":[" + LINE + "]}");
        detailReply(folder);
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.settle(500);
        main.findViewById(R.id.tv_search).performClick();
        Activity search = host.next(3000);
        assertTrue(search instanceof FirstPage_SearchActivity);

        AppHost.settle(500);
        ((EditText) find(search.getWindow().getDecorView(), EditText.class)).setText("云南");
        AppHost.settle(1000);
        assertEquals("云南", json(host.sent("CPI007").get(0).body, "keyWord"));
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        // Row 0 is the first hit in the reply, the line-type entry, which opens the line list
        // rather than the supplier list.
        clickRow(results, 0);
        Activity lines = host.next(3000);
        assertTrue(lines instanceof Product_AllActivity);
        // The keyword reaches the line list through the "keyword" extra and is sent on as keyWord
        // in CPG100.
        assertEquals("云南", lines.getIntent().getStringExtra("keyword"));

        AppHost.settle(1500);
        assertEquals("云南", json(host.sent("CPG100").get(0).body, "keyWord"));
        assertTrue(AppHost.visibleTexts(lines).contains("<云南昆明大理丽江双飞六日游>纯玩无购物"));
        clickRow((ListView) lines.findViewById(R.id.lv_product), 0);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof Product_ProDetailWebViewActivity);
        assertEquals("P1001", detail.getIntent().getStringExtra("proId"));
        AppHost.settle(1000);
        // The web view loads the detailUrl from the CPR104 reply, not the empty detailUrl in the
        // list entry.
        assertEquals(DETAIL_URL, shadowOf((WebView) detail.findViewById(R.id.wv1)).getLastLoadedUrl());
    }

    @Test
    public void collectingFromTheDetailPageTellsTheServerAndThePage() throws Exception {
        detailReply(folder);
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_ProDetailWebViewActivity.class).putExtra("proId", "P1001"));
        AppHost.settle(1000);
        WebView page = (WebView) detail.findViewById(R.id.wv1);
        // the page's collect button calls the app through the object it was given
        ((AllMethodDefineJsObject) shadowOf(page).getJavascriptInterface("clientJs")).productCollect("P1001", "1");
        AppHost.settle(1000);

        String body = host.sent("CPR201").get(0).body;
        assertEquals("P1001", json(body, "proId"));
        // The collect request carries the product id and the new state exactly as the page passed
        // them.
        assertEquals("1", json(body, "collectState"));
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        // After the server accepts, the app reports the state back to the page by loading a
        // javascript: URL that calls _fSetCollectState with the same value.
        assertEquals("javascript:_fSetCollectState(\"1\")", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shareStillOpensItsBoardAfterTheServerRefusedTheDetail() throws Exception {
        reply("aby/cpProduct/CPR104.json", "{\"errorcode\":\"9\",\"msg\":\"产品已下架\"}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_ProDetailWebViewActivity.class).putExtra("proId", "P1001"));
        AppHost.settle(1000);
        // The server's refusal message is shown as the toast.
        assertEquals("产品已下架", OfferTest.toast());

        detail.findViewById(R.id.iv_share).performClick();

        // Share still shows its dialog even though no share info came back.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aPhotoTappedOnTheDetailPageOpensTheViewerAtThatPhoto() throws Exception {
        detailReply(folder);
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_ProDetailWebViewActivity.class).putExtra("proId", "P1001"));
        AppHost.settle(800);
        ((AllMethodDefineJsObject) shadowOf((WebView) detail.findViewById(R.id.wv1)).getJavascriptInterface("clientJs"))
                .showBigImage("[\"http://img.service-host.example/a.jpg\",\"http://img.service-host.example/b.jpg\",\"http://img.service-host.example/c.jpg\"]", 1);
        Activity viewer = host.next(3000);
        assertTrue(viewer instanceof ImagesScanActivity);
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_photoCount)).getText().toString());
    }

    /**
     * A company of type 20 with id C20 and a single agent, used by the supplier, store and
     * local-agent searches.
     */
    static final String LOCAL_AGENCY = "{\"userId\":\"21\",\"cpId\":\"C20\",\"cpBtype\":\"20\",\"cpBtypeName\":\"地接社\",\"cpAuditState\":\"1\","
            + "\"cpName\":\"昆明假日地接社\",\"cpLogo\":\"http://img.service-host.example/c20.png\",\"cpCityName\":\"昆明\",\"cpCityId\":\"530100\","
            + "\"cpIntro\":\"专做云南地接十五年\",\"cpHeadName\":\"李娜\",\"cpImageList\":[],\"cpBizScope\":[\"云南\"],\"cpRoute\":[\"昆明\",\"大理\",\"丽江\"],"
            + "\"proCnt\":\"12\",\"depositType\":0}";

    @Test
    public void supplierSearchFindsACompanyAndItsPageStartsAChat() throws Exception {
        reply("aby/cpUser/CPUT999.json", "{" + OK + ",\"cpBasicList\":[" + LOCAL_AGENCY + "]}");
        reply("aby/cpUser/CPU103.json", "{" + OK + ",\"cpBasic\":" + LOCAL_AGENCY + "}");
        reply("aby/cpGoods/CPG200.json", "{" + OK + ",\"proList\":[" + LINE + "]}");
        reply("aby/cpUser/CPU104.json", "{" + OK + ",\"cpUserList\":[]}");
        // Opened by intent action rather than by class.
        Activity suppliers = host.open(new Intent("me.galrivel.abyty.activity.supplier_all"));
        AppHost.settle(800);
        // The first shown view whose hint matches, depth-first, is the search entry.
        byHint(suppliers.getWindow().getDecorView(), "搜索").performClick();
        Activity search = host.next(3000);
        assertTrue(search instanceof Supplier_SearchActivity);

        EditText input = (EditText) find(search.findViewById(R.id.et_search), EditText.class);
        input.setText("昆明");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = host.next(3000);
        assertTrue(results instanceof Supplier_SearchResultActivity);
        AppHost.settle(1000);
        List<backend.BackendServer.Request> searches = host.sent("CPUT999");
        // The last CPUT999 request is the search; earlier ones came from the supplier list itself.
        assertEquals("昆明", json(searches.get(searches.size() - 1).body, "keyWord"));
        assertTrue(AppHost.visibleTexts(results).contains("昆明假日地接社"));

        clickRow((ListView) results.findViewById(R.id.lv_user), 0);
        Activity company = host.next(3000);
        assertTrue(company instanceof CompanyHomePage_LocalActivity);
        // The company id reaches the page through the "cpID" extra and is sent as cpId in CPU103.
        assertEquals("C20", company.getIntent().getStringExtra("cpID"));
        AppHost.settle(1000);
        assertEquals("C20", json(host.sent("CPU103").get(0).body, "cpId"));
        assertTrue(AppHost.visibleTexts(company).contains("昆明假日地接社"));

        company.findViewById(R.id.iv_chat).performClick();
        // The chat tap starts a conversation titled with the company name.
        assertTrue(RongIM.getInstance().getConversationTitles().contains("昆明假日地接社"));
    }

    @Test
    public void theSupplierTabsKeepTheirTypesAfterARotation() throws Exception {
        reply("aby/cpUser/CPUT999.json", "{" + OK + ",\"cpBasicList\":[]}");
        ActivityController<SupplierAllActivity> suppliers = Robolectric.buildActivity(SupplierAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplierAllActivity.class)).setup();
        AppHost.settle(1000);
        // Counts the requests sent before recreation, so only those sent by the recreated screen
        // are checked.
        int before = host.sent("CPUT999").size();

        suppliers.recreate();
        AppHost.settle(1000);
        List<String> types = new ArrayList<>();
        for (backend.BackendServer.Request sent : host.sent("CPUT999").subList(before, host.sent("CPUT999").size())) {
            JsonObject where = JsonParser.parseString(sent.body).getAsJsonObject().getAsJsonObject("where");
            // A request without cpBtype would be recorded as null and print as "null", which the
            // expected string does not contain.
            types.add(where.has("cpBtype") ? where.get("cpBtype").getAsString() : null);
        }
        types.sort(java.util.Comparator.nullsFirst(String::compareTo));
        // Five requests after recreation, one per tab: an empty cpBtype first, then 20, 30, 40 and
        // 50. Nulls are sorted first only so that a missing type shows up at the front if the
        // check fails.
        assertEquals("[, 20, 30, 40, 50]", types.toString());
    }

    @Test
    public void aCompanysStoreListsItsLinesAndSearchesThem() throws Exception {
        reply("aby/cpUser/CPU103.json", "{" + OK + ",\"cpBasic\":" + LOCAL_AGENCY + "}");
        reply("aby/cpGoods/CPG200.json", "{" + OK + ",\"proList\":[" + LINE + "]}");
        reply("aby/cpUser/CPU104.json", "{" + OK + ",\"cpUserList\":[]}");
        reply("aby/cpIndex/CPI008.json", "{" + OK + ",\"seachTypeList\":[]}");
        reply("aby/sysdict/S0004.json", "{" + OK + ",\"dicList\":[{\"dicName\":\"纯玩团\",\"dicValue\":\"1\",\"isChecked\":\"0\"}]}");
        Activity company = host.open(new Intent(RuntimeEnvironment.getApplication(), CompanyHomePage_LocalActivity.class).putExtra("cpID", "C20"));
        AppHost.settle(1500);
        assertEquals("C20", json(host.sent("CPG200").get(0).body, "cpId"));
        assertTrue(AppHost.visibleTexts(company).toString(), AppHost.visibleTexts(company).contains("<云南昆明大理丽江双飞六日游>纯玩无购物"));

        byHint(company.getWindow().getDecorView(), "搜索店内产品").performClick();
        Activity search = host.next(3000);
        assertTrue(search instanceof LocalStore_LineSearchActivity);
        EditText input = (EditText) find(search.findViewById(R.id.et_search), EditText.class);
        input.setText("丽江");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = host.next(3000);
        assertTrue(results instanceof LocalStore_LineSearchResultActivity);
        AppHost.settle(1500);
        List<backend.BackendServer.Request> sent = host.sent("CPG200");
        JsonObject last = JsonParser.parseString(sent.get(sent.size() - 1).body).getAsJsonObject();
        // A store search sends both the keyword and the company id, joined here as "丽江,C20".
        assertEquals("丽江,C20", last.get("keyWord").getAsString() + "," + last.get("cpId").getAsString());
        assertTrue(AppHost.visibleTexts(results).toString(), AppHost.visibleTexts(results).contains("<云南昆明大理丽江双飞六日游>纯玩无购物"));

        clickRow((ListView) results.findViewById(R.id.lv_product), 0);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof Product_ProDetailWebViewActivity);
        assertEquals("P1001", detail.getIntent().getStringExtra("proId"));
    }

    @Test
    public void ticketSearchListsTicketSellersAndOpensOne() throws Exception {
        String seller = "{\"userId\":\"31\",\"cpId\":\"C30\",\"cpBtype\":\"30\",\"cpBtypeName\":\"票务\",\"cpAuditState\":\"1\",\"cpName\":\"春城机票中心\","
                + "\"cpCityName\":\"昆明\",\"cpImageList\":[],\"cpBizScope\":[],\"cpRoute\":[\"国内机票\"],\"depositType\":0}";
        reply("aby/cpUser/CPUT999.json", "{" + OK + ",\"cpBasicList\":[" + seller + "]}");
        reply("aby/cpUser/CPU103.json", "{" + OK + ",\"cpBasic\":" + seller + "}");
        Activity tickets = host.open(new Intent("me.galrivel.abyty.viewutils.activity.ticket_all_ctivity"));
        AppHost.settle(800);
        tickets.findViewById(R.id.tv_search).performClick();
        Activity search = host.next(3000);
        assertTrue(search instanceof Ticket_SearchActivity);

        ((EditText) search.findViewById(R.id.et_search)).setText("春城");
        search.findViewById(R.id.btn_search).performClick();
        Activity results = host.next(3000);
        assertTrue(results instanceof Ticket_SearchResultActivity);
        AppHost.settle(1000);
        List<backend.BackendServer.Request> sent = host.sent("CPUT999");
        JsonObject last = JsonParser.parseString(sent.get(sent.size() - 1).body).getAsJsonObject();
        assertEquals("春城", last.get("keyWord").getAsString());
        // The ticket search restricts the results to company type 30.
        assertEquals("30", last.getAsJsonObject("where").get("cpBtype").getAsString());
        // Result rows show the name behind a label prefix.
        assertTrue(AppHost.visibleTexts(results).contains("公司名称：春城机票中心"));

        clickRow((ListView) results.findViewById(R.id.lv_user), 0);
        Activity seller30 = host.next(3000);
        // A type-30 company opens the ticket company page.
        assertTrue(seller30 instanceof CompanyHomePage_TicketActivity);
        assertEquals("C30", seller30.getIntent().getStringExtra("cpID"));
    }

    @Test
    public void localAgentSearchKeepsTheKeywordAndATapOnItSearchesAgain() throws Exception {
        reply("aby/cpUser/CPUT999.json", "{" + OK + ",\"cpBasicList\":[" + LOCAL_AGENCY + "]}");
        Activity search = host.open(new Intent(RuntimeEnvironment.getApplication(), LcoalAgent_SearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("大理");
        search.findViewById(R.id.btn_search).performClick();
        Activity results = host.next(3000);
        assertTrue(results instanceof LocalAgent_SearchResultActivity);
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(results).contains("公司名称：昆明假日地接社"));

        Activity again = host.open(new Intent(RuntimeEnvironment.getApplication(), LcoalAgent_SearchActivity.class));
        // The new search screen shows the previous keyword as a history tag, a CheckBox inside
        // ckb_history.
        CheckBox kept = (CheckBox) find(again.findViewById(R.id.ckb_history), CheckBox.class);
        assertEquals("大理", kept.getText().toString());
        kept.setPressed(true); // a finger on the tag: the group acts only on pressed boxes
        kept.performClick();
        Activity rerun = host.next(3000);
        // The tapped tag reruns the search through the "searchValue" extra.
        assertEquals("大理", rerun.getIntent().getStringExtra("searchValue"));
        AppHost.settle(1000);
        List<backend.BackendServer.Request> sent = host.sent("CPUT999");
        JsonObject last = JsonParser.parseString(sent.get(sent.size() - 1).body).getAsJsonObject();
        assertEquals("大理", last.get("keyWord").getAsString());
        // The local-agent search restricts the results to company type 20.
        assertEquals("20", last.getAsJsonObject("where").get("cpBtype").getAsString());
    }

    @Test
    public void aClearedSearchHistoryStaysClearedAfterTheNextSearch() throws Exception {
        reply("aby/cpUser/CPUT999.json", "{" + OK + ",\"cpBasicList\":[]}");
        Activity first = host.open(new Intent(RuntimeEnvironment.getApplication(), LcoalAgent_SearchActivity.class));
        ((EditText) first.findViewById(R.id.et_search)).setText("大理");
        first.findViewById(R.id.btn_search).performClick();
        host.next(3000);

        Activity search = host.open(new Intent(RuntimeEnvironment.getApplication(), LcoalAgent_SearchActivity.class));
        // Clears the history that the search for "大理" left behind.
        search.findViewById(R.id.tv_clear).performClick();
        ((EditText) search.findViewById(R.id.et_search)).setText("丽江");
        search.findViewById(R.id.btn_search).performClick();
        host.next(3000);

        ViewGroup history = (ViewGroup) host.open(new Intent(RuntimeEnvironment.getApplication(), LcoalAgent_SearchActivity.class))
                .findViewById(R.id.ckb_history);
        // find returns the first CheckBox depth-first, so the first tag must be the keyword
        // searched after clearing; the cleared one must not return ahead of it.
        assertEquals("丽江", ((CheckBox) find(history, CheckBox.class)).getText().toString());
    }

    @Test
    public void historyTagsSetAgainReplaceTheShownOnes() throws Exception {
        Activity search = host.open(new Intent(RuntimeEnvironment.getApplication(), LcoalAgent_SearchActivity.class));
        ProductCheckBoxGroup history = search.findViewById(R.id.ckb_history);
        CheckBox tag = new CheckBox(search);
        tag.setText("大理");
        List<CheckBox> tags = new ArrayList<>();
        tags.add(tag);
        history.setCheckBoxs(tags);
        history.setCheckBoxs(tags);
        // A second call with the same list replaces the tags, so one tag stays one child.
        assertEquals(1, history.getChildCount());
    }

    @Test
    public void aStoreSearchClearedTwiceShowsEachHistoryTagOnce() throws Exception {
        reply("aby/cpIndex/CPI008.json", "{" + OK + ",\"seachTypeList\":[]}");
        Activity search = host.open(new Intent(RuntimeEnvironment.getApplication(), LocalStore_LineSearchActivity.class));
        EditText input = (EditText) find(search.findViewById(R.id.et_search), EditText.class);
        input.setText("丽江");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.setText("");
        input.setText("丽");
        input.setText("");
        // After one search and two clears of the input, the history group holds one tag, not one
        // per clear.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.cbg_history)).getChildCount());
    }

    @Test
    public void myCollectionsListTheCollectedLinesAndSearchThem() throws Exception {
        reply("aby/cpProduct/CPR110.json", "{" + OK + ",\"proList\":[" + LINE + "]}");
        reply("aby/cpHotel/CPMH106.json", "{" + OK + ",\"hotelList\":[]}");
        reply("aby/cpTicket/CPMT104.json", "{" + OK + ",\"scenicList\":[]}");
        Activity mine = host.open(new Intent(RuntimeEnvironment.getApplication(), UserGroup_MyCollectActivity.class));
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(mine).contains("<云南昆明大理丽江双飞六日游>纯玩无购物"));

        mine.findViewById(R.id.tv_search).performClick();
        Activity search = host.next(3000);
        assertTrue(search instanceof Collect_SearchActivity);
        // Collection search opens with collectType "20" for the line tab.
        assertEquals("20", search.getIntent().getStringExtra("collectType"));
        ((EditText) search.findViewById(R.id.et_search)).setText("丽江");
        search.findViewById(R.id.btn_search).performClick();
        Activity results = host.next(3000);
        assertTrue(results instanceof CollectProdcut_SearchResultActivity);
        AppHost.settle(1000);
        List<backend.BackendServer.Request> sent = host.sent("CPR110");
        // The last CPR110 request is the search; the first filled the collection list.
        assertEquals("丽江", json(sent.get(sent.size() - 1).body, "keyWord"));
        assertTrue(AppHost.visibleTexts(results).contains("<云南昆明大理丽江双飞六日游>纯玩无购物"));
    }

    @Test
    public void aCollectionSearchStartedWhileTheNextPageLoadsShowsOnlyItsResults() throws Exception {
        reply("aby/cpHotel/CPMH106.json", "{" + OK + ",\"hotelList\":[{\"hId\":\"h88\",\"hName\":\"西湖国宾馆\"}]}");
        FragmentActivity mine = (FragmentActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), UserGroup_MyCollectActivity.class));
        AppHost.settle(1000);
        Hotel_CollectFragment hotels = DemandReadTest.fragment(mine, Hotel_CollectFragment.class);
        // The negative drag on the refresh view is the pull that loads the next page. The search
        // below starts before that load has settled.
        DemandReadTest.drag(hotels.getView().findViewById(R.id.xRefreshView), -300);
        hotels.startSearch("西湖");
        AppHost.settle(1500);
        ListView list = hotels.getView().findViewById(R.id.lv_hotel);
        // Counts data rows only, leaving out headers: the one hotel from the reply must appear
        // once, with no rows left from the page load.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void pullingTheHomeTabDownAgainAsksForTheFirstRecommendPage() throws Exception {
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.settle(1500);
        for (int i = 0; i < 2; i++) {
            ((XRefreshView) main.findViewById(R.id.xRefreshViews)).startRefresh();
            AppHost.settle(1000);
        }
        List<backend.BackendServer.Request> sent = host.sent("CPI001");
        // After two pulls, the last home request must ask for page 0 again.
        assertTrue(sent.get(sent.size() - 1).body, sent.get(sent.size() - 1).body.contains("\"pageNum\":0"));
    }

    @Test
    public void aCollectionSearchWithoutHitsSaysSo() throws Exception {
        // The reply has no proList at all.
        reply("aby/cpProduct/CPR110.json", "{" + OK + "}");
        Activity results = host.open(new Intent(RuntimeEnvironment.getApplication(), CollectProdcut_SearchResultActivity.class)
                .putExtra(CollectProdcut_SearchResultActivity.SERCH_KEYWORD, "丽江"));
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(results).contains("暂无搜索结果~~"));
    }

    @Test
    public void theOwnerSeesWhoCollectedTheProduct() throws Exception {
        // Signed in as a different user ("20") for this test.
        AppHost.signedInAs("20");
        detailReply(folder);
        reply("aby/cpProduct/CPR109.json", "{" + OK + ",\"userList\":[{\"userId\":\"7\",\"userName\":\"张明\",\"cpId\":\"70\","
                + "\"cpName\":\"示例旅行社\",\"cpBtype\":\"10\",\"collectTime\":\"1735000000000\"}]}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_ProDetailWebViewActivity.class).putExtra("proId", "P1001"));
        AppHost.settle(800);
        // the page's "collected by" link
        ((AllMethodDefineJsObject) shadowOf((WebView) detail.findViewById(R.id.wv1)).getJavascriptInterface("clientJs")).showCollectUserPages("P1001", "20");
        Activity collectors = host.next(3000);
        assertTrue(collectors instanceof Collect_ProductUserActivity);
        AppHost.settle(1000);
        // The collectors page asks CPR109 for the product id that the page passed.
        assertEquals("P1001", json(host.sent("CPR109").get(0).body, "proId"));
        assertTrue(AppHost.visibleTexts(collectors).contains("示例旅行社"));
    }

    /**
     * Depth-first search for the first TextView, or subclass such as EditText, whose hint equals
     * the given text and which is shown. String.valueOf turns a missing hint into "null" instead
     * of failing. Returns null when nothing matches.
     */
    static View byHint(View view, String hint) {
        if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint())) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when none does.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads one top-level field of a JSON request body as a string. A missing key makes get return
     * null, and the call on it then fails the test with a NullPointerException.
     */
    static String json(String body, String key) {
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get(key).getAsString();
    }

    /** Taps the data row at index (after the list's header rows), as a finger would. */
    static void clickRow(ListView list, int index) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Header rows come before data rows, so data row 0 sits at position getHeaderViewsCount().
        int position = list.getHeaderViewsCount() + index;
        // The row view is built fresh from the adapter and passed with its position and id, the
        // same arguments a tap hands to the item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * Returns the first view of the given type, depth-first, including the starting view itself,
     * or null.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void grids(View view, List<GridView> found) {
        // Grids without an adapter are skipped, since their tiles could not be read.
        if (view instanceof GridView && ((GridView) view).getAdapter() != null) {
            found.add((GridView) view);
        }
        // The search goes on into children even after a match, so nested grids are collected too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                grids(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aLineFilterTabWithoutItsListLeavesTheScreenLit() throws Exception {
        // The filter-list lookup fails, so the filter tabs have no list to show.
        reply("aby/sysdict/S0004.json", "{\"errorcode\":\"1\",\"msg\":\"busy\"}");
        reply("aby/cpGoods/CPG100.json", "{" + OK + ",\"proList\":[]}");
        Activity lines = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_AllActivity.class));
        AppHost.settle(1500);

        lines.findViewById(R.id.ll_groupType).performClick();
        // Each tab tap must leave the window alpha at 1, with no dimming behind a popup that never
        // appears.
        assertEquals(1f, lines.getWindow().getAttributes().alpha, 0f);
        lines.findViewById(R.id.ll_days).performClick();
        assertEquals(1f, lines.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void laterPagesOfTheHomeTabsRecommendedListsLeaveTheCachedFirstPages() throws Exception {
        // Calls the presenter directly, bypassing the screens, so the cache can be read between
        // pages.
        RecommendPresenter presenter = new RecommendPresenter();
        Context app = RuntimeEnvironment.getApplication();
        DemandNetsTest.Answer<List<HotelModel>> hotels = null;
        for (int page = 0; page < 2; page++) {
            String mark = page == 0 ? "1" : "2";
            // Each page marks its items: page 0 serves P1001, H81, S61 and C21, and page 1 serves
            // P1002, H82, S62 and C22.
            reply("aby/cpIndex/CPI001.json", "{" + OK + ",\"proList\":[" + LINE.replace("P1001", "P100" + mark) + "]}");
            reply("aby/cpIndex/CPI004.json", HotelBrowseTest.HOTELS.replace("H88", "H8" + mark));
            reply("aby/cpIndex/CPI005.json", ScenicBrowseTest.SPOTS.replace("S66", "S6" + mark));
            reply("aby/cpIndex/CPI002.json", "{" + OK + ",\"userList\":[" + LOCAL_AGENCY.replace("C20", "C2" + mark) + "]}");
            // A fresh callback each round, so after the loop it holds page 1's hotels.
            hotels = new DemandNetsTest.Answer<>();
            presenter.getRecommedLineList(new DemandNetsTest.Answer<List<ProductModel>>(), app, "token-10", LineWhereModel.QUALITY, new LineWhereModel(), page);
            presenter.getRecommedHotelList(hotels, app, "token-10", LineWhereModel.QUALITY, new LineWhereModel(), page);
            presenter.getRecommedScenicList(new DemandNetsTest.Answer<List<ScenicModel>>(), app, "token-10", LineWhereModel.QUALITY, new LineWhereModel(), page);
            presenter.getRecommedLocalList(new DemandNetsTest.Answer<List<UserRegisterModel>>(), app, "token-10", page);
            AppHost.settle(1000);
        }

        // The caller receives page 1's hotel, H82.
        assertEquals("H82", hotels.model.get(0).gethId());
        // The cache still holds the page-0 items (P1001, H81, S61, C21): loading page 1 did not
        // overwrite the cached first page.
        assertEquals("P1001", new FirstPage_GroupListDataCache<ProductModel>(app)
                .getRecommendLineList(FirstPage_GroupListDataCache.RECOMMEND_LINE_LIST).get(0).getProId());
        assertEquals("H81", new FirstPage_GroupListDataCache<HotelModel>(app)
                .getRecommendHotelList(FirstPage_GroupListDataCache.RECOMMEND_HOTEL_LIST).get(0).gethId());
        assertEquals("S61", new FirstPage_GroupListDataCache<ScenicModel>(app)
                .getRecommendScenicList(FirstPage_GroupListDataCache.RECOMMEND_SCENIC_LIST).get(0).getsId());
        assertEquals("C21", new FirstPage_GroupListDataCache<UserRegisterModel>(app).getRecommendLocalList().get(0).getCpId());
    }
}
