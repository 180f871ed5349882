/*
 * Shows the courier's job list from rows that the Application object holds under keys
 * KURYE_IS_LISTESI_DATA_<row>_<column>, with the row count under KURYE_IS_LISTESI_DATA_KAC.
 * onCreate reads those rows into thirteen parallel String arrays and passes them to
 * KuryeIsListesiListViewAdapter. Each edit of the barcode box calls barkod_ile_ara, which rebuilds
 * the arrays from only the rows whose note (column 13) contains the typed text. SecimYapildi maps
 * a position in that filtered list back to a stored row with barkod_ile_ara_ve_pozisyon_bul, so
 * both methods must filter the same way and in the same order. After a pause, resuming hands over
 * to KuryeIsListesiDataLoaderActivity to reload.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class KuryeIsListesiActivity extends Activity {


    /**
     * Replaced with a new adapter on every search, so it always matches the most recent filter.
     */
    KuryeIsListesiListViewAdapter adapter;
    ListView list;
    public EditText barkodTxt;
    public TextView is_sayaciTxtvw;
    Tools myTools = new Tools();
    /**
     * Stays 0 until the first onPause and is never reset. onResume uses it to tell a first start
     * from a return to the screen.
     */
    int girdim = 0;

    /**
     * The whole body, super.onCreate included, runs inside one try, so any exception goes to
     * OkExceptionDebugChecks instead of ending onCreate uncaught. An example is a non-numeric row
     * count or a null lookup result.
     */
    protected void onCreate(Bundle savedInstanceState) {

        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> ", "Takip Seç Aktiviti Create Girdi !");

        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_kurye_is_listesi);
            myTools.CheckService(getApplicationContext());

            barkodTxt = findViewById(R.id.barkod_ara);
            is_sayaciTxtvw = findViewById(R.id.is_sayaci);

            // hasFocus is not checked, so the placeholder text is cleared both when the box gains
            // focus and when it loses it.
            barkodTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (barkodTxt.getText().toString().equals("Barkod İle Arama !")) {
                        barkodTxt.setText("");
                    }

                }
            });

            barkodTxt.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {


                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                // Runs after every single character change, and each run rebuilds the full
                // filtered list from the Application variables.
                public void afterTextChanged(Editable s) {

                    String Barkod = barkodTxt.getText().toString();

                    if (Barkod.equals("Barkod İle Arama !")) {
                        // setText re-enters this same afterTextChanged with empty text, so the
                        // nested call already lists every row before the outer call does the same.
                        barkodTxt.setText("");

                        Barkod = "";
                    }

                    barkod_ile_ara(Barkod);
                }
            });

            // Inflated with no parent and added to the ListView once, below. barkod_ile_ara later
            // swaps only the adapter, so this header stays in place.
            View header = getLayoutInflater().inflate(R.layout.kurye_is_listesi_header, null);

            getLayoutInflater().inflate(R.layout.kurye_is_listesi_header_search, null);

        /*ListView*/
            getSharedPreferences(getString(R.string.main_shared_prefences_file), Context.MODE_PRIVATE);
            int kacadet2;

            // A count that is not numeric makes parseInt throw NumberFormatException, which the
            // catch below handles.
            kacadet2 = Integer.parseInt(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_KAC"));
            int j;
            int kacadet = 0;
            // kacadet ends as the index of the last row with a non-blank id plus one, not as the
            // number of non-blank ids. For example, with a count of 5 and ids at rows 0, 1 and 3,
            // kacadet is 4, and row 2 is still listed with its blank id.
            for (j = 0; j < kacadet2; j++) {
                if (!((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(0)).trim().equals("")) {
                    kacadet = j + 1;
                }

            }

            // The counter is set before the empty check below, so it shows "0 Adet" even when the
            // screen then moves to AnaActivity.
            is_sayaciTxtvw.setText(String.valueOf(kacadet) + " Adet");

            String[] idsi = new String[kacadet];
            String[] ilkRandevuTarihi = new String[kacadet];
            String[] adsoyad = new String[kacadet];
            String[] durum = new String[kacadet];
            String[] GSM = new String[kacadet];
            String[] irtibatno = new String[kacadet];
            String[] adres = new String[kacadet];
            String[] il = new String[kacadet];
            String[] ilce = new String[kacadet];
            String[] not = new String[kacadet];
            String[] sonhareketack = new String[kacadet];
            String[] sure = new String[kacadet];
            String[] firmaadi = new String[kacadet];

            // Columns used: 0 id, 5 first appointment date, 6 name, 18 status, 7 GSM, 8 contact
            // number, 57 company, 10 address, 13 note and 51 last movement text. Columns 52 to 56
            // fill location and duration.
            for (j = 0; j < kacadet; j++) {
                idsi[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(0));
                ilkRandevuTarihi[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(5));
                adsoyad[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(6));
                durum[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(18));
                GSM[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(7));
                irtibatno[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(8));
                firmaadi[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(57));
                adres[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(10));
                // Column 26 replaces the column 10 address unless it is exactly "0". A blank
                // column 26 still replaces it.
                if (!"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(26)))) {
                    adres[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(26));
                }
                il[j] = ""; ilce[j] = "";
                // Province (53) and district (52) are shown only when column 54 is neither "-1"
                // nor "0". Otherwise both stay as empty strings.
                if (!"-1".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(54))) && !"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(54)))) {
                    il[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(53));
                    ilce[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(52));
                }
                // Stored text marks line breaks as "<br>", and these are turned into real newlines
                // for display.
                not[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(13)).replaceAll("<br>", "\n");
                sonhareketack[j] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(51)).replaceAll("<br>", "\n");

                // Columns 54, 55 and 56 are joined, and each "0" part is skipped. For example,
                // "2", "0", "30" gives "2 gün 30 dakika". "0", "3", "0" gives " 3 saat" with a
                // leading space, and all zeros gives "".
                String suresi = "";
                if (!"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(54)).replaceAll("<br>", "\n"))) {
                    suresi += ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(54)).replaceAll("<br>", "\n") + " gün";
                }

                if (!"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(55)).replaceAll("<br>", "\n"))) {
                    suresi += " " + ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(55)).replaceAll("<br>", "\n") + " saat";
                }

                if (!"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(56)).replaceAll("<br>", "\n"))) {
                    suresi += " " + ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(56)).replaceAll("<br>", "\n") + " dakika";
                }
                sure[j] = suresi;
            }

            list = findViewById(R.id.kuryeislistesi_listemiz);

            // The header is added with isSelectable false. Positions passed to this ListView's
            // item click listener count the header as position 0.
            list.addHeaderView(header, null, false);

            this.adapter = new KuryeIsListesiListViewAdapter(this,
                    idsi,
                    ilkRandevuTarihi,
                    adsoyad,
                    durum,
                    GSM,
                    irtibatno,
                    adres,
                    il,
                    ilce,
                    not,
                    sonhareketack,
                    sure,
                    firmaadi
            );
            list.setAdapter(this.adapter);

            // This listener only logs. Opening a job happens in SecimYapildi, not here.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    Log.i("testy", "I Clicked on Row " + position + " and it worked!");

                }
            });

            // With no rows to show, the screen moves to AnaActivity and finishes itself.
            if(kacadet==0)
            {   // Burada ListView boş ise ilgili iş Activitesine geçiş yapıyoruz.
                // There is no row whose choice could be saved: AnaActivity opens directly.
                Intent intent = new Intent(this, AnaActivity.class);
                System.gc();
                startActivity(intent );
                finish();
            }

        } catch (Exception ex) {

            // Besides the exception and context, it passes the login values stored under
            // LOGINDATA_40 and LOGINDATA_39.
            myTools.OkExceptionDebugChecks(getFragmentManager(), ex,this.getApplicationContext(), ((kuryetakip) this.getApplicationContext()).getApplicationVariable("LOGINDATA_" + Integer.toString(40)) , (((kuryetakip) this.getApplicationContext()).getApplicationVariable("LOGINDATA_" + Integer.toString(39))));

        }

        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> ","Takip Seç Aktiviti Create Çıktı !");

    }

    /**
     * Builds the filtered list in two passes: first it counts the matches to size the arrays, then
     * it fills them. An empty search text matches every row because String.contains("") is always
     * true. There is no catch here, so a non-numeric row count throws out of this method and out
     * of the text watcher that calls it.
     */
    public void barkod_ile_ara(String barkod_deger)
    {
        int kacadet_arama;
        // Önce orijinal datayı ayıklayarak bir kopyasını çıkartalım ...

        int kacadet2;

        int j;
        String notu;

        /*ListView*/
        getSharedPreferences(getString(R.string.main_shared_prefences_file), Context.MODE_PRIVATE);
        int kacadet = 0;

        kacadet2 = Integer.parseInt(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_KAC"));

        // Same bound as in onCreate, the last non-blank id plus one, so both list the same stored
        // rows when the search text is empty.
        for (j = 0; j < kacadet2; j++) {
            if (!((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(0)).trim().equals("")) {
                kacadet =j+1;
            }

        }
        // sayma
        kacadet_arama = 0;
        // The counting pass and the filling pass below use the same test on the same column, so
        // the number of matches found while filling never exceeds the array size.
        for (j = 0; j < kacadet; j++) {
            notu = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(13)).replaceAll("<br>", "\n");
            if (notu.contains(barkod_deger) || barkod_deger == "") {
                kacadet_arama++;
            }
        }

        // eski_kacadet keeps the scan bound over stored rows, while kacadet from here on is the
        // size of the filtered arrays.
        int eski_kacadet = kacadet;
        kacadet = kacadet_arama;

        is_sayaciTxtvw.setText(String.valueOf(kacadet_arama) + " Adet");

        String[] idsi = new String[kacadet];
        String[] ilkRandevuTarihi = new String[kacadet];
        String[] adsoyad = new String[kacadet];
        String[] durum = new String[kacadet];
        String[] GSM = new String[kacadet];
        String[] irtibatno = new String[kacadet];
        String[] adres = new String[kacadet];
        String[] il = new String[kacadet];
        String[] ilce = new String[kacadet];
        String[] not = new String[kacadet];
        String[] sonhareketack = new String[kacadet];
        String[] sure = new String[kacadet];
        String[] firmaadi = new String[kacadet];

        // m starts at -1 so that the first match is written at index 0. After the loop it equals
        // the match count minus one.
        int m = -1;
        for (j = 0; j < eski_kacadet; j++) {

            notu = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(13)).replaceAll("<br>", "\n");

            if (notu.contains(barkod_deger) || barkod_deger == "")
            {
                m = m + 1;
                idsi[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(0));
                ilkRandevuTarihi[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(5));
                adsoyad[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(6));
                durum[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(18));
                GSM[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(7));
                irtibatno[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(8));
                firmaadi[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(57));
                adres[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(10));
                if (!"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(26)))) {
                    adres[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(26));
                }
                il[m] = "";
                ilce[m] = "";
                if (!"-1".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(54))) && !"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(54)))) {
                    il[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(53));
                    ilce[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(52));
                }
                not[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(13)).replaceAll("<br>", "\n");
                sonhareketack[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(51)).replaceAll("<br>", "\n");

                String suresi = "";
                if (!"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(54)).replaceAll("<br>", "\n"))) {
                    suresi += ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(54)).replaceAll("<br>", "\n") + " gün";
                }

                if (!"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(55)).replaceAll("<br>", "\n"))) {
                    suresi += " " + ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(55)).replaceAll("<br>", "\n") + " saat";
                }

                if (!"0".equals(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(56)).replaceAll("<br>", "\n"))) {
                    suresi += " " + ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(56)).replaceAll("<br>", "\n") + " dakika";
                }
                sure[m] = suresi;
            }
        }

        // The same ListView is reused, so the header added in onCreate stays and only the adapter
        // and click listener are replaced.
        list = findViewById(R.id.kuryeislistesi_listemiz);
        this.adapter = new KuryeIsListesiListViewAdapter(this,
                idsi,
                ilkRandevuTarihi,
                adsoyad,
                durum,
                GSM,
                irtibatno,
                adres,
                il,
                ilce,
                not,
                sonhareketack,
                sure,
                firmaadi
        );
        list.setAdapter(this.adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                Log.i("testy", "I Clicked on Row " + position + " and it worked!");

            }
        });

    }

    /**
     * Returns the stored row index behind a position in the filtered list, or -1. It uses the same
     * filter as barkod_ile_ara. For example, searching "AB" over notes "x", "ABC", "y", "zAB"
     * matches rows 1 and 3, so pozisyon 1 gives 3. A pozisyon below 0 or at or past the match
     * count leaves sonuc at -1.
     */
    public int barkod_ile_ara_ve_pozisyon_bul(String barkod_deger, int pozisyon)
    {
        int kacadet_arama;

        int kacadet2;

        int j;
        int sonuc = -1;
        String notu;

        /*ListView*/
        getSharedPreferences(getString(R.string.main_shared_prefences_file), Context.MODE_PRIVATE);
        int kacadet = 0;

        // There is no catch here either, so a non-numeric count throws to SecimYapildi.
        kacadet2 = Integer.parseInt(((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_KAC"));

        for (j = 0; j < kacadet2; j++) {
            if (!((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(0)).trim().equals("")) {
                kacadet = j+1;
            }

        }
        // sayma
        kacadet_arama = 0;
        for (j = 0; j < kacadet; j++) {
            notu = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(13)).replaceAll("<br>", "\n");
            if (notu.contains(barkod_deger) || barkod_deger == "") {
                kacadet_arama++;
            }
        }

        int eski_kacadet = kacadet;
        kacadet = kacadet_arama;

        String[] idsi = new String[kacadet];

        int m = -1;
        for (j = 0; j < eski_kacadet; j++) {

            notu = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(13)).replaceAll("<br>", "\n");

            if (notu.contains(barkod_deger) || barkod_deger == "")
            {
                m = m + 1;
                idsi[m] = ((kuryetakip) this.getApplicationContext()).getApplicationVariable("KURYE_IS_LISTESI_DATA_" + Integer.toString(j) + "_" + Integer.toString(0));

                // Once m passes pozisyon no later match can equal it, so sonuc holds the only hit.
                if (m==pozisyon)
                {   // Süzülmüş listedeki sıranın asıl veri indeksi
                    sonuc = j;
                }

            }
        }

        return sonuc;
    }

    /**
     * Every pause marks the screen as visited, including the pause caused by starting KuryeIsDetay
     * from SecimYapildi.
     */
    @Override
    public void onPause() {
        super.onPause();
        girdim = 1;
    }

    /**
     * The first onResume after onCreate sees girdim as 0 and keeps the current list. Any later
     * resume replaces this screen with the loader, so a list shown after returning comes from a
     * fresh load.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (girdim==1)
        {
            // Geri dönüldüğünde veriyi yeniden yükle
            Intent intent = new Intent(this, KuryeIsListesiDataLoaderActivity.class);
            System.gc();
            startActivity(intent );
            finish();
        }
    }

    /**
     * Maps the tapped position through the text currently in the barcode box, which is the filter
     * the shown list was built with. The position is therefore taken as an index into the filtered
     * arrays.
     */
    public void SecimYapildi(int position) {

                Log.i("testy", "I Clicked on Row " + position + " and it worked!");
                Log.i("testyaaa", "I Clicked on Row " + position + " and it worked!");

                myTools.CheckService(getApplicationContext());

                String aranacak = barkodTxt.getText().toString();
                int pozisyon_yeni;
                pozisyon_yeni = barkod_ile_ara_ve_pozisyon_bul(aranacak,position);

                // A -1 from the mapping means the position had no matching row, so a Toast is
                // shown instead of opening the detail screen.
                if (pozisyon_yeni>=0)
                {
                    Intent intent = new Intent(this, KuryeIsDetay.class);
                    System.gc();
                    Bundle b = new Bundle();
                    // "Secim" carries the stored row, so the detail matches the filtered list.
                    b.putInt("Secim",pozisyon_yeni);
                    intent.putExtras(b);

                    startActivity(intent);

                    myTools.bekle(100);
                }
                else
                {
                    // runOnUiThread runs the Toast on the UI thread. When the call is already on
                    // that thread, it runs at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(KuryeIsListesiActivity.this, "İş detayına ulaşılamadı !!", Toast.LENGTH_LONG).show();
                        }
                    });
                }

    }

    /**
     * Back does not return to the previous screen. It always opens AnaActivity, finishes this one,
     * and returns true so the default back handling does not also run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(this, AnaActivity.class);
            System.gc();
            startActivity(intent );

            finish();
            myTools.bekle(100);
            return true;

        }
        // Keys other than back keep the platform's default handling.
        return super.onKeyDown(keyCode, event);     // run default behavior

    }

}
