/*
 * Builds one text block from the job row chosen in the list. For the row number in "Secim" it
 * reads columns 0 to 57 from the application map and shows the non-empty ones, each on its own
 * line.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the values of the stored job row that "Secim" names, one a line, from the application map.
 */
public class KuryeIsDetay extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kurye_is_detay);

        int secim = getIntent().getIntExtra("Secim", 0);
        StringBuilder detay = new StringBuilder();
        // Columns beyond 57 are never shown, even if the loader stored more.
        for (int i = 0; i <= 57; i++) {
            String deger = ((kuryetakip) getApplication()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(secim) + "_" + Integer.toString(i));
            // Empty columns leave no blank line.
            if (!deger.equals("")) {
                // Server text marks line breaks as <br>, so "a<br>b" shows as two lines.
                detay.append(deger.replaceAll("<br>", "\n")).append("\n");
            }
        }
        ((TextView) findViewById(R.id.is_detay)).setText(detay);
    }
}
