/*
 * Runs as a foreground service: once started with a "uid" extra, it registers for GPS and network
 * location updates and sends each fix to the server on its own short-lived thread. onStartCommand
 * posts the ongoing notification first and then registers the listener once. Later starts only
 * refresh uid and the notification. onLocationChanged reads the base address from preferences on
 * every fix, so a changed address applies from the next fix on. onDestroy unregisters the
 * listener.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Foreground service that sends each new location of the device to the server with
 * setKoordinat.asp, for the user id given as "uid". A tap on its notification opens
 * KoordinatCalistiran.
 */
public class KoordinatTakipServisi extends Service implements LocationListener {
    Tools myTools = new Tools();
    /**
     * Set from every start intent; onLocationChanged uses whatever value the latest start
     * delivered.
     */
    String uid;
    /**
     * Stays null until a start finds the fine-location permission granted. A non-null value also
     * marks that updates are registered, which keeps repeated starts from registering twice.
     */
    LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        uid = intent.getStringExtra("uid");

        // startForeground must come within a few seconds of startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("koordinat", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, KoordinatCalistiran.class), PendingIntent.FLAG_IMMUTABLE);
        startForeground(1, new NotificationCompat.Builder(this, "koordinat")
                .setSmallIcon(R.drawable.teknolojik_bilisim_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.koordinat_takip))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build());

        // Without the permission nothing is registered and no coordinates are sent. The next start
        // checks again, because locationManager is still null.
        if (locationManager == null && myTools.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Fixes come at least 10000 ms apart and only after a move of 10 metres. Both
            // providers feed this same listener, so one movement can produce two posts.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, this);
        }
        // A restart after the system stopped the service gets the same intent, and so the uid.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(Location location) {
        // For uid 501 at 41.0, 29.0 the query part is
        // setKoordinat.asp?uid=501&enlem=41.0&boylam=29.0.
        final String adres = SharedPreference.getInstance().getValue(getApplicationContext(), "MC_base_web_adresi")
                + "setKoordinat.asp?uid=" + uid + "&enlem=" + location.getLatitude() + "&boylam=" + location.getLongitude();
        // Location callbacks arrive on the main thread, where network calls are not allowed, so
        // each fix gets its own thread. The reply is ignored, and a failed request just yields ""
        // and is not retried.
        new Thread(new Runnable() {
            @Override
            public void run() {
                myTools.getURL(adres);
            }
        }).start();
    }

    // Abstract in LocationListener before Android 11.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }
}
