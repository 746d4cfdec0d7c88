/*
 * Checks, through PurchasePresenter alone and with no screen, how demand JSON becomes typed
 * models. Each fixture is built from DemandManageTest.common with a different selectType, and the
 * untyped one has the key removed. Presenter calls report through Answer, which keeps the model or
 * failure message it is given. settle waits for the replies before any assertion reads them. Each
 * reply is written to the request file the presenter asks for: CPS105 for a detail, CPS204 and
 * CPS102 for lists.
 */
package me.galrivel.abyty;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.util.List;

import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;

import static me.galrivel.abyty.DemandManageTest.common;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rule the demand screens rest on: each demand the server sends becomes the model of its kind (selectType). */
@RunWith(RobolectricTestRunner.class)
public class DemandNetsTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;
    /**
     * One presenter serves all calls in a test; detail() reuses it for each kind in turn.
     */
    private final PurchasePresenter presenter = new PurchasePresenter();

    /**
     * Captures a presenter callback. On success only model is set, and on failure only failed, so
     * the other field stays null.
     */
    static class Answer<T> implements IViewBase<T> {
        T model;
        String failed;

        @Override
        public void OnSuccess(T model) {
            this.model = model;
        }

        @Override
        public void OnFailed(String errorMsg) {
            failed = errorMsg;
        }
    }

    /**
     * Hotel demand, selectType 20.
     */
    static final String HOTEL = "{" + common("801", "20", "10") + ",\"hotelAddress\":\"杭州\",\"hotelStar\":\"四星级\","
            + "\"roomNum\":\"3\",\"liveTime\":\"1798761600000\",\"leaveTime\":\"1798934400000\"}";
    /**
     * Round-trip ticket demand, selectType 30, which carries a backTime.
     */
    static final String TICKET = "{" + common("802", "30", "10") + ",\"ticketType\":\"往返\",\"backTime\":\"1799366400000\","
            + "\"fromTime\":\"1798761600000\",\"peopleNum\":\"2\",\"childNum\":\"0\",\"fromCity\":\"北京\",\"goCity\":\"成都\"}";
    /**
     * Ticket-plus-hotel demand, selectType 40, with both ticket and hotel fields.
     */
    static final String TICKET_HOTEL = "{" + common("803", "40", "10") + ",\"ticketType\":\"单程\",\"liveTime\":\"1798761600000\","
            + "\"leaveTime\":\"1798934400000\",\"roomNum\":\"2\",\"hotelStar\":\"五星级\",\"selectDays\":\"4\",\"fromTime\":\"1798761600000\","
            + "\"peopleNum\":\"3\",\"childNum\":\"0\",\"fromCity\":\"广州\",\"goCity\":\"昆明\"}";
    /**
     * Scenic demand, selectType 50.
     */
    static final String SCENIC = "{" + common("804", "50", "10") + ",\"playScenicTime\":\"1798761600000\",\"scenicName\":\"黄山\","
            + "\"peopleNum\":\"2\",\"childNum\":\"1\"}";
    /**
     * common() gets an empty type, and the replace then removes that key and its comma. The demand
     * has no selectType at all and must still be read as a line demand.
     */
    static final String UNTYPED_LINE = "{" + common("805", "", "10").replace("\"selectType\":\"\",", "")
            + ",\"trafficTypeName\":\"火车\",\"selectDays\":\"5\",\"fromTime\":\"1798761600000\",\"peopleNum\":\"3\","
            + "\"childNum\":\"1\",\"fromCity\":\"上海\",\"goCity\":\"三亚\"}";
    /**
     * selectType 60 with no fields of its own; the list test expects it to be left out.
     */
    static final String GUIDE = "{" + common("806", "60", "10") + "}";

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInAs("20");
    }

    @After
    public void stop() {
        host.stop();
    }

    private BaseDemandModel detail(String demand) throws Exception {
        // The CPS105 reply is rewritten before each call, so successive calls in one test each
        // receive their own demand. The id "8" passed below does not pick the reply.
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":" + demand + "}");
        Answer<BaseDemandModel> answer = new Answer<>();
        presenter.getPurchaseDetail_Local(answer, "token-20", "8");
        AppHost.settle(600);
        // A reported failure fails the test here, before the caller casts the model.
        assertNull(answer.failed);
        return answer.model;
    }

    @Test
    public void aDemandsDetailIsReadAsTheModelOfItsKind() throws Exception {
        // Each cast throws if the presenter built the wrong kind for the selectType.
        Demand_HotelModel hotel = (Demand_HotelModel) detail(HOTEL);
        assertEquals("杭州", hotel.getHotelAddress());
        assertEquals("1798934400000", hotel.getLeaveTime());
        Demand_TicketModel ticket = (Demand_TicketModel) detail(TICKET);
        assertEquals("往返", ticket.getTicketType());
        assertEquals("1799366400000", ticket.getBackTime());
        Demand_TicketHotelModel both = (Demand_TicketHotelModel) detail(TICKET_HOTEL);
        assertEquals("五星级", both.getHotelStar());
        assertEquals("昆明", both.getGoCity());
        Demand_ScenicModel scenic = (Demand_ScenicModel) detail(SCENIC);
        assertEquals("黄山", scenic.getScenicName());
        Demand_LineModel line = (Demand_LineModel) detail(UNTYPED_LINE);
        assertEquals("火车", line.getTrafficTypeName());
        assertEquals("805", line.getSelectId());
    }

    @Test
    public void demandListsHoldEachKnownKindInTheServersOrder() throws Exception {
        // Six demands with GUIDE second, and the same body answers both list requests.
        String list = "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":[" + SCENIC + "," + GUIDE + "," + HOTEL + ","
                + UNTYPED_LINE + "," + TICKET_HOTEL + "," + TICKET + "]}";
        AppHost.reply(folder, "aby/cpSelect/CPS204.json", list);
        AppHost.reply(folder, "aby/cpSelect/CPS102.json", list);
        Answer<List<BaseDemandModel>> all = new Answer<>();
        presenter.getAllPurcase(all, "token-20", "", 1, "1", "", new DemandWhereModel());
        Answer<List<BaseDemandModel>> mine = new Answer<>();
        presenter.getAllPurcaseByMeSelf(mine, "token-20", "10", 1);
        AppHost.settle(800);

        // Both lists drop GUIDE and keep the rest in the server's order: 6 sent, 5 kept, and
        // TICKET last with id 802.
        for (List<BaseDemandModel> demands : java.util.Arrays.asList(all.model, mine.model)) {
            assertEquals(5, demands.size());
            assertTrue(demands.get(0) instanceof Demand_ScenicModel);
            assertTrue(demands.get(1) instanceof Demand_HotelModel);
            assertTrue(demands.get(2) instanceof Demand_LineModel);
            assertTrue(demands.get(3) instanceof Demand_TicketHotelModel);
            assertTrue(demands.get(4) instanceof Demand_TicketModel);
            assertEquals("802", demands.get(4).getSelectId());
        }
        // The "10" passed to getAllPurcaseByMeSelf is sent as selectState.
        assertTrue(host.sent("CPS102").get(0).body.contains("\"selectState\":\"10\""));
    }

    @Test
    public void aRefusalShowsTheServersWordsAndABrokenReplyTheServerError() throws Exception {
        // Three failure replies: a refusal with errorcode 2, a success code with no cpSelectList,
        // and errorcode 1.
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"2\",\"msg\":\"该询价已删除\"}");
        AppHost.reply(folder, "aby/cpSelect/CPS204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\"}");
        AppHost.reply(folder, "aby/cpSelect/CPS102.json", "{\"errorcode\":\"1\",\"msg\":\"token过期\"}");
        Answer<BaseDemandModel> refused = new Answer<>();
        presenter.getPurchaseDetail_Local(refused, "token-20", "8");
        Answer<List<BaseDemandModel>> broken = new Answer<>();
        presenter.getAllPurcase(broken, "token-20", "", 1, "1", "", new DemandWhereModel());
        Answer<List<BaseDemandModel>> expired = new Answer<>();
        presenter.getAllPurcaseByMeSelf(expired, "token-20", "", 1);
        AppHost.settle(800);

        // A nonzero errorcode passes its msg through unchanged. errorcode 0 without a list yields
        // the fixed server-error text instead.
        assertEquals("该询价已删除", refused.failed);
        assertEquals("服务器出错，请稍后再试", broken.failed);
        assertEquals("token过期", expired.failed);
        assertNull(refused.model);
        assertNull(broken.model);
    }
}
