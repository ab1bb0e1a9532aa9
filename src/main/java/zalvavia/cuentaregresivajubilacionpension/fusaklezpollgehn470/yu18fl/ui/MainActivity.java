/*
 * Start screen where the user picks a retirement date and launches the countdown. onCreate begins
 * loading an interstitial into the static inters field, which Countdown shows. If a countdown was
 * already saved, onCreate starts Countdown straight away while still building its own layout. The
 * date picker fragment writes the chosen date into static fields and updates the label. The start
 * button checks that date and, if it is valid, opens Countdown and saves the year, month, day and
 * flag that Countdown reads. Banner handling mirrors Countdown, and ad load or show failures are
 * logged as Firebase Analytics events.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.R;
import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.menu.MainTool;
import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.utils.MyTools;

public class MainActivity extends MainTool {
    /**
     * Countdown logs under this same tag.
     */
    public static String TAG = "myCDT";
    /**
     * Shared between activities. It is null until a load finishes, and is set back to null after a
     * dismissal or any failure.
     */
    public static InterstitialAd inters;
    private static Calendar selectedCalendar;
    /**
     * These are static so the static DatePickerFragment can write them. mes is zero-based, as the
     * picker delivers it.
     */
    private static int mes, dia, anno;
    private TextView selectedDate;
    private Button startButton, showPicker;
    private SharedPreferences.Editor editor;
    private FrameLayout contenedorBanner;
    private AdView adView;
    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadInters();
        prefs = getSharedPreferences(getString(R.string.sharedPreferences_filename), Context.MODE_PRIVATE);            //Setup the sharedPreferences
        editor = prefs.edit();
        MyTools.checkColombia(this);
        // Countdown opens on top, and this activity stays below it in the back stack, so its
        // layout is still set up below.
        if (prefs.getBoolean("hay counter", false)) {
            Intent i = new Intent(this, Countdown.class);
            startActivity(i);
        }

        setContentView(R.layout.activity_main);

        contenedorBanner = findViewById(R.id.contenedor_banner);
        contenedorBanner.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // init other stuff
        initViews();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void initViews() {
        startButton = findViewById(R.id.start_buton);
        selectedDate = findViewById(R.id.fecha_seleccionada);

        // The picker later changes only year, month and day, so the time of day stays at the
        // moment this line ran.
        selectedCalendar = Calendar.getInstance();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // for starting activity when date is selected on realization that there isn't one
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Calendar cal = Calendar.getInstance();
                String currentTime = sdf.format(cal.getTime());
                String timeSelected = sdf.format(selectedCalendar.getTime());
                Log.d(TAG, "selectedCalendar is " + timeSelected +
                        " \n Current time is " + currentTime);
                // alert the user, no date selected
                if ((selectedDate.getText().toString()).equals("0 0 0")){
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                    alertDialog.setMessage(getString(R.string.alerta_sinFecha));
                    alertDialog.show();
                }
                // alert the user, past date selected
                else if (new Date().after(selectedCalendar.getTime())){
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                    alertDialog.setMessage(getString(R.string.alerta_fechaPasada));
                    alertDialog.show();
                    Log.d(TAG, "Time is past " + new Date().after(selectedCalendar.getTime()));
                }else {
                    // launch the next activity and save day, month and year
                    Intent i = new Intent(MainActivity.this, Countdown.class);
                    startActivity(i);
                    // Countdown is started before apply(). This works because apply() updates the
                    // in-memory preferences at once, so Countdown's getInt calls read the new
                    // values.
                    editor.putBoolean("hay counter", true);
                    // The month is saved zero-based, which matches the GregorianCalendar
                    // constructor that Countdown uses.
                    editor.putInt("year", anno);
                    editor.putInt("month", mes);
                    editor.putInt("day", dia);
                    editor.apply();
                }
            }
        });

        showPicker = findViewById(R.id.pickDate);
        showPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "date fragment manager");
            }
        });
    }

    /**
     * A new request is made only when no ad is held, so calling this while an ad is loaded does
     * nothing. An ad that fails to load is not retried here. An ad that is dismissed or fails to
     * show triggers a fresh load.
     */
    private void loadInters() {
        // Request a new ad if one isn't already loaded
        if (MainActivity.inters == null) {
            Log.d(TAG, "inters is null");
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load the interstitial ad
            InterstitialAd.load(this,
                    getString(R.string.interstitialId),
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            // Storing the ad in the static field makes it visible to
                            // Countdown.onCreate.
                            inters = interstitialAd;
                            inters.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    Log.d(TAG, "The ad showed FullScreen Content");
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // The field must be cleared before loadInters is called, or
                                    // its null check would skip the new request.
                                    inters = null;
                                    loadInters();
                                    Log.d(TAG, "The ad Dismissed FullScreen Content");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    inters = null;
                                    loadInters();
                                    Bundle adBundle = new Bundle();
                                    adBundle.putInt("error_code", adError.getCode());
                                    adBundle.putString("error_message", adError.getMessage());
                                    adBundle.putString("error_cause", String.valueOf(adError.getCause()));
                                    // String.valueOf turns a null cause into the text "null", so
                                    // the bundle always gets a value.
                                    firebaseAnalytics.logEvent("MainActivity_interstitial_failed_to_show", adBundle);
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            inters = null;
                            Bundle adBundle = new Bundle();
                            adBundle.putInt("error_code", loadAdError.getCode());
                            adBundle.putString("error_message", loadAdError.getMessage());
                            adBundle.putString("error_cause", String.valueOf(loadAdError.getCause()));
                            adBundle.putString("error_responseInfo", String.valueOf(loadAdError.getResponseInfo()));
                            firebaseAnalytics.logEvent("MainActivity_interstitial_failed_to_load", adBundle);
                        }
                    });
        }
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

        float density = outMetrics.density;

        // If bannerLayout has not been laid out yet, we get 0 as a value. In this case we use the width in pixels of the device:
        float adWidth = contenedorBanner.getWidth();
        if (adWidth == 0) adWidth = outMetrics.widthPixels;

        // For example, 720 px at density 2.0 gives 360 dp, and the cast drops any fraction.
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
        super.onDestroy();
    }

    /**
     * Static so the system can recreate the fragment. It reaches the date label through the
     * activity it is attached to, and the rest through the static fields.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker always opens on today's date, not on the previous choice.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(requireContext(), this, year, month, dayOfMonth);
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            Log.d(TAG, "year: " + year + " month: " + month + " day: " + dayOfMonth);
            // DatePicker months are zero-based, so March arrives here as 2.
            anno = year;
            mes = month;
            dia = dayOfMonth;
            // Only the date fields are set, so the hour, minute and second keep their earlier
            // values.
            selectedCalendar.set(Calendar.YEAR, year);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Locale.US keeps ASCII digits in the label. For example, the label reads 2030-03-05.
            String timeSelected = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedCalendar.getTime());
            ((MainActivity) requireActivity()).selectedDate.setText(timeSelected);
        }
    }
}
