/*
 * Carries the data of one form-list row, together with the action its tap leads to, and holds no
 * logic beyond constructors and accessors. The constructors chain: each longer one calls a shorter
 * one and then sets only the fields it adds. A field that is never set keeps its initial value:
 * type 0, strings null, icon 0, unchecked and enabled. Because the item is Serializable, every
 * field, including map and prevAction, travels with it in a Bundle.
 */
package th.co.fenrano.smartGBOOK.launcher.form;

import android.view.View;

import java.io.Serializable;
import java.util.HashMap;

/**
 * フォーム項目
 * One entry of a form list, or only the action of the next form (new FormItem(action)). The
 * list adapters read: type (row kind), id, value (main text), extra, extra2, extra3 (further
 * texts), icon (drawable id), checked, and map for anything else. Items go into Bundles, so the
 * map must hold Serializable values.
 */
public class FormItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 追加データ */
    public HashMap<String, Object> map = new HashMap<String, Object>();
    /** 表示状態(View.VISIBLE / View.GONE) */
    public int visible = View.VISIBLE;

    /**
     * 0 for items built without a type. FormAdapter treats type 27 as a link row and parses extra
     * as a decimal drawable id, so such an item needs a numeric extra.
     */
    private int type = 0;
    private String action = null;
    /**
     * Written only through setPrevAction, and kept along with the rest of the item when it is
     * serialized.
     */
    private String prevAction = null;
    private String id = null;
    private String value = null;
    private String extra = null;
    private String extra2 = null;
    private String extra3 = null;
    private int icon = 0;
    private boolean checked = false;
    /** 選択(タップ)できるか */
    boolean enabled = true;

    /** 次フォームのアクションのみ */
    public FormItem(String action) {
        this.action = action;
    }

    /** 一覧項目(ID、値、補足、アクション、アイコン) */
    public FormItem(String id, String value, String extra, String action, int icon) {
        // Passes null for extra2 and extra3, and leaves type at 0.
        this(id, value, extra, null, null, action, icon);
    }

    /** 一覧項目(ID、値、補足1～3、アクション、アイコン) */
    public FormItem(String id, String value, String extra, String extra2, String extra3, String action, int icon) {
        this.id = id;
        this.value = value;
        this.extra = extra;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.action = action;
        this.icon = icon;
    }

    /** 種別付き項目(見出し・フッター等) */
    public FormItem(int type, String id, String value) {
        this.type = type;
        this.id = id;
        this.value = value;
    }

    /** 種別付き項目(チェック状態あり) */
    public FormItem(int type, String id, String value, String extra, boolean checked) {
        // Sets type, id and value first, then extra and checked on top; enabled keeps its default
        // of true.
        this(type, id, value);
        this.extra = extra;
        this.checked = checked;
    }

    /** 種別付き項目(選択可否、チェック状態) */
    public FormItem(int type, String id, String value, String extra, boolean enabled, boolean checked) {
        this(type, id, value, extra, checked);
        this.enabled = enabled;
    }

    /** 種別付き項目(アクション、選択可否、チェック状態) */
    public FormItem(int type, String id, String value, String extra, String action, boolean enabled, boolean checked) {
        this(type, id, value, extra, enabled, checked);
        this.action = action;
    }

    /** 種別付き項目(補足2、アクション、選択可否、チェック状態) */
    public FormItem(int type, String id, String value, String extra, String extra2, String action,
                    boolean enabled, boolean checked) {
        this(type, id, value, extra, action, enabled, checked);
        this.extra2 = extra2;
    }

    /** 種別付き項目(アクション先頭、補足1～3、選択可否) */
    public FormItem(int type, String action, String id, String value, String extra, String extra2,
                    String extra3, boolean enabled) {
        // Mind the argument order: action comes second, before id, unlike the other typed
        // constructors that take extra. This one always passes checked=false.
        this(type, action, id, value, extra, extra2, extra3, enabled, false);
    }

    /** 種別付き項目(アクション先頭、補足1～3、選択可否、チェック状態) */
    public FormItem(int type, String action, String id, String value, String extra, String extra2,
                    String extra3, boolean enabled, boolean checked) {
        // Reorders the arguments to call the constructor that takes action after extra2, then adds
        // extra3.
        this(type, id, value, extra, extra2, action, enabled, checked);
        this.extra3 = extra3;
    }

    /** 種別付き項目(補足1～3、アクション、チェック状態、アイコン) */
    public FormItem(int type, String id, String value, String extra, String extra2, String extra3,
                    String action, boolean checked, int icon) {
        // Passes true for enabled, so FormAdapter lets such an item be tapped whenever it is
        // visible and has a non-empty action.
        this(type, id, value, extra, extra2, action, true, checked);
        this.extra3 = extra3;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    /**
     * Allows the destination to be changed after construction, for example on an item built only
     * with an action.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /** 遷移元のアクション */
    public void setPrevAction(String prevAction) {
        this.prevAction = prevAction;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
