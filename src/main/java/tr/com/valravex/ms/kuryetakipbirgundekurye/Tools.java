/*
 * Stateless helpers used by the screens and the location service: permission and connectivity
 * checks, a blocking HTTP GET, a sleep, and ways to report messages. getURL blocks, and every
 * caller here runs it on a new Thread. Caught errors go to OkExceptionDebugChecks, which logs them
 * and may show an OkDialog. CheckService turns the saved LOGINDATA_0 into a foreground start of
 * the location service.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers shared by the screens. The message and dialog helpers may be called from worker threads:
 * they post to the main thread.
 */
public class Tools {

    /**
     * True only when every one of the permissions is granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        // With no permissions given the loop does not run, and the answer is true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkConn(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one still connecting, counts as no connection.
        return info != null && info.isConnected();
    }

    /**
     * HTTP GET. Returns the body as it came, line breaks included, or "" when the request fails.
     */
    public String getURL(String adres) {
        StringBuilder sonuc = new StringBuilder();
        try {
            // openConnection does not connect yet; getInputStream sends the GET. A status of 400
            // or above makes getInputStream throw, so error pages also come back as "".
            HttpURLConnection baglanti = (HttpURLConnection) new URL(adres).openConnection();
            try (Reader okuyucu = new InputStreamReader(baglanti.getInputStream(), "UTF-8")) {
                char[] tampon = new char[4096];
                // read returns -1 at the end of the stream, which ends the loop; each chunk is
                // appended as it arrives.
                for (int n; (n = okuyucu.read(tampon)) > 0; ) {
                    sonuc.append(tampon, 0, n);
                }
            } finally {
                // Runs after the reader is closed, on success and on failure alike.
                baglanti.disconnect();
            }
        } catch (Exception ex) {
            Log.e("---------" + "UYGULAMA MESAJI" + "--------- --> ", "getURL " + adres + " : " + ex);
            // This "" cannot be told apart from a server that answered with an empty body. Callers
            // treat both the same way; the login, for example, treats both as a wrong password.
            return "";
        }
        return sonuc.toString();
    }

    public void bekle(int milisaniye) {
        try {
            Thread.sleep(milisaniye);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so the calling
            // thread can still see it; the sleep simply ends early.
            Thread.currentThread().interrupt();
        }
    }

    public void DoMessageTask(final String mesaj, final Context context) {
        // A toast needs a thread with a Looper, so the message is posted to the main thread, and
        // this call returns at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, mesaj, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void OkDialogOlustur(String mesaj, final FragmentManager fragmentManager) {
        // The message travels in the arguments Bundle, so the dialog can rebuild its text when the
        // fragment is recreated.
        final OkDialog dialog = new OkDialog();
        Bundle args = new Bundle();
        args.putString("mesaj", mesaj);
        dialog.setArguments(args);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit would throw. In that case the dialog may be lost
                // when the state is restored.
                fragmentManager.beginTransaction().add(dialog, "OkDialog").commitAllowingStateLoss();
            }
        });
    }

    /**
     * Logs the exception, and shows it too when debugging is on for the user (either value "1").
     */
    public void OkExceptionDebugChecks(FragmentManager fragmentManager, Exception ex, Context context, String debug40, String debug39) {
        Log.e("---------" + "UYGULAMA MESAJI" + "--------- --> ", "Hata : " + ex, ex);
        // With the literal on the left, null values simply count as off.
        if ("1".equals(debug40) || "1".equals(debug39)) {
            OkDialogOlustur("Hata : " + ex, fragmentManager);
        }
    }

    /**
     * Starts KoordinatTakipServisi for the saved user, as the boot receiver does.
     */
    public void CheckService(Context context) {
        String uid = SharedPreference.getInstance().getValue(context, "LOGINDATA_" + Integer.toString(0));
        // An empty uid means no login is saved, so no service is started.
        if (!uid.equals("")) {
            // ContextCompat calls startForegroundService from Android 8 on, which requires the
            // service to call startForeground soon; on older versions it calls plain startService.
            ContextCompat.startForegroundService(context, new Intent(context, KoordinatTakipServisi.class).putExtra("uid", uid));
        }
    }

    public static class OkDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The OK button has no listener and only dismisses the dialog.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getArguments().getString("mesaj"))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
