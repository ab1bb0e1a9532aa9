/*
 * Checks that the main and countdown screens each put a banner with the configured ad unit in
 * their banner container. It also checks that opening the countdown uses up the interstitial held
 * in MainActivity's static field, which is then replaced by another.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannersOnBothScreensAndTheInterstitialShownThenReloaded() {
        // The field is static, so it is cleared first; a value left by an earlier test could
        // otherwise pass the checks.
        MainActivity.inters = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // InterstitialAd.load answers through a post to the main looper, so the looper must be
        // idled before inters is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertBanner(main);
        InterstitialAd loaded = MainActivity.inters;
        assertNotNull(loaded);

        Countdown countdown = Robolectric.buildActivity(Countdown.class).setup().get();
        // Idling lets the posted show, its callbacks and any load they post all run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertBanner(countdown);
        // shown and dismissed, so MainActivity loaded a new one
        assertNotNull(MainActivity.inters);
        assertNotSame(loaded, MainActivity.inters);
    }

    /**
     * The banner must be the container's first child: an AdView whose ad unit id equals the
     * bannerId string.
     */
    private static void assertBanner(Activity activity) {
        ViewGroup banner = activity.findViewById(R.id.contenedor_banner);
        assertEquals(activity.getString(R.string.bannerId), ((AdView) banner.getChildAt(0)).getAdUnitId());
    }
}
