/*
 * Drives the history tab end to end through AppTabs: readings are saved straight to storage, the
 * tab is opened, and its rows are read and tapped as a user would. Tapping a row opens an edit
 * dialog. Its positive button stores a new state label and comment, and its negative button
 * deletes the reading. Each change is then checked both in HeartRateDao and in the list on screen.
 */
package app.heartrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarevan.heart_rate_monitor_newui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Positions count rows in screen order, which is newest first and not the order HeartRateDao
     * returns.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static AlertDialog edit(RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listsReadingsNewestFirstAndEditsAndDeletesTheTappedOne() {
        // The readings differ only in age, so 63, saved with the smallest timeAgo, must come out
        // as the first row.
        AppTabs.save(context, AppTabs.timeAgo(3000), 61, "Rest");
        AppTabs.save(context, AppTabs.timeAgo(2000), 62, "General");
        AppTabs.save(context, AppTabs.timeAgo(1000), 63, "Exercising");
        AppTabs app = new AppTabs();
        RecyclerView list = app.open(1).findViewById(R.id.recyclerview);
        assertEquals(3, list.getChildCount());
        assertEquals("63", rowText(list, 0, R.id.textView2));
        assertEquals("Exercising", rowText(list, 0, R.id.textView3));

        AlertDialog dialog = edit(list, 1);
        assertEquals("62", ((TextView) dialog.findViewById(R.id.tvname)).getText().toString());
        ((RadioButton) dialog.findViewById(R.id.radio3)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("after the stairs");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the dialog click has run before storage and
        // the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 in the store and row 1 on screen are the same reading here only because the
        // middle reading stays in the middle in both orders.
        HeartRateRecord edited = new HeartRateDao(context).getAt(1);
        // getHour holds the label of the chosen radio button and getState holds the typed comment.
        assertEquals("Post Workout", edited.getHour());
        assertEquals("after the stairs", edited.getState());
        assertEquals("Post Workout", rowText(list, 1, R.id.textView3));

        edit(list, 0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 was 63. Deleting it leaves 61 and 62, which the store returns oldest first, so 62
        // is at index 1 while it is row 0 on screen.
        List<HeartRateRecord> left = new HeartRateDao(context).getAll();
        assertEquals(2, left.size());
        assertEquals("62", left.get(1).getHeartRate());
        assertEquals(2, list.getChildCount());
        assertEquals("62", rowText(list, 0, R.id.textView2));
        app.close();
    }
}
