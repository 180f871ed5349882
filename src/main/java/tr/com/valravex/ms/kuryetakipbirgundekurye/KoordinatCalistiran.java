/*
 * Shows a Toast when the Application variable "toast_genel_durum" is exactly "1". It sets no
 * layout and logs on entry and exit of onCreate.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class KoordinatCalistiran extends AppCompatActivity{

    Tools myTools = new Tools();

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> ", "KoordinatCalistiran Aktiviti Create Girdi !");
        // equals is called on the value that getApplicationVariable returns, so that lookup must
        // not give null. Any value other than "1", such as "0" or "", skips the Toast.
        if(((kuryetakip) this.getApplication()).getApplicationVariable("toast_genel_durum").equals("1"))
        {
            Toast.makeText(this.getApplicationContext(),"Mesaj : Koordinat Yeniden Kuruldu !! ", Toast.LENGTH_LONG).show();
        }

        super.onCreate(savedInstanceState);

        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> ","KoordinatCalistiran Aktiviti Create Çıktı !");
    }

}
