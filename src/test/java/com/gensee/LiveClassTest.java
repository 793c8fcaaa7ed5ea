/*
 * Drives a live lesson end to end through VedeoPlayerUI.show. The main LiveDocFragment in
 * top_framelayout shows the document, and a small fragment in the teacher container shows the
 * video. The test hides and restores the small window, swaps the two views, goes full screen and
 * back with configuration changes, and pushes chat, a question and a vote through
 * LiveServer.lesson("live-1"). It then leaves through the confirm dialog and hands the screen's
 * result to the host, so the module's callback records type finish in answers.
 */
package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.gensee.fragement.LiveDocFragment;
import com.gensee.player.LiveServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import uni.ujigu.io.uniplugin_module.R;

public class LiveClassTest extends ClassroomTest {

    @Test
    public void liveLessonThroughShow() {
        GenseePlatFormActivity activity = show(lesson(true, "live.example", "live-1"));
        LiveDocFragment main = (LiveDocFragment) in(activity, R.id.top_framelayout);
        Fragment small = in(activity, R.id.teacher);
        assertTrue(main.isJoinSuccess());
        assertEquals(VISIBLE, shown(main, R.id.doc));
        assertEquals(GONE, shown(main, R.id.video));
        assertEquals(VISIBLE, shown(small, R.id.video));

        // teacherDel hides the whole teacher container, and teacherHead shows it again.
        activity.findViewById(R.id.teacherDel).performClick();
        assertEquals(GONE, activity.findViewById(R.id.teacher).getVisibility());
        activity.findViewById(R.id.teacherHead).performClick();
        assertEquals(VISIBLE, activity.findViewById(R.id.teacher).getVisibility());

        idle(1000);
        // Tapping the small window swaps the roles: main now shows the video and the small
        // fragment shows the document.
        tap(small, R.id.imvideoview);
        assertEquals(VISIBLE, shown(main, R.id.video));
        assertEquals(GONE, shown(main, R.id.doc));
        assertEquals(VISIBLE, shown(small, R.id.doc));

        // full_screen only requests landscape, so the test switches the qualifier and delivers the
        // change itself; in landscape, content and dragChild are hidden.
        tap(main, R.id.full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(GONE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(GONE, activity.findViewById(R.id.dragChild).getVisibility());
        tap(main, R.id.full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(VISIBLE, activity.findViewById(R.id.content).getVisibility());

        // Chat lines render as name, colon and text, and a question as a 问 line followed by a 答
        // line, each ending in a newline.
        LiveServer.lesson("live-1").chat("老师", "大家好");
        LiveServer.lesson("live-1").answer("几点下课?", "九点");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("老师: 大家好\n", ((TextView) activity.findViewById(R.id.impchatview)).getText().toString());
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Selecting tab 1 moves the pager to page 1 once posted work runs.
        idle(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("问: 几点下课?\n答: 九点\n", ((TextView) activity.findViewById(R.id.impqaview)).getText().toString());

        // An incoming vote shows the vote panel with its subject, and closeVote hides it again.
        LiveServer.lesson("live-1").vote("选哪个?", "A. 甲", "B. 乙");
        assertEquals(VISIBLE, activity.findViewById(R.id.vote_framelayout).getVisibility());
        assertEquals("选哪个?", ((TextView) activity.findViewById(R.id.vote_subject)).getText().toString());
        LiveServer.lesson("live-1").closeVote();
        assertEquals(GONE, activity.findViewById(R.id.vote_framelayout).getVisibility());

        activity.onBackPressed();
        // The back press does not finish the screen at once; the dialog with this message must be
        // confirmed first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定离开", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        assertEquals("finish", shadowOf(activity).getResultIntent().getStringExtra("type"));
        // The host relays this result to the module, which passes the type to the JS callback.
        shadowOf(host).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("finish", ((JSONObject) answers.get(0)).getString("type"));
    }
}
