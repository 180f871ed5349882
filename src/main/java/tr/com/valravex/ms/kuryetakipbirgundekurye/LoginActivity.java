package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

/**
 * Asks the server for the user's data with getLogin.asp. The answer's first line holds the
 * LOGINDATA fields and each following line one TAKIPDATA row, fields separated by "|". An empty
 * answer means an unknown user or a wrong password: nothing is saved and the screen stays.
 */
public class LoginActivity extends AppCompatActivity {
    Tools myTools = new Tools();
    EditText usernameTxt;
    EditText sifreTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> ", "Login Aktiviti Create Girdi !");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernameTxt = findViewById(R.id.username);
        sifreTxt = findViewById(R.id.sifre);

        findViewById(R.id.giris).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field values are read here on the main thread and copied into the task, so
                // edits after the click do not change the request. Each click starts another
                // thread.
                new Thread(new LoginTask(usernameTxt.getText().toString(), sifreTxt.getText().toString())).start();
            }
        });
    }

    class LoginTask implements Runnable {
        String username;
        String sifre;

        LoginTask(String username, String sifre) {
            this.username = username;
            this.sifre = sifre;
        }

        public void run() {
            try {
                // URLEncoder turns spaces and reserved characters into form encoding. A password
                // such as "a&b" therefore stays one parameter instead of splitting the query.
                String adres = SharedPreference.getInstance().getValue(getApplicationContext(), "MC_base_web_adresi")
                        + "getLogin.asp?username=" + URLEncoder.encode(username, "UTF-8")
                        + "&sifre=" + URLEncoder.encode(sifre, "UTF-8");
                String LoginResult = myTools.getURL(adres);
                // Because of trim, an answer of only whitespace or line breaks also counts as
                // empty.
                if (LoginResult.trim().equals("")) {
                    myTools.DoMessageTask(getString(R.string.giris_hatali), getApplicationContext());
                    return;
                }

                // split drops trailing empty strings, so a final CRLF adds no empty row. A body
                // without CRLF is one line: LOGINDATA only, with TAKIPDATA_KAC 0.
                String[] satirlar = LoginResult.split("\r\n");
                // The credentials are stored only after the answer has proved non-empty.
                SharedPreference.getInstance().save(getApplicationContext(), username, "username");
                SharedPreference.getInstance().save(getApplicationContext(), sifre, "sifre");

                // The -1 limit keeps trailing empty fields, so column numbers stay fixed even when
                // the last ones are blank.
                String[] logindata = satirlar[0].split("\\|", -1);
                for (int i = 0; i < logindata.length; i++) {
                    // LOGINDATA is written to both stores. Preferences keep it for later starts;
                    // for example, CheckService reads the uid from LOGINDATA_0. The application
                    // map is what the error checks read during this run.
                    SharedPreference.getInstance().save(getApplicationContext(), logindata[i], "LOGINDATA_" + Integer.toString(i));
                    ((kuryetakip) getApplication()).SetApplicationVariable("LOGINDATA_" + Integer.toString(i), logindata[i]);
                }

                // Three answer lines give TAKIPDATA_KAC 2 and rows TAKIPDATA_0_* and
                // TAKIPDATA_1_*, because answer line j is stored as row j - 1.
                SharedPreference.getInstance().saveInt(getApplicationContext(), satirlar.length - 1, "TAKIPDATA_KAC");
                for (int j = 1; j < satirlar.length; j++) {
                    String[] takipdata = satirlar[j].split("\\|", -1);
                    for (int i = 0; i < takipdata.length; i++) {
                        // Older TAKIPDATA rows beyond the new count are not removed, so readers
                        // must stop at TAKIPDATA_KAC.
                        SharedPreference.getInstance().save(getApplicationContext(), takipdata[i], "TAKIPDATA_" + Integer.toString(j - 1) + "_" + Integer.toString(i));
                    }
                }

                Intent intent = new Intent(LoginActivity.this, TakipEdilecegiSecActivity.class);
                System.gc();
                LoginActivity.this.startActivity(intent);
                // Finishing removes the login screen once the user's data is stored.
                LoginActivity.this.finish();
            } catch (Exception ex) {
                // The screen stays open. The error reaches a dialog only if LOGINDATA_40 or
                // LOGINDATA_39 in the application map is "1"; before a login in this process has
                // stored those values, it is only logged.
                myTools.OkExceptionDebugChecks(getFragmentManager(), ex, getApplicationContext(), ((kuryetakip) getApplication()).getApplicationVariable("LOGINDATA_" + Integer.toString(40)), ((kuryetakip) getApplication()).getApplicationVariable("LOGINDATA_" + Integer.toString(39)));
            }
        }
    }
}
