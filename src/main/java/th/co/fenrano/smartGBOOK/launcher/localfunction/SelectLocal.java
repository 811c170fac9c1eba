/*
 * Loads by reflection, and caches, the local-service library object for the logged-in user's
 * country. getLocalInstance reloads when the country differs from the one kept in
 * temporarilyCountry or when no instance is cached. The class name is a per-country package prefix
 * plus CallLocalFunction. Both static fields are shared by every caller.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class SelectLocal {

  // パスの定義変数
  static String KWT_PATH = "com.example.localfunctionkwt.launcher.";
  static String ARE_PATH = "com.example.localfunctionare.launcher.";
  static String BHR_PATH = "com.example.localfunctionbhr.launcher.";
  static String QAT_PATH = "com.example.localfunctionqat.launcher.";
  static String SAU_PATH = "com.example.localfunctionsau.launcher.";


  // 国名
  static String temporarilyCountry;

  // ローカルライブラリのインスタンス
  static Object instance;

  public static Object getLocalInstance() {

    // 国が切り替わっている、またはインスタンス未取得なら
    if (isCountryDifference() || instance == null) {
      Log4z.debug(new String[] {"> >国が変わった　または　ローカルコンテンツ未取得"});

      try {
        String path = getPath();

        if (path != null) {
          String className = path + "CallLocalFunction";
          // For country ARE this loads com.example.localfunctionare.launcher.CallLocalFunction
          // through its no-argument constructor; any failure leaves instance null.
          instance = Class.forName(className).newInstance();
          Log4z.debug(new String[] {"> >className：" + className});
        } else {
          Log4z.debug(new String[] {"> >ローカルライブラリ：取得パスなし:ローカルライブラリのインスタンスを初期化します。"});
          // A null instance forces a reload, so each later call repeats the lookup for a country
          // with no path.
          instance = null;
        }
      } catch (Exception e) {
        Log4z.error("> >e：" + e);
        e.printStackTrace();
        instance = null;
      }
    }
    return instance;
  }

  /**
   * 国が変わっているかどうかの判定をする関数
   *
   * @return true：違う国を選択している boolean
   */
  private static boolean isCountryDifference() {
    String country =
        Utility.getCountryCodeFromInternalUserID(AppMain.getGBookUser());

    boolean changed = !country.equals(temporarilyCountry);
    Log4z.info(new String[] {"> >ログインしたDistが変わったか：" + changed});

    Log4z.debug(new String[] {"> >country：" + country});
    Log4z.debug(new String[] {"> >temporarilyCountry：" + temporarilyCountry});

    return changed;
  }

  /**
   * 国のパスを割り出す関数。
   *
   * @return 国に合わせたPathまたはnull String
   */
  private static String getPath() {
    String country =
        Utility.getCountryCodeFromInternalUserID(AppMain.getGBookUser());

    // 取得した国を保持する
    temporarilyCountry = country;

    // An empty code is only logged; it matches no country below and yields a null path.
    if (temporarilyCountry == null || temporarilyCountry.length() == 0) {
      Log4z.error("> >Distの国コード取得不正");
    }

    Log4z.debug(new String[] {"> >temporarilyCountry：" + temporarilyCountry});

    String path = null;
      // At most one comparison matches; any other code leaves path null.
      if (temporarilyCountry.equals("KWT")) {
        path = KWT_PATH;
      }
      if (temporarilyCountry.equals("ARE")) {
        path = ARE_PATH;
      }
      if (temporarilyCountry.equals("BHR")) {
        path = BHR_PATH;
      }

    if ("QAT".equals(temporarilyCountry)) {
      path = QAT_PATH;
    }

    if ("SAU".equals(temporarilyCountry)) {
      path = SAU_PATH;
    }

    Log4z.info("> >ローカルライブラリのパス：" + path);

    return path;
  }

}
