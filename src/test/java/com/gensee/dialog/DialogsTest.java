/*
 * Builds TitleDialog and GenseeDownDialog on a Robolectric activity and checks them through their
 * views by id. Each click idles the main looper so that posted dismiss work and listeners run
 * before the asserts. calls records listener runs in order, so a test can check both which
 * callbacks ran and how many times.
 */
package com.gensee.dialog;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Returns a visibility constant (VISIBLE 0, INVISIBLE 4, GONE 8), so two views can be checked
     * at once: a sum of VISIBLE means both are visible, and GONE & GONE is the only pair whose AND
     * gives GONE.
     */
    private static int shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Click handlers may post work to the main looper, so it is idled before the caller looks
        // at the result.
        idleMainLooper();
    }

    @Test
    public void titleDialogSetBeforeShowAsTheLeaveQuestion() {
        new TitleDialog(activity).setTitle("提示").setMessage("确定离开")
                .setPositiveButton("确认", (dialog, which) -> activity.finish())
                .setNegativeButton("取消", null).setCancelableOutside(false).show();
        Dialog d = ShadowDialog.getLatestDialog();

        assertTrue(d.isShowing());
        assertEquals("提示", text(d, R.id.title));
        assertEquals("确定离开", text(d, R.id.msg));
        assertEquals("确认", text(d, R.id.btn_positive));
        assertEquals("取消", text(d, R.id.btn_negative));
        // Both dividers must be visible, because only 0 + 0 gives VISIBLE.
        assertEquals(View.VISIBLE, shown(d, R.id.dv) + shown(d, R.id.dh));

        click(d, R.id.btn_positive);
        assertFalse(d.isShowing());
        // One tap on the positive button both dismisses the dialog and runs its listener, which
        // here finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleDialogHidesWhatIsEmptyAndItsDividers() {
        TitleDialog d = new TitleDialog(activity).setTitle("").setMessage(null)
                .setPositiveButton("好", (dialog, which) -> calls.add("ok" + which)).setNegativeButton("");
        // An empty title, a null message and an empty negative label each hide their view, and the
        // divider dv between the two buttons goes too.
        for (int id : new int[]{R.id.title, R.id.msg, R.id.btn_negative, R.id.dv}) {
            assertEquals(View.GONE, shown(d, id));
        }
        // The divider dh stays while at least one button is left.
        assertEquals(View.VISIBLE, shown(d, R.id.dh));

        d.show();
        click(d, R.id.btn_positive);
        // The listener receives which as 1 for the positive button.
        assertEquals("[ok1]", calls.toString());

        d.setPositiveButton("");
        // Clearing the last button label hides the whole button row and dh; 8 & 8 gives GONE, but
        // any visible view would bring the result to 0.
        assertEquals(View.GONE, shown(d, R.id.btn_layout) & shown(d, R.id.dh));

        // With only a positive button, the negative button and dv are hidden, while the positive
        // button and dh stay visible.
        TitleDialog one = new TitleDialog(activity).setTitle("提示").setMessage("已保存").setPositiveButton("知道了", null);
        assertEquals(View.GONE, shown(one, R.id.btn_negative));
        assertEquals(View.GONE, shown(one, R.id.dv));
        assertEquals(View.VISIBLE, shown(one, R.id.btn_positive) + shown(one, R.id.dh));
    }

    @Test
    public void baseDialogShowsOnceAndNotOverAFinishingActivity() {
        TitleDialog d = new TitleDialog(activity);
        d.setDismissListener(dialog -> calls.add("dismissed"));
        // After two show calls the dialog is showing and the dismiss listener has run once; an
        // explicit dismiss then adds the second entry.
        d.show();
        d.show();
        idleMainLooper();
        assertTrue(d.isShowing());
        assertEquals(1, calls.size());
        d.dismiss();
        idleMainLooper();
        assertEquals(2, calls.size());

        activity.finish();
        TitleDialog late = new TitleDialog(activity);
        late.show();
        // show() on a finishing activity leaves the dialog unshown.
        assertFalse(late.isShowing());
    }

    @Test
    public void genseeDownDialogGoesBackOrCancels() {
        GenseeDownDialog d = new GenseeDownDialog(activity, () -> calls.add("previous"), () -> calls.add("cancel"));
        d.show();
        d.setStartStr("09:00").setEndStr("10:00");
        assertEquals("09:00 10:00", text(d, R.id.start) + " " + text(d, R.id.end));

        // Back press is ignored, so only the two buttons close this dialog.
        d.onBackPressed();
        assertTrue(d.isShowing());

        click(d, R.id.previous);
        assertFalse(d.isShowing());
        // It is shown again so that the cancel icon can be tested on an open dialog.
        d.show();
        click(d, R.id.iv_cancel);
        assertFalse(d.isShowing());
        assertEquals("[previous, cancel]", calls.toString());
    }
}
