/*
 * Robolectric tests of the history list on the main screen. With an empty store the placeholder
 * shows and the list is hidden. With two stored rows the list shows them oldest first, and each
 * delete button removes its row until the placeholder comes back.
 */
package com.cyvidor.xycvoicecounter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.xycvoicecounter.Activity.MainActivity;
import com.cyvidor.xycvoicecounter.Bean.TipBean;
import com.cyvidor.xycvoicecounter.Bean.TipBeanSqlUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The next test is a new process: its store opens afresh. */
    @After
    public void forgetStore() {
        // Without this, the static helper would keep the previous test's application context and
        // database.
        ReflectionHelpers.setStaticField(TipBeanSqlUtil.class, "mTipBeanSqlUtil", null);
    }

    @Test
    public void startShowsEmptyPlaceholderWithoutHistory() {
        // setup runs create, start, resume and visible, so the fragment transaction has run and
        // its views exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_listview).getVisibility());
    }

    @Test
    public void historyListsRowsInOrderAndDeletesThem() {
        // The rows go in before the activity starts, with null ids so the table assigns them, and
        // "a" is stored first.
        TipBeanSqlUtil.getInstance().add(new TipBean(null, "a", "1+1", "2", "2026-01-01 10:00:00"));
        TipBeanSqlUtil.getInstance().add(new TipBean(null, "b", "2*3", "6", "2026-01-01 10:01:00"));
        // recreate rebuilds the activity from saved state, so the list is checked after the
        // fragment manager restores the screen rather than after a fresh add.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        ListView list = activity.findViewById(R.id.id_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1+1", ((TextView) first.findViewById(R.id.tv_src)).getText().toString());
        // Row 0 holds "1+1" and row 1 has the result "6", which shows oldest-first order from
        // searchAll.
        assertEquals("6", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_des)).getText().toString());

        // The count then falls to 1 on the same adapter object, so the delete updates the adapter
        // in place.
        first.findViewById(R.id.bt_del).performClick();
        assertEquals(1, list.getAdapter().getCount());
        View left = list.getAdapter().getView(0, null, list);
        assertEquals("2*3", ((TextView) left.findViewById(R.id.tv_src)).getText().toString());

        left.findViewById(R.id.bt_del).performClick();
        // After the last delete the screen returns to its empty-start state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
