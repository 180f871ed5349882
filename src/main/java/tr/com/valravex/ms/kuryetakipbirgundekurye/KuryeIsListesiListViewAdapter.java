/*
 * Adapts thirteen parallel string arrays, one for each displayed field, to the job list; entry p
 * of every array belongs to the same job. getView fills each of the row's thirteen TextViews from
 * column i of that entry. It then attaches a click listener that hands the position back. The
 * activity passed in must be a KuryeIsListesiActivity, or the cast in the click handler throws.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row a job, with a TextView for each of the arrays. A tap on a row calls the activity's
 * SecimYapildi with the row's position in these arrays.
 */
public class KuryeIsListesiListViewAdapter extends BaseAdapter {
    // In the order the arrays are passed.
    private static final int[] ALANLAR = {R.id.is_idsi, R.id.is_ilk_randevu_tarihi, R.id.is_adsoyad, R.id.is_durum,
            R.id.is_gsm, R.id.is_irtibatno, R.id.is_adres, R.id.is_il, R.id.is_ilce, R.id.is_not,
            R.id.is_sonhareketack, R.id.is_sure, R.id.is_firmaadi};

    private final Activity activity;
    /**
     * Index i here matches ALANLAR[i]. Every array must be at least as long as the first one,
     * because that array alone sets the count.
     */
    private final String[][] degerler;

    public KuryeIsListesiListViewAdapter(Activity activity, String[] idsi, String[] ilkRandevuTarihi, String[] adsoyad,
                                         String[] durum, String[] GSM, String[] irtibatno, String[] adres, String[] il,
                                         String[] ilce, String[] not, String[] sonhareketack, String[] sure, String[] firmaadi) {
        this.activity = activity;
        this.degerler = new String[][]{idsi, ilkRandevuTarihi, adsoyad, durum, GSM, irtibatno, adres, il, ilce, not,
                sonhareketack, sure, firmaadi};
    }

    @Override
    public int getCount() {
        // The row count comes from the id array alone.
        return degerler[0].length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the job's id, column 0.
        return degerler[0][position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still holds its old texts and listener. Every field and the listener are
        // overwritten below, so reuse shows no earlier job.
        View satir = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.kurye_is_listesi_item, parent, false);
        for (int i = 0; i < ALANLAR.length; i++) {
            ((TextView) satir.findViewById(ALANLAR[i])).setText(degerler[i][position]);
        }
        // The listener is replaced on each bind so that the captured position is the current one.
        // A recycled row would otherwise report the job it showed before.
        satir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KuryeIsListesiActivity) activity).SecimYapildi(position);
            }
        });
        return satir;
    }
}
