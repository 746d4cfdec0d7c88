/*
 * Drives the city picker in Robolectric against canned server replies. picker() stubs the province
 * and city dictionary calls, opens the activity and waits for both answers. Each test then taps
 * rows or types into the search box. chosen() reads what the finishing picker hands back as one
 * "name,id" string, and both tests end by checking that string.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.viewutils.activity.CityListUplinkActivity;
import me.galrivel.abyty.viewutils.control.sortlistview.CitySortModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker (CityListUplinkActivity): a province's cities from the server, and typed text over the bundled city list. */
@RunWith(RobolectricTestRunner.class)
public class CityPickTest extends OfferTest {

    /**
     * Both replies are stubbed before the picker opens, because it asks for provinces and for the
     * first province's cities as it starts. The settle wait lets those answers land before any row
     * is read or tapped.
     */
    private Activity picker() throws Exception {
        ok("aby/sysdict/S2001.json", "\"provinceList\":[{\"provinceId\":\"33\",\"provinceName\":\"浙江\"},{\"provinceId\":\"53\",\"provinceName\":\"云南\"}]");
        ok("aby/sysdict/S2000.json", "\"cityList\":[{\"cityId\":\"530100\",\"cityName\":\"昆明\"},{\"cityId\":\"530700\",\"cityName\":\"丽江\"}]");
        start("10");
        Activity pick = host.open(to(CityListUplinkActivity.class));
        AppHost.settle(1500);
        return pick;
    }

    /** The name and id the picker hands back to the screen that opened it. */
    private static String chosen(Activity pick) {
        // The extras below only count as the picker's answer if it has already finished with
        // RESULT_OK, so both are checked first.
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent back = shadowOf(pick).getResultIntent();
        // Joining with a comma lets one assertion cover name and id; a missing id shows as an
        // empty tail, as in "丽江古城,".
        return back.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME) + "," + back.getStringExtra(CityListUplinkActivity.SELECTED_CITY_ID);
    }

    @Test
    public void aTappedProvinceListsItsCitiesAndATappedCityGoesBack() throws Exception {
        Activity pick = picker();
        // Before any tap, the province request carries cityType 1, and the city request that
        // follows uses the first province, id 33.
        assertEquals("1", body(last("S2001"), "").get("cityType").getAsString());
        assertEquals("33", body(last("S2000"), "").get("provinceId").getAsString());

        // Row 1 is the second province, 53, and its tap must send a new city request for that id.
        // Row 1 of the refreshed city list is then 530700, which is what comes back.
        clickRow((ListView) pick.findViewById(R.id.lv_province), 1);
        AppHost.settle(1000);
        assertEquals("53", body(last("S2000"), "").get("provinceId").getAsString());
        clickRow((ListView) pick.findViewById(R.id.lv_city), 1);

        assertEquals("丽江,530700", chosen(pick));
    }

    @Test
    public void typedTextFindsCitiesByNameAndTheSearchKeyHandsBackTheText() throws Exception {
        Activity pick = picker();
        EditText input = pick.findViewById(R.id.tv_search);

        // One character that two bundled names share fills the result list with both, in the order
        // asserted. While results are shown, the up-link panel is gone.
        input.setText("州");
        ListView found = pick.findViewById(R.id.lv_cityName);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            names.add(((CitySortModel) found.getAdapter().getItem(i)).getName());
        }
        assertEquals("[广州, 杭州]", names.toString());
        assertEquals(View.GONE, pick.findViewById(R.id.ll_upLink).getVisibility());

        // Text that matches no bundled city empties the list, yet the search key still hands back
        // the raw text with an empty id.
        input.setText("丽江古城");
        assertEquals(0, found.getAdapter().getCount());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals("丽江古城,", chosen(pick));
    }
}
