/*
 * Robolectric tests for LoginActivity and the selection screen it opens, using the server's
 * getLogin.asp answers. A correct login stores the credentials and LOGINDATA and opens
 * TakipEdilecegiSecActivity. A wrong one only shows the giris_hatali toast. A user with a single
 * TAKIPDATA row skips the choice, and a chosen row is saved before AnaActivity opens.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends UygulamaTesti {

    private LoginActivity girisYap(String username, String sifre) {
        kaydet("MC_base_web_adresi", BASE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.sifre)).setText(sifre);
        // The click starts LoginTask on its own thread, so callers must wait for its result before
        // checking anything.
        login.findViewById(R.id.giris).performClick();
        return login;
    }

    @Test
    public void dogruSifre_kaydedilir_takipListesiAcilir() throws Exception {
        girisYap("kurye1", "1234");
        // Waits for the task's thread to reach startActivity. All saving happens before that
        // point, so the checks that follow see the stored values.
        assertEquals("TakipEdilecegiSecActivity", ekranAdi(sonrakiEkran(10000)));
        assertEquals("kurye1", tercih("username"));
        assertEquals("1234", tercih("sifre"));
        assertEquals("501", tercih("LOGINDATA_0"));
        assertEquals("501", app.getApplicationVariable("LOGINDATA_0"));
        // Column 40 of the first answer line is "0" for this user, so caught errors stay in the
        // log.
        assertEquals("0", app.getApplicationVariable("LOGINDATA_40"));

        ListView liste = Robolectric.buildActivity(TakipEdilecegiSecActivity.class).setup().get().getListView();
        // The two TAKIPDATA rows for kurye1 are shown in the answer's order.
        assertEquals(2, liste.getCount());
        assertEquals("34 ABC 12 - Merkez Şube", liste.getItemAtPosition(0));
        assertEquals("34 XYZ 34", liste.getItemAtPosition(1));
    }

    @Test
    public void yanlisSifre_hicbirSeyKaydedilmez() throws Exception {
        LoginActivity login = girisYap("kurye1", "yanlis");
        // The toast is posted to the main thread, so the test waits for it.
        bekle(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(app.getString(R.string.giris_hatali), ShadowToast.getTextOfLatestToast());
        // An empty answer returns before any save or start: no screen opens, the login screen
        // stays, and preferences stay empty.
        assertNull(sonrakiEkran(0));
        assertFalse(login.isFinishing());
        assertEquals("", tercih("username"));
        assertEquals("", tercih("LOGINDATA_0"));
    }

    @Test
    public void tekKayit_kendiligindenSecilir() throws Exception {
        girisYap("kurye2", "5678");
        sonrakiEkran(10000);
        TakipEdilecegiSecActivity sec = Robolectric.buildActivity(TakipEdilecegiSecActivity.class).setup().get();
        // kurye2 has one TAKIPDATA row. The selection screen chooses it on its own, saves its text
        // as SECILEN_DEGER and finishes at once.
        assertTrue(sec.isFinishing());
        assertEquals("AnaActivity", ekranAdi(sonrakiEkran(0)));
        assertEquals("06 DEF 56 - Ankara Şube", tercih("SECILEN_DEGER"));
    }

    @Test
    public void secim_kaydedilir_geriLogineDoner() throws Exception {
        girisYap("kurye1", "1234");
        sonrakiEkran(10000);
        TakipEdilecegiSecActivity sec = Robolectric.buildActivity(TakipEdilecegiSecActivity.class).setup().get();
        ListView liste = sec.getListView();
        // Clicking position 1 must store the position as the int SECILEN_SIRA and the row text as
        // SECILEN_DEGER, in preferences and in the application map.
        liste.performItemClick(liste.getChildAt(1), 1, 1);
        assertEquals("AnaActivity", ekranAdi(sonrakiEkran(0)));
        // SECILEN_SIRA is stored as an int, so it is read back with getInt rather than as a
        // string.
        assertEquals(1, app.getSharedPreferences(app.getString(R.string.main_shared_prefences_file), Context.MODE_PRIVATE).getInt("SECILEN_SIRA", -1));
        assertEquals("34 XYZ 34", tercih("SECILEN_DEGER"));
        assertEquals("1", app.getApplicationVariable("SECILEN_SIRA"));
        assertEquals("34 XYZ 34", app.getApplicationVariable("SECILEN_DEGER"));

        sec = Robolectric.buildActivity(TakipEdilecegiSecActivity.class).setup().get();
        // Back from the selection screen must return to the login screen.
        sec.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("LoginActivity", ekranAdi(sonrakiEkran(0)));
    }
}
