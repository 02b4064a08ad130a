/*
 * Checks the screen where the user picks a country code and enters a mobile number. With no code
 * given it starts on +971 and United Arab Emirates. It looks up a country by code with or without
 * a plus or spaces, and it takes a country picked from the list. On Done it either stores the code
 * and number joined by a dash and closes, or shows the invalid-number alert and stays open.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class CountryCodeActivityTest extends AppTestBase {

    /**
     * Opens the screen with the given code and number passed as extras.
     */
    private CountryCodeActivity open(String code, String number) {
        return launch(CountryCodeActivity.class, new Intent(app(), CountryCodeActivity.class)
                .putExtra("countyCode", code).putExtra("mobileNum", number));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickTheCountryFromTheListAndEnterTheNumber() throws Exception {
        CountryCodeActivity activity = open("", "");
        assertEquals("+971", text(activity, R.id.edtxt_mobilecode));
        assertEquals("United Arab Emirates", text(activity, R.id.et_country));

        click(activity, R.id.country_details);
        CountrySelectionActivity picker = follow(CountrySelectionActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.country_picker_listview);
        int bahamas = 0;
        // The list is searched by name rather than by a fixed position, so a change in the list's
        // order does not change the pick.
        while (!"Bahamas".equals(((org.json.JSONObject) list.getAdapter().getItem(bahamas)).optString("name")))
            bahamas++;
        list.performItemClick(null, bahamas, bahamas);
        assertTrue(picker.isFinishing());

        // Back on the number screen, which reads the picked code
        activity.onResume();
        assertEquals("Bahamas", text(activity, R.id.et_country));
        type(activity, R.id.edtxt_mobilenum, "3334444");
        click(activity, R.id.btn_done);
        // Bahamas' code +1242 and the typed 3334444 are joined by a dash and stored as one value.
        assertEquals("+1242-3334444", app().getMobilenum());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACodeTheUaeIsTaken() {
        CountryCodeActivity activity = launch(CountryCodeActivity.class,
                new Intent(app(), CountryCodeActivity.class).putExtra("mobileNum", ""));
        assertEquals("+971", text(activity, R.id.edtxt_mobilecode));
        assertEquals("United Arab Emirates", text(activity, R.id.et_country));
    }

    @Test
    public void codesAreLookedUpWithOrWithoutPlusAndSpaces() {
        CountryCodeActivity activity = open("", "");
        // All four spellings must resolve to the same country, and the assertion message names the
        // spelling that fails.
        for (String code : new String[] {"+1242", "+1 242", "1242", "1 242"}) {
            type(activity, R.id.edtxt_mobilecode, code);
            assertEquals(code, "Bahamas", text(activity, R.id.et_country));
        }
        type(activity, R.id.edtxt_mobilecode, "966");
        // Typing 966 gets a plus added in front; +999 below matches no country and leaves the
        // country name empty.
        assertEquals("+966", text(activity, R.id.edtxt_mobilecode));
        assertEquals("Saudi Arabia", text(activity, R.id.et_country));
        type(activity, R.id.edtxt_mobilecode, "+999");
        assertEquals("", text(activity, R.id.et_country));
    }

    @Test
    public void numbersAreCheckedWithTheUaeRules() throws Exception {
        // Each case is a code, a number and whether Done should accept them. For +971, a number is
        // taken with or without its leading 0, but it must start with 5 and have nine digits after
        // the 0, so 50123456 fails. For +44, a ten-digit number passes, while 1234, seventeen
        // digits, a letter, a bare plus or an empty number fail.
        String[][] cases = {
                {"+971", "0501234567", "ok"}, {"+971", "501234567", "ok"}, {"+971", "0601234567", "bad"},
                {"+971", "601234567", "bad"}, {"+971", "50123456", "bad"}, {"+44", "7700900123", "ok"},
                {"+44", "1234", "bad"}, {"+44", "12345678901234567", "bad"}, {"+44", "77009a0123", "bad"},
                {"+", "7700900123", "bad"}, {"+44", "", "bad"},
        };
        for (String[] c : cases) {
            CountryCodeActivity activity = open("+44", "");
            // The stored number is cleared first, so a rejected case cannot pass by finding a
            // number left over from an earlier case.
            app().setMobilenum("");
            type(activity, R.id.edtxt_mobilecode, c[0]);
            type(activity, R.id.edtxt_mobilenum, c[1]);
            click(activity, R.id.btn_done);
            // The code and number together form the failure message, so a failing assertion names
            // its case.
            assertEquals(c[0] + c[1], c[2].equals("ok"), activity.isFinishing());
            if (c[2].equals("ok"))
                assertEquals(c[0] + "-" + c[1], app().getMobilenum());
            else
                assertEquals(app().getString(R.string.mobile_valid), alertMessage());
        }
    }
}
