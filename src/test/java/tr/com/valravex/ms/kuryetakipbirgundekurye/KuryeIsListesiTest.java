/*
 * Robolectric tests for the job list flow: AnaActivity's button, the loader filling the
 * application map, the list screen with its adapter and search, the detail screen, and the ways
 * back. The @Before method saves the server address, uid 501 and a selection, as a finished login
 * and selection would. The server's answers set the expected values: three jobs for 501, and none
 * for uid 502, as the return to AnaActivity shows.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class KuryeIsListesiTest extends UygulamaTesti {

    @Before
    public void girisYapilmis() {
        kaydet("MC_base_web_adresi", BASE);
        kaydet("LOGINDATA_0", "501");
        kaydet("SECILEN_DEGER", "34 ABC 12 - Merkez Şube");
    }

    /** From AnaActivity's button through the loader to the list. */
    private ActivityController<KuryeIsListesiActivity> listeyiAc() throws Exception {
        AnaActivity ana = Robolectric.buildActivity(AnaActivity.class).setup().get();
        // AnaActivity must show the saved SECILEN_DEGER unchanged.
        assertEquals("34 ABC 12 - Merkez Şube", ((TextView) ana.findViewById(R.id.secilen)).getText().toString());
        ana.findViewById(R.id.is_listesi).performClick();
        // The click starts the loader directly. The loader reaches the list only after its network
        // call on a worker thread, hence the longer limit for the list below.
        Intent yukleyici = sonrakiEkran(0);
        assertEquals("KuryeIsListesiDataLoaderActivity", ekranAdi(yukleyici));
        Robolectric.buildActivity(KuryeIsListesiDataLoaderActivity.class, yukleyici).setup();
        Intent liste = sonrakiEkran(10000);
        assertEquals("KuryeIsListesiActivity", ekranAdi(liste));
        // The list is built from the Intent the loader started, after the map has been filled.
        return Robolectric.buildActivity(KuryeIsListesiActivity.class, liste).setup();
    }

    private String alan(KuryeIsListesiActivity liste, int sira, int id) {
        // getView is called directly with no recycled view, so each call inflates a fresh row for
        // the given position.
        return ((TextView) liste.adapter.getView(sira, null, liste.list).findViewById(id)).getText().toString();
    }

    @Test
    public void liste_herIsiGosterir() throws Exception {
        KuryeIsListesiActivity liste = listeyiAc().get();
        // The count label reads "<n> Adet" for the jobs shown.
        assertEquals("3 Adet", liste.is_sayaciTxtvw.getText().toString());
        assertEquals(3, liste.adapter.getCount());
        assertEquals("Teslim: Kapı 3", alan(liste, 0, R.id.is_adres));
        assertEquals("İstanbul", alan(liste, 0, R.id.is_il));
        assertEquals("2 gün 3 saat 15 dakika", alan(liste, 0, R.id.is_sure));
        // "0" in columns 26 and 54: the address of column 10, no city, no days.
        assertEquals("İnönü Sok. No 12", alan(liste, 1, R.id.is_adres));
        assertEquals("", alan(liste, 1, R.id.is_il));
        assertEquals(" 1 saat 40 dakika", alan(liste, 1, R.id.is_sure));
        // The note keeps its line break as \n in the row.
        assertEquals("Barkod 111222\nKırılır", alan(liste, 0, R.id.is_not));
    }

    @Test
    public void arama_sutun13eGoreSuzer() throws Exception {
        KuryeIsListesiActivity liste = listeyiAc().get();
        // Setting the text filters at once: one job matches 333444 and none matches 999, and the
        // adapter's count and the label follow.
        liste.barkodTxt.setText("333444");
        assertEquals("1 Adet", liste.is_sayaciTxtvw.getText().toString());
        assertEquals("Zeynep Ak", alan(liste, 0, R.id.is_adsoyad));
        liste.barkodTxt.setText("999");
        // A filtered list may be empty without leaving the screen, unlike a list that loads with
        // no jobs.
        assertEquals("0 Adet", liste.is_sayaciTxtvw.getText().toString());
        assertEquals(0, liste.adapter.getCount());
    }

    @Test
    public void aramadaSecim_oIsinDetayiniAcar() throws Exception {
        KuryeIsListesiActivity liste = listeyiAc().get();
        liste.barkodTxt.setText("555666");
        // After filtering, row 0 of the adapter is the matching job. The click must therefore open
        // that job's detail, not the first job of the full list.
        liste.adapter.getView(0, null, liste.list).performClick();
        Intent detay = sonrakiEkran(0);
        assertEquals("KuryeIsDetay", ekranAdi(detay));
        String metin = ((TextView) Robolectric.buildActivity(KuryeIsDetay.class, detay).setup().get().findViewById(R.id.is_detay)).getText().toString();
        // The detail text lists the job's stored columns, so both the name and the barcode appear.
        assertTrue(metin, metin.contains("Ali Veli") && metin.contains("Barkod 555666"));
    }

    @Test
    public void geriDonusler_veIsYoksaAnaEkran() throws Exception {
        ActivityController<KuryeIsListesiActivity> liste = listeyiAc();
        // Back from the detail: the list reloads through the loader.
        liste.pause().resume();
        assertEquals("KuryeIsListesiDataLoaderActivity", ekranAdi(sonrakiEkran(0)));

        // A fresh list, built from the map left by the earlier load.
        liste = Robolectric.buildActivity(KuryeIsListesiActivity.class).setup();
        // Back is handled in onKeyDown and leads to AnaActivity.
        liste.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("AnaActivity", ekranAdi(sonrakiEkran(0)));

        // Uid 502 loads no jobs, so the list must close itself and go to AnaActivity.
        kaydet("LOGINDATA_0", "502");
        // With LOGINDATA_40 at "1", any caught error would appear in a dialog. The null dialog
        // check therefore shows that an empty list is not treated as an error.
        app.SetApplicationVariable("LOGINDATA_40", "1");
        KuryeIsListesiActivity bos = listeyiAc().get();
        assertEquals("AnaActivity", ekranAdi(sonrakiEkran(0)));
        assertTrue(bos.isFinishing());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // A row without an id, its empty text not the literal "" (as on a device): no jobs either.
        app.SetApplicationVariable("KURYE_IS_LISTESI_DATA_KAC", "1");
        app.SetApplicationVariable("KURYE_IS_LISTESI_DATA_0_0", new String(""));
        Robolectric.buildActivity(KuryeIsListesiActivity.class).setup();
        assertEquals("AnaActivity", ekranAdi(sonrakiEkran(0)));
    }

    @Test
    public void hata_hataAyiklamaAcikKullaniciyaGosterilir() throws Exception {
        // An unreadable count: onCreate's catch block passes the exception on.
        app.SetApplicationVariable("KURYE_IS_LISTESI_DATA_KAC", "x");
        Robolectric.buildActivity(KuryeIsListesiActivity.class).create().start();
        // With neither debug value at "1", the exception is only logged, so no dialog exists.
        bekle(() -> true);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // With LOGINDATA_39 at "1", the same failure shows an OkDialog whose message includes
        // NumberFormatException from parsing "x". The dialog is posted to the main thread, hence
        // the wait.
        app.SetApplicationVariable("LOGINDATA_39", "1");
        Robolectric.buildActivity(KuryeIsListesiActivity.class).create().start();
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("NumberFormatException"));
    }
}
