/*
 * Checks checkColombia against two Spanish locales set by resource qualifiers; only the Colombia
 * region, es-rCO, should count.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MyToolsTest {

    /**
     * The qualifier sets the application's locale to Spanish in Colombia, so its country is CO.
     */
    @Test
    @Config(qualifiers = "es-rCO")
    public void colombianLocale() {
        assertTrue(MyTools.checkColombia(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void otherLocale() {
        assertFalse(MyTools.checkColombia(RuntimeEnvironment.getApplication()));
    }
}
