/*
 * Drives SplashActivity under Robolectric against the local HTTP server that the base class
 * starts, and checks where the splash leads in each case. A new user gets the config stored and
 * the login screen, and a stored user goes straight to the main screen. A version older than the
 * server's shows a dialog, and a missing network or config ends the splash with no next screen.
 * The next screen arrives some time after setup returns, so each test polls the main looper
 * through bekle or sonrakiEkran rather than asserting at once.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;

import tr.com.valravex.ms.kuryetakipbirgundekurye.host.WebSunucusu;

public class SplashActivityTest extends UygulamaTesti {

    @Test
    public void yeniKullanici_configAlinir_loginAcilir() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.imageView1)).getDrawable());
        assertEquals("Aileniz Yerinde Keyfiniz Yerinde", ((TextView) splash.findViewById(R.id.textView1)).getText().toString());

        // The addresses below are checked only after the next screen has started, which gives the
        // splash time to store them.
        assertEquals("LoginActivity", ekranAdi(sonrakiEkran(10000)));
        // The base address must land both in the stored preferences and in the application
        // variables; the picture address is checked in both places the same way.
        assertEquals(BASE, tercih("MC_base_web_adresi"));
        assertEquals(BASE, app.getApplicationVariable("MC_base_web_adresi"));
        assertEquals("http://127.0.0.1:18080/resim/", tercih("MC_base_resim_adresi"));
        assertEquals("http://127.0.0.1:18080/resim/", app.getApplicationVariable("MC_base_resim_adresi"));
        // The worker thread calls finish() just after startActivity.
        bekle(splash::isFinishing);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eskiVersiyon_dialogGosterilir() throws Exception {
        // A fresh temp file replaces the shared data file, so each write below sets exactly what
        // getMainConfig.asp returns. The old server is stopped first because the new one takes the
        // same port 18080.
        Path veri = Files.createTempFile("sunucu", ".txt");
        sunucu.durdur();
        sunucu = new WebSunucusu(veri, 18080);

        // Older than the minimum, compared as numbers: the dialog, no login screen, and the splash ends.
        Files.writeString(veri, "config|" + BASE + "\nconfig|1.0.0.10\nconfig|1.0.0.10\nconfig|\nconfig|\nconfig|x\n");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        bekle(splash::isFinishing);
        assertTrue(splash.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text has to name the version it asks for.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0.0.10"));
        // With a wait of 0, sonrakiEkran idles and looks once, so this passes only if nothing was
        // started at all.
        assertNull(sonrakiEkran(0));
        // The base address is not stored when the splash stops at the minimum version.
        assertEquals("", tercih("MC_base_web_adresi"));

        // Older than the latest only: the dialog, and the login screen all the same.
        Files.writeString(veri, "config|" + BASE + "\nconfig|1.0.0.9\nconfig|1.0.0.1\nconfig|\nconfig|\nconfig|x\n");
        // The server reads the file again on each request, so rewriting it changes the reply
        // without a restart.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("LoginActivity", ekranAdi(sonrakiEkran(15000)));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.0.0.9"));
    }

    @Test
    public void kayitliKullanici_anaEkranAcilir() throws Exception {
        kaydet("username", "kurye1");
        kaydet("sifre", "1234");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("AnaActivity", ekranAdi(sonrakiEkran(10000)));
        // The base address stays unset, so a stored user reaches the main screen without the
        // config being saved.
        assertEquals("", tercih("MC_base_web_adresi"));
    }

    @Test
    public void agYok_splashKapanir() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the active network and the per-type info for mobile and wifi must read as
        // disconnected for this case.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int tip : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(tip, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, tip, 0, false, NetworkInfo.State.DISCONNECTED));
        }

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        bekle(splash::isFinishing);
        assertTrue(splash.isFinishing());
        assertNull(sonrakiEkran(0));
    }

    @Test
    public void sadeceWifi_veSunucuYok() throws Exception {
        // A wifi-only tablet has no mobile network info: the app goes on over wifi.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("LoginActivity", ekranAdi(sonrakiEkran(10000)));

        // No config from the server: the splash ends, and no login screen opens.
        sunucu.durdur();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        bekle(splash::isFinishing);
        assertTrue(splash.isFinishing());
        assertNull(sonrakiEkran(0));
    }

    @Test
    public void izinAciklamasi_snackbarGosterilir() throws Exception {
        // Asking for a rationale on fine location makes the splash explain the permission before
        // requesting it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The snackbar is added later than setup, so its text view is polled for rather than read
        // at once.
        bekle(() -> splash.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = splash.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.permission_rationale), snackbar.getText().toString());
    }
}
