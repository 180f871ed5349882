/*
 * Application class shared by every screen. It keeps a process-wide string map, read through
 * getApplicationVariable and written through SetApplicationVariable, plus a static instance
 * returned by getIntance. onCreate records the instance and context, sets a StrictMode VM policy
 * built with no checks enabled, and calls MultiDex.install.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.util.HashMap;
import java.util.Map;

public class kuryetakip extends MultiDexApplication {
    public static kuryetakip instace;
    private String someVariable;
    private static Context mContext;
    private Map<String, String> map=new HashMap<String, String>();

    public String getApplicationVariable(String Key){
        String Sonuc;
        // An absent key and a key stored with a null value both come back as "", so callers can
        // call equals on the result without a null check.
        if (map.get(Key)==null){

            Sonuc = "";
        }else{
            Sonuc = map.get(Key);
        }

        return Sonuc;
    }
    public void SetApplicationVariable(String Key, String Value){
        map.put(Key, Value);
    }

    public void onCreate(){
        super.onCreate();
        mContext = getApplicationContext();
        instace = this;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        MultiDex.install(this);

    }

    @Override
    public Context getApplicationContext(){
        return super.getApplicationContext();
    }

    public static kuryetakip getIntance(){
        return instace;
    }

    public String getSomeVariable() {
        return someVariable;
    }

    public void setSomeVariable(String someVariable) {
        this.someVariable = someVariable;
    }


}
