/*
 * Reads a Serializable value of a given type from a Bundle by key. Each method picks the typed
 * getSerializable(key, Class) overload on API level 33 and above, and the older untyped call
 * followed by a cast on lower levels. The four methods differ only in the target type.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.PersonalInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ZeedUserInfo;

public class BundleSerializer {
    public static String getSerializableStringFromBundle(Bundle data, String key){
        String obj = null;
         // On API 33+, the typed call returns null when the key is missing or holds another type.
         // On older levels, the cast instead throws ClassCastException for a value of the wrong
         // type, while a missing key still gives null.
         if (Build.VERSION.SDK_INT >= 33) { // for API Level >= 33
            obj = data.getSerializable(key, String.class);
         } else { // for API Level < 33
             obj = (String)data.getSerializable(key);
         }
        return obj;
    }

    public static ArrayList<FormItem> getSerializableArrayListFormItemFromBundle(Bundle data, String key){
       ArrayList<FormItem> obj = null;
       if (Build.VERSION.SDK_INT >= 33) { // for API Level >= 33
           // ArrayList.class cannot carry an element type, so only the list itself is
           // type-checked; its elements are assigned to ArrayList<FormItem> without any check.
           obj = data.getSerializable(key, ArrayList.class);
       } else { // for API Level < 33
           obj = (ArrayList<FormItem>)data.getSerializable(key);
       }
       return obj;
    }
    public static FormItem getSerializableFormItemFromBundle(Bundle data, String key){
        FormItem obj = null;
        if (Build.VERSION.SDK_INT >= 33) { // for API Level >= 33
            obj = data.getSerializable(key, FormItem.class);
        } else { // for API Level < 33
            obj = (FormItem)data.getSerializable(key);
        }
        return obj;
    }

    public static ZeedUserInfo getSerializableZeedUserInfoFromBundle(Bundle data, String key){
        ZeedUserInfo obj = null;
        if (Build.VERSION.SDK_INT >= 33) { // for API Level >= 33
            obj = data.getSerializable(key, ZeedUserInfo.class);
        } else { // for API Level < 33
            obj = (ZeedUserInfo)data.getSerializable(key);
        }
        return obj;
    }

    public static PersonalInfo getSerializablePersonalInfoFromBundle(Bundle data, String key){
        PersonalInfo obj = null;
        if (Build.VERSION.SDK_INT >= 33) { // for API Level >= 33
            obj = data.getSerializable(key, PersonalInfo.class);
        } else { // for API Level < 33
            obj = (PersonalInfo)data.getSerializable(key);
        }
        return obj;
    }
}
