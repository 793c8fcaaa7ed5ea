/*
 * Plays back recording vod-1 through VedeoPlayerUI.show, with a duration, one chat line and one
 * question set on VodServer.lesson before the screen opens. It follows the clock label and the
 * seek bar as looper time passes, across pause and resume, a drag to 8 s, a colour toggle and a
 * speed change, then the history tabs, and finally a lesson with an empty number.
 */
package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;
import com.gensee.fragement.VodChatFragment;
import com.gensee.fragement.VodDocFragment;
import com.gensee.fragement.VodQaFragment;
import com.google.android.material.tabs.TabLayout;
import com.gensee.vod.VodServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uni.ujigu.io.uniplugin_module.R;

public class PlaybackClassTest extends ClassroomTest {

    @Test
    public void playbackThroughShow() {
        VodServer recording = VodServer.lesson("vod-1");
        // Set before show() so the screen reads them when it opens; 20,000 ms is labelled
        // 00:00:20.
        recording.durationMs = 20_000;
        recording.chats.add(new ChatMsg("小王", "老师好"));
        recording.questions.add(new QAMsg("怎么复习?", "多做题"));
        GenseePlatFormActivity activity = show(lesson(false, "vod.example", "vod-1"));
        VodDocFragment main = (VodDocFragment) in(activity, R.id.top_framelayout);
        TextView now = main.getView().findViewById(R.id.palynowtime);
        SeekBar bar = main.getView().findViewById(R.id.seekbarpalyviedo);
        assertEquals("00:00:00", now.getText().toString());
        assertEquals("00:00:20", ((TextView) main.getView().findViewById(R.id.palyalltime)).getText().toString());

        // Three looper seconds bring the clock to 00:00:03, and the seek bar counts in
        // milliseconds, so its progress is 3000.
        idle(3000);
        assertEquals("00:00:03", now.getText().toString());
        assertEquals(3000, bar.getProgress());
        // While paused the clock stays at 3 s for two seconds; one second after resuming it reads
        // 4 s.
        tap(main, R.id.pauseresumeplay);
        idle(2000);
        assertEquals("00:00:03", now.getText().toString());
        tap(main, R.id.pauseresumeplay);
        idle(1000);
        assertEquals("00:00:04", now.getText().toString());

        // The drag is replayed through the bar's own listener, and the seek to 8000 ms happens on
        // stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(8000);
        drag.onStopTrackingTouch(bar);
        assertEquals("00:00:08", now.getText().toString());

        TextView frequency = main.getView().findViewById(R.id.frequency);
        // Each tap toggles the label's colour, first to main and then back to white.
        tap(main, R.id.frequency);
        assertEquals(activity.getResources().getColor(R.color.main), frequency.getCurrentTextColor());
        tap(main, R.id.frequency);
        assertEquals(activity.getResources().getColor(R.color.white), frequency.getCurrentTextColor());

        // After one tap the speed reads 1.25X, so four looper seconds advance playback 5 s, from 8
        // s to 13 s.
        tap(main, R.id.netline);
        assertEquals("1.25X", ((TextView) main.getView().findViewById(R.id.netline)).getText().toString());
        idle(4000);
        assertEquals("00:00:13", now.getText().toString());

        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle(0);
        // The tab fragments can be attached in any order, so each history is checked by type, and
        // the count of 2 proves both were found.
        int histories = 0;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            String text = tab instanceof VodChatFragment || tab instanceof VodQaFragment
                    ? ((TextView) tab.getView().findViewById(R.id.history)).getText().toString() : null;
            if (tab instanceof VodChatFragment) {
                assertEquals("小王: 老师好\n", text);
                histories++;
            } else if (tab instanceof VodQaFragment) {
                assertEquals("问: 怎么复习?\n答: 多做题\n", text);
                histories++;
            }
        }
        assertEquals(2, histories);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // An empty playback number ends in this toast instead of playback.
        show(lesson(false, "vod.example", ""));
        assertEquals("点播编号不存在或点播不存在", ShadowToast.getTextOfLatestToast());
    }
}
