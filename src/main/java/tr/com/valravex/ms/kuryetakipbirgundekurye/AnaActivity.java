/*
 * Home screen reached after a selection. It shows the SECILEN_DEGER value from preferences, and
 * its job-list button starts the loader activity and finishes this one, so the loader flow
 * continues without this screen under it.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main screen: shows the chosen entry (SECILEN_DEGER) and opens the job list through its loader.
 */
public class AnaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ana);

        ((TextView) findViewById(R.id.secilen)).setText(SharedPreference.getInstance().getValue(getApplicationContext(), "SECILEN_DEGER"));

        findViewById(R.id.is_listesi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnaActivity.this, KuryeIsListesiDataLoaderActivity.class);
                startActivity(intent);
                // Once finished, this screen comes back only when another screen starts it again.
                finish();
            }
        });
    }
}
