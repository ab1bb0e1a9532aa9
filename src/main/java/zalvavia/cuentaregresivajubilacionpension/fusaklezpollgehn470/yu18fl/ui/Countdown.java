/*
 * Shows a live countdown to the retirement date that MainActivity saved in shared preferences
 * under "year", "month" and "day". onCreate shows the shared interstitial if one is loaded,
 * schedules the banner, reads the date, binds the views, starts a one-second CountDownTimer and
 * finally displays the date. Each tick splits the remaining time into years, days, hours, minutes
 * and seconds through splitTimeLeft. The edit button goes back to MainActivity and clears the "hay
 * counter" flag, so the next launch stays on the date screen. The banner follows the activity
 * lifecycle, and the timer is cancelled on destroy.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.R;
import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.menu.MainTool;

public class Countdown extends MainTool {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private TextView yearView, diaView, horaView, minutesView, secondsView, retireDateView;
    private Button editDate;
    /**
     * mes, dia and year hold the saved date with a zero-based month, as Calendar expects. The Dp
     * fields hold the parts shown on screen and are rewritten on every tick.
     */
    private int mes, dia, year, segundo, minuto, hora, yearDp, diaDp, segundoDp, minutoDp, horaDp;
    private FrameLayout contenedorBanner;
    private AdView adView;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The interstitial is a static field that MainActivity loads. It is null when no ad has
        // loaded yet, or after one was dismissed or failed to show.
        if (MainActivity.inters != null){
            MainActivity.inters.show(this);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);

        contenedorBanner = findViewById(R.id.contenedor_banner);
        // Posting delays loadBanner until the container has been laid out, so getAdSize can read
        // its real width.
        contenedorBanner.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        // initiate sharedpreferences stuff
        prefs = getSharedPreferences(getString(R.string.sharedPreferences_filename), Context.MODE_PRIVATE);            //Setup the sharedPreferences
        editor = prefs.edit();

        // init other stuff
        getDate();
        // getDate must run before startCountdown because the timer is built from year, mes and
        // dia. applyRetireDate runs last because it adds 1 to mes in place, and running it earlier
        // would move the countdown target forward by a month.
        initviews();
        startCountdown();
        applyRetireDate();
    }

    private void getDate() {
        // If nothing was saved, the zero defaults give a date long past. The difference is then
        // negative, so the timer finishes at once and only the seconds view is set.
        year = prefs.getInt("year", 0);
        mes = prefs.getInt("month", 0);
        dia = prefs.getInt("day", 0);
    }

    private void initviews() {
        yearView = findViewById(R.id.yearView);
        diaView = findViewById(R.id.diaView);
        horaView = findViewById(R.id.horaView);
        minutesView = findViewById(R.id.minutesView);
        secondsView = findViewById(R.id.secondsView);
        editDate = findViewById(R.id.editar);
        retireDateView = findViewById(R.id.retire_date);

        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                startActivity(i);
                // apply() writes the flag asynchronously, but later reads in this process see the
                // new value at once.
                editor.putBoolean("hay counter", false).apply();
            }
        });

        Log.d(MainActivity.TAG, "initviews done! ");
    }

    private void startCountdown() {
        GregorianCalendar cal = new GregorianCalendar();        //current time
        // The target is midnight at the start of the retirement day, in the device's default time
        // zone.
        Calendar userCal = new GregorianCalendar(year, mes, dia);
        long nowMillis = cal.getTimeInMillis();
        long retireMillis = userCal.getTimeInMillis();
        long diff = retireMillis - nowMillis;

        Log.d(MainActivity.TAG, "countdown timer about to start");
        // diff is the number of milliseconds until that midnight. The timer calls onTick about
        // every 1000 ms with the time left.
        timer = new CountDownTimer(diff, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // splitTimeLeft must fill the Dp fields before they are shown.
                splitTimeLeft(millisUntilFinished, userCal);
                // set the textviews so I can see what's going on
                yearView.setText(String.valueOf(yearDp));
                diaView.setText(String.valueOf(diaDp));
                horaView.setText(String.valueOf(horaDp));
                minutesView.setText(String.valueOf(minutoDp));
                secondsView.setText(String.valueOf(segundoDp));
            }

            @Override
            public void onFinish() {
                // Only the seconds view is reset here. The other views keep the values from the
                // last tick.
                secondsView.setText("0");
            }
        }.start();
    }

    /**
     * Hours, minutes and seconds come from the remaining whole seconds. For example, 90061000 ms
     * gives temp = 90061, which yields 1 hour, 1 minute and 1 second, and 90061 / 86400 gives 1
     * day. Whole years are counted separately from the calendar fields of today and of the target
     * date.
     */
    public void splitTimeLeft(long millisUntilFinished, Calendar userCal) {
        long temp = millisUntilFinished / 1000;
        horaDp = (int) (temp / 3600 % 24);
        minutoDp = (int) (temp / 60 % 60);
        segundoDp = (int) temp % 60;

        GregorianCalendar today = new GregorianCalendar();   //current time
        int currentyear = today.get(Calendar.YEAR);

        // after the first of March the next leap day to count falls in the next year
        GregorianCalendar switchpoint = new GregorianCalendar(currentyear, Calendar.MARCH, 1);
        int daysInYear;
        // Before March 1 the year's own leap status decides the year length. From March 1 on, the
        // following year's status decides it.
        if (isLeapYear(today.after(switchpoint) ? currentyear + 1 : currentyear)) {
            daysInYear = 366;
        } else {
            daysInYear = 365;
        }
        // Taking the days modulo the year length removes whole years. For example, 400 days with
        // daysInYear = 365 gives 35.
        diaDp = (int) (temp / 86400 % daysInYear);

        // whole years left: one less if the retire month/day is still to come this year
        int years = userCal.get(Calendar.YEAR) - today.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) > userCal.get(Calendar.MONTH)) {
            years--;
        }
        if (today.get(Calendar.MONTH) == userCal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) > userCal.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        // When the leftover days sit at the last index of the year length in use (365 of 366, or
        // 364 of 365), one more year is taken off. The second check is folded into the assignment
        // to yearDp.
        if (daysInYear == 366 && diaDp == 365) {
            years--;
        }
        yearDp = daysInYear == 365 && diaDp == 364 ? years - 1 : years;
    }

    private boolean isLeapYear(int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);

        // Calendar.getInstance starts from the current date, and only the year is changed. A year
        // counts as leap when its day-of-year can reach 366.
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }

    public  void metodo2(){
    }

    private void applyRetireDate() {
        // The stored month is zero-based, so adding 1 gives the calendar month for display. For
        // example, a stored 2 with day 5 and year 2030 shows as 5/3/2030, without zero padding.
        mes += 1;
        String date = String.valueOf(dia) + "/" + String.valueOf(mes) + "/" + String.valueOf(year);
        retireDateView.setText(date);
    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.bannerId));

        // Clearing the container first keeps a repeated load from stacking several banners.
        contenedorBanner.removeAllViews();
        contenedorBanner.addView(adView);

        adView.setAdSize(getAdSize());

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing by the density factor turns pixels into dp. For
        // example, 1080 px at 2.625 gives 411 dp.
        float density = outMetrics.density;

        // If bannerLayout has not been laid out yet, we get 0 as a value. In this case we use the width in pixels of the device:
        float adWidth = contenedorBanner.getWidth();
        if (adWidth == 0) adWidth = outMetrics.widthPixels;

        // The cast truncates, so the ad width rounds down to whole dp.
        int adWidthInDp = (int) (adWidth / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthInDp);
    }

    // Banner ad stuff
    @Override
    public void onPause()
    {
        if (adView != null)
        {
            // The ad is paused before the activity is paused, and resumed only after
            // super.onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    public void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        // Stops the ticks, which would otherwise run on for this dead screen.
        timer.cancel();
        super.onDestroy();
    }
}
