/*
 * Runs the startup screen. It seeds the string map on the kuryetakip application with app_versiyon
 * and flags, copies the maps API key from the manifest meta-data, asks for runtime permissions,
 * and hands the rest to ConfigTask on a worker thread. ConfigTask checks mobile and wifi, then
 * does one of three things: it closes the activity, it opens AnaActivity when a username or
 * password is saved, or it downloads a line-based config. On that last path it checks app_versiyon
 * against the config's minimum and latest versions, stores two base addresses and opens
 * LoginActivity. Later screens read what is stored here through that application map and the
 * SharedPreference store.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;

public class SplashActivity extends AppCompatActivity  {
    /**
     * One Tools instance serves both the activity and its inner ConfigTask, which reaches it
     * through the enclosing instance.
     */
    Tools myTools = new Tools();

    /**
     * Sent to the application map and compared by versiyonKarsilastir with the server's minimum
     * and latest versions. Keep it in dotted form, because each part is compared as a digit string
     * where longer means greater.
     */
    public String app_versiyon = "1.0.0.5";

    /**
     * Request code sent with both requestPermissions calls in mayRequestAllPermissions, so their
     * result can be told apart from other requests.
     */
    private static final int REQUEST_PERMISSIONS = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Map values are strings only. toast_genel_durum is compared with "1" below and in
        // ConfigTask; any other value, such as the "0" set here, keeps those toasts hidden.
        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> " ,"Splash Aktiviti Create Girdi !");

        ((kuryetakip) this.getApplication()).SetApplicationVariable("app_versiyon",  app_versiyon );

        ((kuryetakip) this.getApplication()).SetApplicationVariable("hede", "deneme");
        ((kuryetakip) this.getApplication()).SetApplicationVariable("APP_DESTROY","1");

        ((kuryetakip) this.getApplication()).SetApplicationVariable("toast_genel_durum","0");

        // ai.metaData is null when the manifest declares no meta-data at all, and getString then
        // throws the NullPointerException caught below. If only the key is missing, getString
        // returns null, which is stored, and getApplicationVariable later reports GoogleApiKey as
        // "". In every failure case the activity carries on.
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            String myGoogleApiKey = ai.metaData.getString("com.google.android.maps.v2.API_KEY");
            ((kuryetakip) this.getApplication()).SetApplicationVariable("GoogleApiKey",myGoogleApiKey);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("---------" + "UYGULAMA MESAJI" + "--------- --> " , "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("---------" + "UYGULAMA MESAJI" + "--------- --> " , "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // This runs after setContentView: the rationale Snackbar needs the splash_x view.
        mayRequestAllPermissions();

        ImageView myImageView;
        myImageView= findViewById(R.id.imageView1);
        myImageView.setImageResource(R.drawable.teknolojik_bilisim_logo);

        TextView theTextView = this.findViewById(R.id.textView1);
        theTextView.setText("Aileniz Yerinde Keyfiniz Yerinde");

        if (((kuryetakip) this.getApplication()).getApplicationVariable("toast_genel_durum").equals("1")){
            Toast.makeText(getBaseContext(), "Bekliyorum", Toast.LENGTH_LONG).show();
        }

        // ConfigTask runs on its own thread because it sleeps for up to 15 s and fetches the
        // config over the network; on the UI thread that would freeze the splash. It starts right
        // after the permission request is sent, without waiting for the user's answer.
        Thread t = new Thread(new ConfigTask(this));
        t.start();

        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> " ,"Splash Aktiviti Create Çıktı !");

    }

    /**
     * Only the flag from the first, whole-list hasPermissions call decides below whether anything
     * is requested. The method returns true in every case, and onCreate does not use the value.
     */
    private boolean mayRequestAllPermissions() {
        boolean hasAndroidPermissions = myTools.hasPermissions(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.CALL_PHONE);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.READ_CONTACTS);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.WAKE_LOCK);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        myTools.hasPermissions(getApplicationContext(), Manifest.permission.CALL_PHONE);


        if (hasAndroidPermissions) {
            // ZATEN HEPSİ VAR HİÇBİR ŞEYE GEREK YOK
        } else {

            // shouldShowRequestPermissionRationale is true for a permission the user has turned
            // down before without choosing not to be asked again. So the plain request goes out
            // when none of these eleven is in that state, as on a first launch. If the user once
            // denied, say, CALL_PHONE, the Snackbar path is taken instead.
            if(!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_NETWORK_STATE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_WIFI_STATE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_BOOT_COMPLETED) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.WAKE_LOCK)) {
                // ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE, WAKE_LOCK and RECEIVE_BOOT_COMPLETED
                // are normal permissions granted at install, so the system dialog asks only about
                // the dangerous ones in this list.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Context.LOCATION_SERVICE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.WAKE_LOCK,
                                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CALL_PHONE},
                        REQUEST_PERMISSIONS);
            } else {
                // The Snackbar hangs on the root view splash_x. LENGTH_INDEFINITE keeps it up, and
                // the request is sent only when OK is tapped.
                Snackbar.make(findViewById(R.id.splash_x), R.string.permission_rationale,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            public void onClick(View v) {
                                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                Manifest.permission.ACCESS_NETWORK_STATE,
                                                Manifest.permission.ACCESS_WIFI_STATE,
                                                Manifest.permission.WAKE_LOCK,
                                                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.CALL_PHONE,
                                        },
                                        REQUEST_PERMISSIONS);
                            }
                        }).show();
            }
        }
        return true;
    }

    /**
     * Finishes on every pause. When ConfigTask opens LoginActivity or AnaActivity, or the user
     * leaves the app, the splash is destroyed and Back does not return to it.
     */
    protected void onPause(){
        super.onPause();
        finish();
    }

    /**
     * Compares dotted versions part by part, the longer number being the greater, so 1.0.0.10
     * comes after 1.0.0.5; a missing part counts as the smallest.
     */
    static int versiyonKarsilastir(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A part missing on one side becomes "", of length 0. For example, "1.0" against
            // "1.0.0" compares "" with "0" and gives -1.
            String p = i < x.length ? x[i] : "", q = i < y.length ? y[i] : "";
            if (!p.equals(q)) {
                return p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            }
        }
        // Reached only when every part matches, so "1.0" and "1.0.0" are not equal even though
        // they name the same number.
        return 0;
    }

    /**
     * Inner, non-static class. run reaches contexts, myTools, app_versiyon and finish through the
     * enclosing SplashActivity, so a task can only be built from an activity instance.
     */
    class ConfigTask implements Runnable {
        public SplashActivity sactivity;
        public ConfigTask (SplashActivity activity){
            sactivity = activity;
        }

        public void run() {
            boolean cik = false;
            String username = SharedPreference.getInstance().getValue(getApplicationContext(), "username");
            String sifre = SharedPreference.getInstance().getValue(getApplicationContext(), "sifre");
            myTools.checkConn(getBaseContext());
            myTools.checkConn(getApplicationContext());
            ConnectivityManager conMgr =  (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A device without one of these networks (a wifi-only tablet) gives null for it. The
            // app closes only when both are missing or DISCONNECTED and checkConn also reports no
            // connection.
            NetworkInfo mobil = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ( (mobil == null || mobil.getState() == NetworkInfo.State.DISCONNECTED) && (wifi == null || wifi.getState() == NetworkInfo.State.DISCONNECTED) ){
                // Mobil ve wifi kapalı
                if (!myTools.checkConn(getApplicationContext())){
                    // A Toast has to be created on the UI thread, so it is posted there. The
                    // worker then sleeps 3000 ms so the message can be seen before finish closes
                    // the screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((kuryetakip) getApplication()).getApplicationVariable("toast_genel_durum").equals("1")){
                                Toast.makeText(getBaseContext(), "Uygulama, internet bağlantısı olmadan çalışmamaktadır !", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SplashActivity.this.finish();
                }
            }else{
                // username and sifre come from the SharedPreference store, and the config path
                // runs only when both are "". One non-empty value is enough for AnaActivity: for
                // example, username "a" with sifre "" skips the download.
                if (username.equals("") && sifre.equals("")){
                    // Bağlantı var ama kayıt yok myTools ile URL i bul
                    myTools.DoMessageTask("İnternet Bağlantısı Tespit Edildi",getApplicationContext());
                    myTools.bekle(1000);
                    // The config URL is the main_website_url string resource with
                    // getMainConfig.asp appended, and the answer is read as CRLF-separated lines.
                    String ConfigResult = myTools.getURL(SplashActivity.this.getString(R.string.main_website_url) + "getMainConfig.asp");
                    // The raw answer is written to the Crashlytics log between two marker lines;
                    // that log is sent along with a later crash report.
                    Crashlytics.log("loglama yap");
                    Crashlytics.log(ConfigResult);
                    Crashlytics.log("loglama bitti");

                    // Splitting is on "\r\n" exactly, so an answer using bare "\n" comes back as
                    // one element and fails the check below. split also drops trailing empty
                    // strings: six lines whose last one is empty give length 5 and are rejected
                    // too. Indexes 0, 1, 2 and 5 are read.
                    String[] s = ConfigResult.split("\r\n");
                    if (s.length < 6){
                        // No config (the server can't be reached, or a short answer): the app can't go on.
                        myTools.DoMessageTask("Sunucuya ulaşılamadı !",getApplicationContext());
                        SplashActivity.this.finish();
                        return;
                    }
                    String MC_base_web_adresi = s[0].trim();
                    String SonVersiyon = s[1].trim();
                    String MinimumVersiyon = s[2].trim();
                    String MC_base_resim_adresi = s[5].trim();

                    // Below the minimum version: show a dialog, wait 15 s, finish, and set cik so
                    // nothing is saved and no login screen opens. Below only the latest version:
                    // show a dialog, wait 5 s, and continue. Versions compare part by part.
                    if (versiyonKarsilastir(app_versiyon, MinimumVersiyon) < 0){
                        myTools.OkDialogOlustur("Uygulamanın yeni versiyonu bulundu ! : "+MinimumVersiyon + "\r\n\r\nLütfen yeni versiyonu yükleyiniz !\r\n\r\nhttp://app.example", SplashActivity.this.getFragmentManager());
                        myTools.bekle(15000);
                        finish();
                        cik = true;
                    }else{
                        if (versiyonKarsilastir(app_versiyon, SonVersiyon) < 0){
                            myTools.OkDialogOlustur("Uygulamanın yeni versiyonu bulundu ! : "+SonVersiyon + "\r\n\r\nLütfen en kısa sürede uygulamanızı güncelleyiniz !", SplashActivity.this.getFragmentManager());
                            myTools.bekle(5000);
                        }
                    }


                    if (!cik){

                        // SharedPreference.save takes the value before the key. Each address goes
                        // to the preferences, which outlive the process, and to the application
                        // map, which lasts only while the process runs.
                        SharedPreference.getInstance().save(getApplicationContext(), MC_base_web_adresi, "MC_base_web_adresi");
                        ((kuryetakip) getApplication()).SetApplicationVariable("MC_base_web_adresi", MC_base_web_adresi);

                        SharedPreference.getInstance().save(getApplicationContext(), MC_base_resim_adresi, "MC_base_resim_adresi");
                        ((kuryetakip) getApplication()).SetApplicationVariable("MC_base_resim_adresi", MC_base_resim_adresi);

                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        System.gc();
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                        myTools.bekle(100);

                    }

                }else{
                    myTools.DoMessageTask("İnternet Bağlantısı Tespit Edildi",getApplicationContext());
                    // A saved login skips the config download and both version checks, so
                    // MC_base_web_adresi and MC_base_resim_adresi are not put into the application
                    // map on this path.
                    Intent intent = new Intent(SplashActivity.this, AnaActivity.class);
                    System.gc();
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();

                }
            }
        }
    }
    /**
     * Timed AsyncTask: doInBackground only waits, and the other callbacks only call their super
     * methods. SetParent stores the activity in parent.
     */
    public class BackgroundTask  extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;
        private SplashActivity parent;
        public void SetParent(SplashActivity parent){
            this.parent = parent;
        }
        // Runs on the UI thread before doInBackground

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // 31 sleeps of 1000 ms, about 31 s in all. An interrupt, such as one from
            // cancel(true), is caught and ends only the current sleep, so the loop still runs to
            // its end.
            for (int i=0; i<31;i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }

            return null;
        }

        // Runs on the UI thread after doInBackground
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        //Update progress status on the UI thread
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onCancelled(Void result) {
            super.onCancelled(result);
        }
    }
    }
