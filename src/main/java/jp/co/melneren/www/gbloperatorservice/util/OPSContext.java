package jp.co.melneren.www.gbloperatorservice.util;

import android.content.Context;

/**
 * コンテキスト保持.
 * Holds the application context for the library's classes that are not given one.
 */
public class OPSContext {

    /** インスタンス. */
    private static final OPSContext instance = new OPSContext();

    /** コンテキスト. */
    private Context context;

    private OPSContext() {
    }

    /**
     * インスタンス取得.
     *
     * @return インスタンス
     */
    public static OPSContext getInstance() {
        return instance;
    }

    /**
     * コンテキスト設定. The application context is kept, so a given activity is not held.
     *
     * @param context コンテキスト
     */
    public void setContext(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * コンテキスト取得.
     *
     * @return コンテキスト(未設定時はnull)
     */
    public Context getContext() {
        return this.context;
    }
}
