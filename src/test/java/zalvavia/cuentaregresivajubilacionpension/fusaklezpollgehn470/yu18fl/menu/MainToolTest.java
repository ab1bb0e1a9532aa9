/*
 * Drives the main screen's options menu and checks the intent each item starts. The privacy item
 * views the policy page. Share and contact go through a chooser, whose wrapped intent carries the
 * store link or the e-mail fields. select builds and fires the menu, and chosen unwraps a chooser.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.R;
import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainToolTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets a freshly built and
     * set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void privacyOpensThePolicyPage() {
        Intent intent = select(R.id.privacym);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.privacy-policy.example/politica.html", intent.getDataString());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Intent send = chosen(select(R.id.menu_share));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the app name, a space and a tab, then the market link for this
        // package.
        assertEquals(activity.getString(R.string.app_name) + " \tmarket://details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactWritesAnEmail() {
        Intent email = chosen(select(R.id.menu_contacto));
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals(activity.getString(R.string.menu_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Fills an empty menu through the activity's own onCreateOptionsMenu, selects the item and
     * returns the intent the activity then started. Both calls must report true.
     */
    private Intent select(int id) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts that the intent is a chooser and returns the intent it wraps.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
