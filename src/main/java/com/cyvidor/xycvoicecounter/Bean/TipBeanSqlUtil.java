/*
 * Opens tip.db lazily through the single instance that getInstance returns, which needs
 * MyApp.onCreate to have run first. The table's columns follow the order of TipBean's constructor
 * arguments, and searchAll relies on that when it reads columns by index. Rows are added, listed
 * oldest first, and deleted by the app's tipID rather than by the row id.
 */
package com.cyvidor.xycvoicecounter.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvidor.xycvoicecounter.AD.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The history table, one store for the process in a file database of the app.
 */
public class TipBeanSqlUtil extends SQLiteOpenHelper {

    private static TipBeanSqlUtil mTipBeanSqlUtil;

    private TipBeanSqlUtil(Context context) {
        // Version 1 with an empty onUpgrade, so raising this number would leave an existing table
        // unchanged.
        super(context, "tip.db", null, 1);
    }

    /**
     * synchronized so that two threads calling it first at the same moment don't build two helpers
     * on the same file.
     */
    public static synchronized TipBeanSqlUtil getInstance() {
        if (mTipBeanSqlUtil == null) {
            mTipBeanSqlUtil = new TipBeanSqlUtil(MyApp.getContext());
        }
        return mTipBeanSqlUtil;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes ids rise with each insert and never reuse a deleted id, so ordering
        // by id gives insertion order.
        db.execSQL("CREATE TABLE tip (id INTEGER PRIMARY KEY AUTOINCREMENT, tipID TEXT, src TEXT, des TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(TipBean tipBean) {
        ContentValues values = new ContentValues();
        values.put("tipID", tipBean.getTipID());
        values.put("src", tipBean.getSrc());
        values.put("des", tipBean.getDes());
        values.put("time", tipBean.getTime());
        // insert returns -1 on failure instead of throwing, and that result is not checked here.
        getWritableDatabase().insert("tip", null, values);
    }

    //按添加顺序查询全部
    public List<TipBean> searchAll() {
        List<TipBean> list = new ArrayList<>();
        // Null columns select all five in table order, and the try block closes the cursor even if
        // reading throws.
        try (Cursor cursor = getReadableDatabase().query("tip", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Indexes 0 to 4 are id, tipID, src, des and time, as in the CREATE statement.
                list.add(new TipBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return list;
    }

    public void delByID(String tipID) {
        // Removes every row with this tipID. When no row matches there is no error, and duplicates
        // are all removed. A null tipID throws, because bind arguments can't be null.
        getWritableDatabase().delete("tip", "tipID = ?", new String[]{tipID});
    }
}
