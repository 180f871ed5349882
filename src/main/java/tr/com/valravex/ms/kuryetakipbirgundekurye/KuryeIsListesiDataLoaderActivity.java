/*
 * Everything runs on one worker thread. The list screen is started only after every row and the
 * count are stored, so it reads a complete set. The loader then finishes, so it never stays in the
 * back stack. The uid is LOGINDATA_0 from preferences, which the login screen saves.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;


/**
 * Loads the user's jobs with getKuryeIsListesi.asp on a worker thread: each line of the answer is
 * one job, fields separated by "|". They go to the application map as
 * KURYE_IS_LISTESI_DATA_<row>_<column>, their count as KURYE_IS_LISTESI_DATA_KAC; then the list
 * opens.
 */
public class KuryeIsListesiDataLoaderActivity extends Activity {
    Tools myTools = new Tools();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String adres = SharedPreference.getInstance().getValue(getApplicationContext(), "MC_base_web_adresi")
                            + "getKuryeIsListesi.asp?uid=" + SharedPreference.getInstance().getValue(getApplicationContext(), "LOGINDATA_" + Integer.toString(0));
                    String ListeResult = myTools.getURL(adres);
                    // A failed request gives "", which becomes zero rows rather than one empty
                    // row, so KAC is "0". For example, "a|b\r\nc|d" gives two rows and KAC "2".
                    String[] satirlar = ListeResult.equals("") ? new String[0] : ListeResult.split("\r\n");

                    for (int j = 0; j < satirlar.length; j++) {
                        // The -1 limit keeps trailing empty fields, so "x||" stores three columns,
                        // the last two being "".
                        String[] alanlar = satirlar[j].split("\\|", -1);
                        for (int i = 0; i < alanlar.length; i++) {
                            ((kuryetakip) getApplication()).SetApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(i), alanlar[i]);
                        }
                    }
                    ((kuryetakip) getApplication()).SetApplicationVariable("KURYE_IS_LISTESI_DATA_KAC", String.valueOf(satirlar.length));

                    Intent intent = new Intent(KuryeIsListesiDataLoaderActivity.this, KuryeIsListesiActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    // Any exception leaves this screen open and starts no list. LOGINDATA_40 and
                    // LOGINDATA_39 decide whether the error is also shown in a dialog.
                    myTools.OkExceptionDebugChecks(getFragmentManager(), ex, getApplicationContext(), ((kuryetakip) getApplication()).getApplicationVariable("LOGINDATA_" + Integer.toString(40)), ((kuryetakip) getApplication()).getApplicationVariable("LOGINDATA_" + Integer.toString(39)));
                }
            }
        }).start();
    }
}
