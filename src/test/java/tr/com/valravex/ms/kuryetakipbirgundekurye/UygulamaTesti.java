/*
 * Base class for the app's Robolectric tests. Before each test it takes the kuryetakip application
 * and starts a WebSunucusu on the port of main_website_url, serving the shared data file, and it
 * stops that server after the test. Tests read and write the app's preferences through kaydet and
 * tercih. They wait for later results with bekle and sonrakiEkran, which run the main looper
 * between short sleeps so that posted work gets delivered.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.function.BooleanSupplier;

import tr.com.valravex.ms.kuryetakipbirgundekurye.host.WebSunucusu;

/** The app under Robolectric with the server stand-in running at main_website_url. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {
    /**
     * This is the base address that the tests expect the config reply to carry.
     */
    static final String BASE = "http://127.0.0.1:18080/kurye/";
    kuryetakip app;
    WebSunucusu sunucu;

    @Before
    public void sunucuyuBaslat() throws Exception {
        app = (kuryetakip) RuntimeEnvironment.getApplication();
        // The port comes from the app's own resource, so the app's requests reach this server.
        sunucu = new WebSunucusu(WebSunucusu.VERI, new URL(app.getString(R.string.main_website_url)).getPort());
    }

    @After
    public void sunucuyuDurdur() {
        sunucu.durdur();
    }

    void kaydet(String key, String value) {
        SharedPreference.getInstance().save(app, value, key);
    }

    String tercih(String key) {
        return SharedPreference.getInstance().getValue(app, key);
    }

    /** Runs the main looper until the condition holds, for 30 s at most. */
    void bekle(BooleanSupplier kosul) throws InterruptedException {
        long son = System.currentTimeMillis() + 30000;
        // The looper is idled at least once even if the condition already holds. On timeout the
        // method returns quietly and leaves the failure to the caller's assert.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!kosul.getAsBoolean() && System.currentTimeMillis() < son);
    }

    /** The next activity of the app's own that was started, waiting up to ms; system requests are skipped. */
    Intent sonrakiEkran(long ms) throws InterruptedException {
        long son = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf(app).getNextStartedActivity();
            // Intents with no component, such as permission requests, are dropped rather than
            // returned. Each call consumes the intent it takes, so a later call sees the next one.
            if (i != null && i.getComponent() != null) {
                return i;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < son);
        // With ms at 0 the loop body runs once before null is returned.
        return null;
    }

    String ekranAdi(Intent i) {
        // The short class name starts with a dot when the class sits in the app's package, for
        // example ".LoginActivity" becomes "LoginActivity".
        return i == null ? null : i.getComponent().getShortClassName().replaceFirst("^\\.", "");
    }
}
