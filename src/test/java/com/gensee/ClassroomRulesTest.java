/*
 * Checks classroom model and UI rules: the live and credential rules of GenseeInfo and
 * LivePlatFormInfo, including Parcel round trips, error toasts for bad lesson data, line switching
 * in LiveNetDialog, and when a BaseFragment reloads. It relies on fixtures from ClassroomTest,
 * such as host, show, lesson and idle.
 */
package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import baseframework.base.EvenBusInfo;

import com.gensee.dialog.LiveNetDialog;
import com.gensee.entity.PingEntity;
import com.gensee.fragement.BaseFragment;
import com.gensee.fragement.LiveDocFragment;
import com.gensee.player.Player;

import io.gardetec.uniplugin.util.Constant;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uni.ujigu.io.uniplugin_module.R;

public class ClassroomRulesTest extends ClassroomTest {

    @Test
    public void genseeInfoLiveAndCredentialRules() {
        GenseeInfo info = new GenseeInfo();
        for (int source : new int[]{4, 5, 6, 7, 8, 9}) {
            info.setSource(source);
            // Among sources 4 to 9, only 5, 7 and 9 count as live.
            assertEquals(source == 5 || source == 7 || source == 9, info.isLive());
        }
        info.setDomain("other.example");
        info.setToken("token-1");
        info.setThirdNo("open-1");
        info.setUserId(42);
        info.setNickName("");
        // The domain set on the object is not returned; getDomain gives the value from Constant.
        assertEquals(Constant.GENNSEE_DOMAIN(), info.getDomain());
        assertEquals("token-1", info.getPwd());
        // A user id of 42 comes back offset by 1000000000, and an empty nickname comes back as the
        // guest name.
        assertEquals(1000000042L, info.getUserId());
        assertEquals("游客", info.getNickName());
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GenseeInfo copy = GenseeInfo.CREATOR.createFromParcel(parcel);
        // The loop left source at 9, and the copy read from the Parcel keeps it.
        assertEquals(9, copy.getSource());
        assertEquals("open-1", copy.getThirdNo());
    }

    @Test
    public void livePlatFormInfoTakesTheCredentialsOfItsViewType() {
        LivePlatFormInfo info = new LivePlatFormInfo();
        info.setZhiboSite("live.example");
        info.setZhiboNumber("live-9");
        info.setZhiboClientAuthCode("live-code");
        info.setPlaybackSite("vod.example");
        info.setPlaybackNumber("vod-9");
        info.setPlaybackAuthCode("vod-code");
        info.setVideoId(9);
        info.setViewType("Live");
        // Only the exact value "Live" counts as live and selects the zhibo site, number and auth
        // code.
        assertTrue(info.isLive());
        assertEquals("live.example live-9 live-code", info.getDomain() + " " + info.getNumber() + " " + info.getPwd());
        info.setViewType("live");
        // The lowercase "live" is not live, so the playback credentials are used.
        assertFalse(info.isLive());
        assertEquals("vod.example vod-9 vod-code", info.getDomain() + " " + info.getNumber() + " " + info.getPwd());
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LivePlatFormInfo copy = LivePlatFormInfo.CREATOR.createFromParcel(parcel);
        assertEquals("vod-code", copy.getPwd());
        assertEquals(9, copy.getVideoId());
    }

    @Test
    public void wrongDomainOrNumberIsReported() {
        show(lesson(false, "", "vod-2"));
        // A playback lesson with an empty domain reports the domain error.
        assertEquals("domain 不正确", ShadowToast.getTextOfLatestToast());
        GenseePlatFormActivity live = show(lesson(true, "live.example", ""));
        assertEquals("加入直播失败", ShadowToast.getTextOfLatestToast());
        // A live lesson with an empty number reports a failed join, and the doc fragment stays
        // unjoined.
        assertFalse(((LiveDocFragment) in(live, R.id.top_framelayout)).isJoinSuccess());
    }

    @Test
    public void liveNetDialogListsLinesAndSwitchesThePlayer() {
        Player player = new Player();
        LiveNetDialog dialog = new LiveNetDialog(host, player);
        dialog.show();
        dialog.setIdcId();
        dialog.setNewDatas(Arrays.asList(new PingEntity("1", "电信线路"), new PingEntity("2", "联通线路")));
        // Idling lets the RecyclerView lay out the two lines before they are counted.
        idle(0);
        RecyclerView lines = dialog.findViewById(R.id.recycler);
        assertEquals(2, lines.getChildCount());
        lines.getChildAt(1).performClick();
        idle(0);
        // Clicking a line selects only that line's image.
        assertTrue(lines.getChildAt(1).findViewById(R.id.img).isSelected());
        assertFalse(lines.getChildAt(0).findViewById(R.id.img).isSelected());
        dialog.findViewById(R.id.submit).performClick();
        // Submitting passes the selected line's id to the player and closes the dialog.
        assertEquals("2", player.getCurIdc());
        assertFalse(dialog.isShowing());
    }

    /**
     * A minimal fragment that counts lazyLoad calls.
     */
    public static class Page extends BaseFragment {
        int loads;
        public int getContentView() { return R.layout.base_tab_text; }
        public void onActivityCreated() { }
        public void lazyLoad() { loads++; }
        @Subscribe public void onEventBusMain(EvenBusInfo info) { }
    }

    @Test
    public void theShownPageLoadsAgainWhenItsViewIsRebuilt() {
        Page page = new Page();
        // Marking the page as visible makes it behave as the shown page, so it loads each time its
        // view is built.
        page.setUserVisibleHint(true); // the pager's current page
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // Adding and then reattaching builds the view twice, so lazyLoad runs twice.
        assertEquals(2, page.loads);
    }
}
