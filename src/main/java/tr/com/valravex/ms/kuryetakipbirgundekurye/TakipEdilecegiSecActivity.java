/*
 * Lets the user pick one entry from a list built from the TAKIPDATA_ keys in the preferences file
 * named by main_shared_prefences_file, then opens AnaActivity. The chosen position and label are
 * written to SharedPreference, as SECILEN_SIRA and SECILEN_DEGER, and to the kuryetakip
 * application map. With exactly one entry this happens at once, without user input. Back returns
 * to LoginActivity, and exceptions are passed to Tools.OkExceptionDebugChecks.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class TakipEdilecegiSecActivity extends ListActivity {
    Tools myTools = new Tools();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> " ,"Takip Seç Aktiviti Create Girdi !");


        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_takip_edilecegi_sec);

            SharedPreferences sharedPref = getSharedPreferences(getString(R.string.main_shared_prefences_file), Context.MODE_PRIVATE);
            // TAKIPDATA_KAC gives the entry count. It is 0 when absent, which leaves the list
            // empty and skips the automatic pick.
            int kacadet = sharedPref.getInt("TAKIPDATA_KAC", 0);
            String[] etiketler = new String[kacadet];
            for (int j=0; j<kacadet; j++) {
                // Each label joins field 9 and field 12 of entry j: "A" and "B" give "A - B",
                // while an empty field 12 gives just "A". A missing key yields the OKUNAMADI !!
                // default instead.
                String MasterAd = sharedPref.getString("TAKIPDATA_" + Integer.toString(j) + "_" + Integer.toString(12), "OKUNAMADI !!");
                if (!"".equals(MasterAd)){MasterAd = " - "+MasterAd;}
                String SlaveAd = sharedPref.getString("TAKIPDATA_" + Integer.toString(j) + "_" + Integer.toString(9), "OKUNAMADI !!");

                // Label j sits at list position j, so the stored SECILEN_SIRA equals the TAKIPDATA
                // index of the chosen entry.
                etiketler[j] = SlaveAd+MasterAd;
            }


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.ozel_list_item_for_login_listview,R.id.item_text,etiketler);

            setListAdapter(adapter);


            if (kacadet==1){ // TEK KULANICI MEVCUT OTOMATIK GEÇ

                // The position is saved as an int in the preferences but as the string "0" in the
                // application map, so readers must use the type that matches the store they read.
                SharedPreference.getInstance().saveInt(getApplicationContext(), 0, "SECILEN_SIRA");
                SharedPreference.getInstance().save(getApplicationContext(), etiketler[0], "SECILEN_DEGER");
                ((kuryetakip) this.getApplicationContext()).SetApplicationVariable("SECILEN_SIRA", "0");
                ((kuryetakip) this.getApplicationContext()).SetApplicationVariable("SECILEN_DEGER", etiketler[0]);

                Intent intent = new Intent(TakipEdilecegiSecActivity.this,AnaActivity.class);
                System.gc();
                startActivity(intent);
                finish();

            }


        } catch(Exception ex) {
            // The values under LOGINDATA_40 and LOGINDATA_39 in the application map are passed
            // along; an absent key arrives as "".
            myTools.OkExceptionDebugChecks(TakipEdilecegiSecActivity.this.getFragmentManager(), ex, getApplicationContext(),  ((kuryetakip) this.getApplicationContext()).getApplicationVariable("LOGINDATA_"+ Integer.toString(40)) ,  ((kuryetakip) this.getApplicationContext()).getApplicationVariable("LOGINDATA_"+ Integer.toString(39)) );

        }
        Log.wtf("---------" + "UYGULAMA MESAJI" + "--------- --> " ,"Takip Seç Aktiviti Create Çıktı !");
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        try {
            // Get the list item value
            String  itemValue    = (String) l.getItemAtPosition(position);

            SharedPreference.getInstance().saveInt(getApplicationContext(), position, "SECILEN_SIRA");
            SharedPreference.getInstance().save(getApplicationContext(), itemValue, "SECILEN_DEGER");
            ((kuryetakip) this.getApplicationContext()).SetApplicationVariable("SECILEN_SIRA", String.valueOf(position));
            ((kuryetakip) this.getApplicationContext()).SetApplicationVariable("SECILEN_DEGER", itemValue);

            Intent intent = new Intent(TakipEdilecegiSecActivity.this,AnaActivity.class);
            System.gc();
            startActivity(intent);
            finish(); // CLOSE THIS ACTIVITY

            // This runs after finish, which only schedules the close, so the message is still
            // sent.
            myTools.DoMessageTask("Click : \n" +
                    "  Position :"+position+"  \n" +
                    "  ListItem : " +itemValue, getApplicationContext());
        } catch (Exception ex) {
            myTools.OkExceptionDebugChecks(TakipEdilecegiSecActivity.this.getFragmentManager(), ex, getApplicationContext(),  ((kuryetakip) this.getApplicationContext()).getApplicationVariable("LOGINDATA_"+ Integer.toString(40)) ,  ((kuryetakip) this.getApplicationContext()).getApplicationVariable("LOGINDATA_"+ Integer.toString(39)) );
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here instead of by the default, which would only close the list, so that
        // LoginActivity is opened again.
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            //Actions on Back Button pressed
            Intent intent = new Intent(TakipEdilecegiSecActivity.this,LoginActivity.class);
            System.gc();
            startActivity(intent);
            finish(); // CLOSE THIS ACTIVITY
            myTools.bekle(100);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
