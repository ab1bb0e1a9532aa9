/*
 * Runs the countdown screen against a retirement date saved in shared preferences before the
 * activity is built. It checks the shown date, the per-second tick, that leaving the screen stops
 * the tick, a date already reached, the edit button, and how splitTimeLeft breaks a span into
 * parts. Months are zero-based as in Calendar, so month 2 is shown as March.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.R;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the app uses, named by the sharedPreferences_filename
     * string. Mode 0 is private.
     */
    private final SharedPreferences prefs =
            app.getSharedPreferences(app.getString(R.string.sharedPreferences_filename), 0);

    @Before
    public void noInterstitial() {
        MainActivity.inters = null;
    }

    @Test
    public void showsTheSavedDateAndTicksEachSecond() {
        Countdown countdown = countdownTo(2040, 2, 15);
        assertEquals("15/3/2040", text(countdown, R.id.retire_date));
        assertFalse(text(countdown, R.id.yearView).isEmpty());
        int seconds = Integer.parseInt(text(countdown, R.id.secondsView));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The seconds count down by one and wrap around: 37 becomes 36, and 0 becomes 59 as (0 +
        // 59) % 60.
        assertEquals((seconds + 59) % 60, Integer.parseInt(text(countdown, R.id.secondsView)));
    }

    @Test
    public void leavingTheScreenStopsTheTimer() {
        ActivityController<Countdown> controller = countdownControllerTo(2040, 2, 15);
        Countdown countdown = controller.get();
        String seconds = text(countdown, R.id.secondsView);

        // The activity still holds its views after destroy. An unchanged seconds text one second
        // later therefore shows the tick no longer runs.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(seconds, text(countdown, R.id.secondsView));
    }

    @Test
    public void reachedDateFinishes() {
        Countdown countdown = countdownTo(2000, 0, 1);
        assertEquals("1/1/2000", text(countdown, R.id.retire_date));
        // A date in the past leaves the seconds at zero instead of counting.
        assertEquals("0", text(countdown, R.id.secondsView));
    }

    @Test
    public void editOpensTheDateScreenAndClearsTheCountdown() {
        Countdown countdown = countdownTo(2040, 2, 15);
        countdown.findViewById(R.id.editar).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(countdown).getNextStartedActivity().getComponent().getClassName());
        // The default of true means the test passes only if false was actually written.
        assertFalse(prefs.getBoolean("hay counter", true));
    }

    @Test
    public void splitTimeLeftGivesDaysHoursMinutesSeconds() throws Exception {
        // 90061000 ms splits as 86400000 + 3600000 + 60000 + 1000, so the day, hour, minute and
        // second fields each get 1, and the years come out as 0.
        Countdown countdown = countdownTo(2040, 2, 15);
        // 1 day, 1 hour, 1 minute and 1 second
        countdown.splitTimeLeft(90061000L, Calendar.getInstance());
        assertEquals(1, field(countdown, "diaDp"));
        assertEquals(1, field(countdown, "horaDp"));
        assertEquals(1, field(countdown, "minutoDp"));
        assertEquals(1, field(countdown, "segundoDp"));
        assertEquals(0, field(countdown, "yearDp"));
    }

    @Test
    public void splitTimeLeftCountsWholeYears() throws Exception {
        Countdown countdown = countdownTo(2040, 2, 15);
        Calendar retire = Calendar.getInstance();
        retire.add(Calendar.YEAR, 5);
        // With no milliseconds left, the year count comes from the retirement calendar compared
        // with today: exactly five years ahead gives 5.
        countdown.splitTimeLeft(0, retire);
        assertEquals(5, field(countdown, "yearDp"));

        // the retire day of the year has already passed today
        retire.add(Calendar.DAY_OF_MONTH, -1);
        countdown.splitTimeLeft(0, retire);
        assertEquals(4, field(countdown, "yearDp"));

        // the retire month has already passed today
        retire.add(Calendar.MONTH, -1);
        countdown.splitTimeLeft(0, retire);
        assertEquals(4, field(countdown, "yearDp"));
    }

    private Countdown countdownTo(int year, int month, int day) {
        return countdownControllerTo(year, month, day).get();
    }

    private ActivityController<Countdown> countdownControllerTo(int year, int month, int day) {
        // commit writes synchronously, so the values are stored before the activity built next
        // reads them during setup.
        prefs.edit().putBoolean("hay counter", true).putInt("year", year).putInt("month", month).putInt("day", day).commit();
        return Robolectric.buildActivity(Countdown.class).setup();
    }

    private static String text(Countdown countdown, int id) {
        return ((TextView) countdown.findViewById(id)).getText().toString();
    }

    /**
     * Reads a private int field of the activity by reflection, because the split results are not
     * exposed.
     */
    private static int field(Countdown countdown, String name) throws Exception {
        java.lang.reflect.Field field = Countdown.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(countdown);
    }
}
