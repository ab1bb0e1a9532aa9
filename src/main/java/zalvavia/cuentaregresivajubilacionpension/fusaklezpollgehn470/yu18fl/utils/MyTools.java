/*
 * Decides from the device's primary locale whether its region is Colombia, logging the country it
 * found under the main screen's tag.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.utils;

import android.content.Context;
import android.util.Log;

import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.ui.MainActivity;

public class MyTools {

    /**
     * Whether the device's country, from the context's locale, is Colombia.
     */
    public static boolean checkColombia(Context context) {
        // Only the first locale in the configuration's list is checked. The comparison below is
        // exact and case-sensitive. Configuration.getLocales needs API level 24 or later.
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        boolean colombia = country.equals("CO");
        Log.d(MainActivity.TAG, "country is " + country + ", Colombia: " + colombia);
        return colombia;
    }
}
