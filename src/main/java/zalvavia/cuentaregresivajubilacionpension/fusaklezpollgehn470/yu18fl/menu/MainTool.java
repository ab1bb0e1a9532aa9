/*
 * Base activity that the other screens extend, so each gets the same options menu. It inflates the
 * menu and handles three items: opening the privacy policy page, sharing a text that points to
 * this app's store listing, and writing an email to the address held in the app's strings.
 */
package zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import zalvavia.cuentaregresivajubilacionpension.fusaklezpollgehn470.yu18fl.R;

public class MainTool extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintool);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_tool, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.privacym:
                // ACTION_VIEW with a web address lets the system pick a browser or any other app
                // that handles it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.privacy-policy.example/politica.html"));
                startActivity(i);
                return true;

            case R.id.menu_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the app name, then a tab, then the store link.
                String shareBody = getString(R.string.app_name)  + " \t";
                // The link is built from the running package name, so it always points at this
                // app's own listing.
                String link = "market://details?id=" + getApplicationContext().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + link);
                startActivity(Intent.createChooser(shareIntent, getText(R.string.menu_shareThisApp)));
                return true;

            case R.id.menu_contacto:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                // EXTRA_EMAIL must be a String array, even for a single recipient.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.menu_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT,"This app is: " + getString(R.string.app_name) + "\n");
                startActivity(Intent.createChooser(emailIntent, getString(R.string.menu_email_chooser)));

                return true;

            default:
                // Items not handled here go to the superclass, which returns false for items it
                // does not know.
                return super.onOptionsItemSelected(item);
        }
    }
}
