/*
 * Fills in the IP and port fields of the server settings and platform address screens and presses
 * confirm. Bad values must be rejected with a toast while the screen stays open; good values must
 * be saved to SpUtil and close the screen.
 */
package com.obtatro.mobiemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obtatro.mobiemanagerpro.ui.PlaformActviity;
import com.obtatro.mobiemanagerpro.ui.ServerSettingActivity;
import com.obtatro.mobiemanagerpro.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The server settings and platform address screens: checks, saving, reopening.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Both screens use the ids ed_serverip, ed_serverport and tv_sure, so one helper serves both.
     */
    private static void submit(Activity activity, String ip, String port) {
        ((EditText) activity.findViewById(R.id.ed_serverip)).setText(ip);
        ((EditText) activity.findViewById(R.id.ed_serverport)).setText(port);
        activity.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void serverSettingsChecksSavesAndShowsTheAddress() {
        ServerSettingActivity activity = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        // 256 is above the 255 an IPv4 octet allows, and 65536 is one above the highest port.
        submit(activity, "127.0.0.256", "8080");
        assertEquals("请检查服务器IP格式！", ShadowToast.getTextOfLatestToast());
        submit(activity, "127.0.0.1", "65536");
        assertEquals("请检查服务器端口格式！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        submit(activity, " 127.0.0.1 ", "8080");
        assertTrue(activity.isFinishing());
        assertEquals("127.0.0.1", SpUtil.getInstance().get(Constant.IP_Address));
        assertEquals("8080", SpUtil.getInstance().get(Constant.IP_Port));
        assertEquals("true", SpUtil.getInstance().get(Constant.isFirstIn));
        assertEquals("http://127.0.0.1:8080", Constant.getIP());

        // A new screen fills its fields from the saved values.
        ServerSettingActivity again = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.ed_serverip)).getText().toString());
        assertEquals("8080", ((EditText) again.findViewById(R.id.ed_serverport)).getText().toString());
    }

    @Test
    public void platformScreenChecksAndSavesTheAddress() {
        PlaformActviity activity = Robolectric.buildActivity(PlaformActviity.class).setup().get();
        // Three octets fail the IP check and port 0 fails the port check.
        submit(activity, "127.0.0", "80");
        assertEquals("请检查联网平台IP格式！", ShadowToast.getTextOfLatestToast());
        submit(activity, "127.0.0.1", "0");
        assertEquals("请检查联网平台端口格式！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        submit(activity, "127.0.0.1", "80");
        assertTrue(activity.isFinishing());
        // The platform address is saved as one ip:port string.
        assertEquals("127.0.0.1:80", SpUtil.getInstance().get(Constant.PlaformAddress));
    }
}
