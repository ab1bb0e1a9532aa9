/*
 * Exercises the date screen. The launcher opens it with an empty label, and a saved countdown
 * sends it straight to Countdown. The picker fills the label. The start button rejects a missing
 * or past date with an alert, and saves a future date before opening Countdown. openPicker and
 * setDate work the real DatePickerDialog and idle the main looper so its work finishes before the
 * checks.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            app.getSharedPreferences(app.getString(R.string.sharedPreferences_filename), 0);

    @Test
    public void launcherStartsTheDateScreen() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so this checks which class
        // the app actually starts with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        // Before any date is picked the label reads 0 0 0, and no other screen is started.
        assertEquals("0 0 0", label(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedCountdownOpensAtOnce() {
        // Only the flag is set: no saved date is needed for the screen to move on to Countdown.
        prefs.edit().putBoolean("hay counter", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Countdown.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedDateShowsInTheLabel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DatePickerDialog dialog = openPicker(activity);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), dialog.getDatePicker().getYear());

        setDate(dialog, 2040, 2, 15);
        // The label shows a one-based, zero-padded month, so month 2 becomes 03.
        assertEquals("2040-03-15", label(activity));
    }

    @Test
    public void startChecksTheDateThenSavesItAndOpensCountdown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start is pressed first with no date, then with a past one; each shows its own alert and
        // starts nothing. Only the future date is saved and opens Countdown.
        activity.findViewById(R.id.start_buton).performClick();
        assertEquals(app.getString(R.string.alerta_sinFecha), alertMessage());

        setDate(openPicker(activity), 2000, 0, 1);
        activity.findViewById(R.id.start_buton).performClick();
        assertEquals(app.getString(R.string.alerta_fechaPasada), alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        setDate(openPicker(activity), 2040, 2, 15);
        activity.findViewById(R.id.start_buton).performClick();
        assertEquals(Countdown.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("hay counter", false));
        assertEquals(2040, prefs.getInt("year", 0));
        // The month is stored zero-based, as the picker gave it, not as the label shows it.
        assertEquals(2, prefs.getInt("month", 0));
        assertEquals(15, prefs.getInt("day", 0));
    }

    private static DatePickerDialog openPicker(MainActivity activity) {
        activity.findViewById(R.id.pickDate).performClick();
        // Idling lets the click's work show the dialog before it is fetched as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void setDate(DatePickerDialog dialog, int year, int month, int day) {
        dialog.updateDate(year, month, day);
        // Pressing the positive button is what delivers the date to the activity's listener;
        // updateDate alone only moves the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.fecha_seleccionada)).getText().toString();
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
