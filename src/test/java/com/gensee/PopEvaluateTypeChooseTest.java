/*
 * Opens PopEvaluateTypeChoose on a bare AppCompatActivity and checks its popup. While it shows,
 * the window alpha is 0.8 and the list has four rows. Tapping the third star of the second row
 * selects that star but not the fourth, and confirming hands every row back to onItemClick, closes
 * the popup and restores alpha 1.
 */
package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.List;

import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class PopEvaluateTypeChooseTest {

    @Test
    public void tappedStarsSetLevelsAndConfirmHandsThemBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        List<String> result = new ArrayList<>();
        PopEvaluateTypeChoose pop = new PopEvaluateTypeChoose(activity, new PopEvaluateTypeChoose.OnPopClickListener() {
            @Override
            public void dismiss() {
                result.add("dismiss");
            }

            @Override
            public void onItemClick(int postion, ArrayList<EvaluateInfo> data) {
                for (EvaluateInfo info : data) {
                    // Each row is recorded as the first character of its title, a colon, and its
                    // level.
                    result.add(info.title.substring(0, 1) + ":" + info.level);
                }
            }

            @Override
            public void show() {
            }
        });
        pop.show();
        idleMainLooper();
        // The popup is found through the application shadow, the latest one shown.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertEquals(0.8f, activity.getWindow().getAttributes().alpha, 0.001f);

        RecyclerView recycler = window.getContentView().findViewById(R.id.recycler);
        assertEquals(4, recycler.getChildCount());
        ViewGroup stars = recycler.getChildAt(1).findViewById(R.id.starts);
        stars.getChildAt(2).performClick();
        idleMainLooper();
        // The row is looked up again after the tap and idle, so the check reads the views as they
        // are now.
        stars = recycler.getChildAt(1).findViewById(R.id.starts);
        assertTrue(stars.getChildAt(2).isSelected());
        assertFalse(stars.getChildAt(3).isSelected());

        window.getContentView().findViewById(R.id.determine).performClick();
        idleMainLooper();
        // Tapping star index 2 gives the second row level 3, and the untouched rows report 0.
        assertEquals("[1:0, 2:3, 3:0, 4:0]", result.toString());
        assertFalse(window.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }
}
