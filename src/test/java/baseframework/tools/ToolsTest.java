/*
 * Checks a set of Android utilities against Robolectric shadows. NetUtil names the active network
 * from ConnectivityManager, ToastUtil and LogManager are read back through ShadowToast and
 * ShadowLog, and FileUtils builds a directory and file names. AppManager keeps a stack of
 * activities, BrightnessUtils sets window and system brightness, and DateUtil formats dates and
 * words relative times. The date test changes the JVM default time zone and restores it
 * afterwards.
 */
package baseframework.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void networkToastLogAndFilesAsTheClassroomUsesThem() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network is expected to be reported as "WIFI".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", NetUtil.GetNetworkType(activity));
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(lte, "mTypeName", "MOBILE"); // as a device names it
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        shadowOf(cm).setActiveNetworkInfo(lte);
        // For a mobile network the subtype name, here LTE, is reported instead of the type.
        assertEquals("LTE", NetUtil.GetNetworkType(activity));
        // With no active network the method returns the not-connected text instead of failing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("未连接", NetUtil.GetNetworkType(activity));

        ToastUtil.toast(activity, "网络异常");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // Logging turned off by init drops the first message, so only the message logged after
        // logging is turned on reaches the tag.
        LogManager.init("gensee", false);
        LogManager.e("quiet");
        LogManager.init("gensee", true);
        LogManager.e("joined");
        assertEquals(1, ShadowLog.getLogsForTag("gensee").size());
        assertEquals("joined", ShadowLog.getLogsForTag("gensee").get(0).msg);

        assertTrue(new File(FileUtils.getStringFileDir(activity)).isDirectory());
        // The file name is the last path segment, with the query string removed.
        assertEquals("xs_app.apk", FileUtils.getUrlFileName("https://files.example/docs/2019-06/190/xs_app.apk?v=2"));
    }

    @Test
    public void appManagerKeepsTheLiveTopAndFinishesAll() {
        AppManager manager = AppManager.getInstance();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        manager.put(activity);
        manager.put(second);
        // The activity put last is the top.
        assertSame(second, manager.getTop());

        second.finish();
        // A finishing top activity makes getTop return null, even though an earlier activity is
        // still held, until that activity is popped.
        assertNull(manager.getTop());
        manager.pop(second);
        assertSame(activity, manager.getTop());

        // termilate finishes every activity the manager holds, which the test checks on the
        // remaining one.
        manager.termilate();
        assertTrue(activity.isFinishing());
        // The activity is popped so it does not stay in the manager after the test.
        manager.pop(activity);
    }

    @Test
    public void brightnessOfTheWindowAndTheSystem() {
        BrightnessUtils.setActivityBrightness(activity, 128);
        // The window brightness is the 0-255 value divided by 255.
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);

        BrightnessUtils.saveBrightness(activity, 3);
        // A saved value of 3 reads back as 10, so low values are raised to 10, and the window
        // follows with 10/255.
        assertEquals(10, BrightnessUtils.getScreenBrightness(activity));
        assertEquals(10 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);

        assertTrue(BrightnessUtils.autoBrightness(activity, true));
        assertTrue(BrightnessUtils.isAutoBrightness(activity));
        // Turning automatic brightness on clears the window override back to
        // BRIGHTNESS_OVERRIDE_NONE.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertTrue(BrightnessUtils.autoBrightness(activity, false));
        assertFalse(BrightnessUtils.isAutoBrightness(activity));
    }

    @Test
    public void datesFormatAndFriendlyTimeCountsMinutesThenDaysThenShowsTheDate() {
        Date nineOhFive = new GregorianCalendar(2024, 0, 2, 9, 5, 7).getTime();
        assertEquals("957", DateUtil.DateToString(nineOhFive, DateUtil.DATE_FORMAT_TYPE_8));
        TimeZone zone = TimeZone.getDefault();
        // UTC makes day boundaries follow from the epoch, so subtracting whole days moves exactly
        // one calendar day.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long day = 86_400_000L;
            long now = System.currentTimeMillis();
            SimpleDateFormat dayFormat = new SimpleDateFormat(DateUtil.DATE_FORMAT_TYPE_3);
            String minute = DateUtil.DateToString(new Date(now), DateUtil.DATE_FORMAT_TYPE_9);
            // A time from the current moment already reads as one minute ago.
            assertEquals("1分钟前", DateUtil.friendlyTime(minute, DateUtil.DATE_FORMAT_TYPE_9));
            assertEquals("昨天", DateUtil.friendlyTime(dayFormat.format(new Date(now - day))));
            assertEquals("前天", DateUtil.friendlyTime(dayFormat.format(new Date(now - 2 * day))));
            assertEquals("5天前", DateUtil.friendlyTime(dayFormat.format(new Date(now - 5 * day))));
            String longAgo = dayFormat.format(new Date(now - 6 * day));
            // From six days back the input string is returned unchanged.
            assertEquals(longAgo, DateUtil.friendlyTime(longAgo));
            // A future date gives an empty string, and text that cannot be parsed gives "Unknown".
            assertEquals("", DateUtil.friendlyTime(dayFormat.format(new Date(now + day))));
            assertEquals("Unknown", DateUtil.friendlyTime("soon"));
            // Ahead of UTC by half of what is left of the UTC day: local yesterday began on the
            // UTC day before yesterday.
            TimeZone.setDefault(new SimpleTimeZone((int) ((day - now % day) / 2), "ahead"));
            // A new SimpleDateFormat is created after the zone change because dayFormat keeps the
            // UTC zone it was made with. For example, at 20:00 UTC the offset is 2 hours and local
            // time is 22:00, so the same local day holds and friendlyTime must compare local days.
            assertEquals("昨天", DateUtil.friendlyTime(new SimpleDateFormat(DateUtil.DATE_FORMAT_TYPE_3).format(new Date(now - day))));
        } finally {
            // The original default zone is restored even if an assert fails, so later tests are
            // not affected.
            TimeZone.setDefault(zone);
        }
    }
}
