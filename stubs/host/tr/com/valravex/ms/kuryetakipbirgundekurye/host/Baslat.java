// The start: Robolectric stands in for the device that hosts the app. It starts the web server
// stand-in, creates the kuryetakip application and the launcher SplashActivity, lets the app's
// worker threads run, brings up each activity that the app starts, and prints which screen is in
// front and its visible texts. It does the host's part and no more: it types and taps nothing.
package tr.com.valravex.ms.kuryetakipbirgundekurye.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tr.com.valravex.ms.kuryetakipbirgundekurye.R;
import tr.com.valravex.ms.kuryetakipbirgundekurye.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class Baslat {

    public static void main(String[] args) {
        Result sonuc = JUnitCore.runClasses(Baslat.class);
        for (Failure hata : sonuc.getFailures()) {
            System.err.println(hata.getTrace());
        }
        System.exit(sonuc.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void calistir() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        WebSunucusu sunucu = new WebSunucusu(WebSunucusu.VERI, new URL(app.getString(R.string.main_website_url)).getPort());
        Set<Thread> onceki = Thread.getAllStackTraces().keySet();
        try {
            Activity onde = Robolectric.buildActivity(SplashActivity.class).setup().get();
            int toastlar = 0;
            long sonDegisim = System.currentTimeMillis();
            // A device keeps the app running as long as it is open. This loop ends after two
            // minutes with no new screen, or sooner once two quiet seconds pass with no added
            // non-daemon thread still alive.
            while (System.currentTimeMillis() - sonDegisim < 120000) {
                shadowOf(Looper.getMainLooper()).idle();
                if (ShadowToast.shownToastCount() > toastlar) {
                    toastlar = ShadowToast.shownToastCount();
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                }
                Intent sonraki = shadowOf(app).getNextStartedActivity();
                if (sonraki != null && sonraki.getComponent() == null) {
                    // A device would hand an intent with no component to whatever activity
                    // resolves it; here the intent is only printed.
                    System.out.println("Sistem isteği (cevaplanmadı): " + sonraki.getAction());
                } else if (sonraki != null) {
                    yaz(onde);
                    // Unlike a device, the screen in front is not paused or stopped when the next
                    // one comes up, and nothing returns to it when the new one finishes.
                    onde = Robolectric.buildActivity(Class.forName(sonraki.getComponent().getClassName()).asSubclass(Activity.class), sonraki).setup().get();
                    sonDegisim = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - sonDegisim > 2000 && !calisiyor(onceki)) {
                    break;
                }
                Thread.sleep(50);
            }
            yaz(onde);
            System.out.println(onde.isFinishing() ? "Uygulama kapandı." : "Önde: " + onde.getClass().getSimpleName());
        } finally {
            sunucu.durdur();
        }
    }

    /** Whether a thread that the app started is still working. */
    private static boolean calisiyor(Set<Thread> onceki) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && !t.isDaemon() && !onceki.contains(t)) {
                return true;
            }
        }
        return false;
    }

    private static void yaz(Activity ekran) {
        List<String> yazilar = new ArrayList<>();
        yazilar(ekran.getWindow().getDecorView(), yazilar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            yazilar(dialog.getWindow().getDecorView(), yazilar);
        }
        System.out.println("Ekran " + ekran.getClass().getSimpleName() + ": " + yazilar);
    }

    private static void yazilar(View v, List<String> yazilar) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.length() > 0) {
                yazilar.add(t.getText().toString());
            } else if (t.getHint() != null) {
                yazilar.add("(" + t.getHint() + ")");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                yazilar(((ViewGroup) v).getChildAt(i), yazilar);
            }
        }
    }
}
