/*
 * Restarts KoordinatTakipServisi after the device boots, but only when a login is saved. The
 * non-empty LOGINDATA_0 value from SharedPreference is passed as the "uid" extra, with a toast
 * shown before and after the start.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

public class StartKoordinatServisiAtBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if(!SharedPreference.getInstance().getValue(context, "LOGINDATA_" + Integer.toString(0)).equals("")){
                Toast.makeText(context, "Mesaj : Seyir Takip Uygulaması Başlatılıyor !! " , Toast.LENGTH_LONG).show();
                Intent serviceIntent = new Intent(context, KoordinatTakipServisi.class);
                serviceIntent.putExtra("uid", SharedPreference.getInstance().getValue(context, "LOGINDATA_" + Integer.toString(0)));
                // From Android O a receiver may not start a plain background service, so
                // startForegroundService is used there; the platform then expects the service to
                // call startForeground soon after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
                Toast.makeText(context, "Mesaj : Seyir Takip Uygulaması Başlatıldı !! " , Toast.LENGTH_LONG).show();
            }
        }
    }

}
