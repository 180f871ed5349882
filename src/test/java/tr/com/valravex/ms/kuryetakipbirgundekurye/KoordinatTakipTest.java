/*
 * Robolectric tests for the location chain. The boot receiver and the job list both start
 * KoordinatTakipServisi with the saved uid. The running service posts every location to the
 * server, and its notification leads to KoordinatCalistiran. The server's received coordinates are
 * compared as uid|latitude|longitude strings.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

public class KoordinatTakipTest extends UygulamaTesti {
    private final Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

    @Test
    public void acilis_kayitliKullaniciIcinServisiBaslatir() {
        new StartKoordinatServisiAtBootReceiver().onReceive(app, boot);
        // With no uid saved, nothing may start.
        assertNull(shadowOf(app).getNextStartedService());
        // An empty uid as read back from the file after a reboot: a new String, not the literal.
        kaydet("LOGINDATA_0", new String(""));
        new StartKoordinatServisiAtBootReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        // With a real uid, the service intent must carry it as "uid", the extra that
        // onStartCommand reads.
        kaydet("LOGINDATA_0", "501");
        new StartKoordinatServisiAtBootReceiver().onReceive(app, boot);
        Intent servis = shadowOf(app).getNextStartedService();
        assertEquals(KoordinatTakipServisi.class.getName(), servis.getComponent().getClassName());
        assertEquals("501", servis.getStringExtra("uid"));
    }

    @Test
    public void isListesi_servisiBaslatir() {
        kaydet("LOGINDATA_0", "501");
        // A count of 0 keeps the list from reading any job rows. Only the service start for
        // LOGINDATA_0 is checked.
        app.SetApplicationVariable("KURYE_IS_LISTESI_DATA_KAC", "0");
        Robolectric.buildActivity(KuryeIsListesiActivity.class).setup();
        assertEquals("501", shadowOf(app).getNextStartedService().getStringExtra("uid"));
    }

    private KoordinatTakipServisi servisiBaslat() {
        Intent intent = new Intent(app, KoordinatTakipServisi.class).putExtra("uid", "501");
        // startCommand runs onStartCommand with flags 0 and startId 1. The notification and, when
        // permission is granted, the location listener are therefore set up before the service is
        // returned.
        return Robolectric.buildService(KoordinatTakipServisi.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void servis_konumlariSunucuyaGonderir() throws Exception {
        kaydet("MC_base_web_adresi", BASE);
        // Without this grant onStartCommand would register no listener, and no coordinate would
        // reach the server.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        KoordinatTakipServisi servis = servisiBaslat();
        // Id 1 is the one that startForeground uses in onStartCommand.
        assertEquals(1, shadowOf(servis).getLastForegroundNotificationId());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (double[] konum : new double[][]{{41.0, 29.0}, {41.5, 29.5}}) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(konum[0]);
            l.setLongitude(konum[1]);
            // Past the service's minimum time between updates.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // The fix carries the clock time after the wait, so its time lies more than the 10000
            // ms minimum past the previous fix.
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // The two points are far more than 10 metres apart, so the second fix also passes the
            // distance limit.
            shadowOf(lm).simulateLocation(l);
        }
        // Waits for the threads that onLocationChanged starts. Exactly 2 entries are expected, one
        // post for each fix.
        bekle(() -> sunucu.koordinatlar.size() == 2);
        // Each goes on its own thread, so they may arrive in either order.
        assertEquals(new HashSet<>(Arrays.asList("501|41.0|29.0", "501|41.5|29.5")), new HashSet<>(sunucu.koordinatlar));
    }

    @Test
    public void bildirim_koordinatCalistiraniAcar() {
        Notification bildirim = shadowOf(servisiBaslat()).getLastForegroundNotification();
        // getSavedIntent gives the Intent that the PendingIntent in onStartCommand was built from.
        Intent intent = shadowOf(bildirim.contentIntent).getSavedIntent();
        assertEquals(KoordinatCalistiran.class.getName(), intent.getComponent().getClassName());

        // Set to "1" before KoordinatCalistiran opens, whose toast the assertion below expects.
        app.SetApplicationVariable("toast_genel_durum", "1");
        Robolectric.buildActivity(KoordinatCalistiran.class, intent).setup();
        assertEquals("Mesaj : Koordinat Yeniden Kuruldu !! ", ShadowToast.getTextOfLatestToast());
    }
}
