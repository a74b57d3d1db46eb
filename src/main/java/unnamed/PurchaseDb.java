package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.List;

/**
 * The purchases the store has listed, kept on the device (database "purchases.db"), so that the
 * upgrade window shows a bought upgrade also before the store answers. Each row holds the
 * purchase as the store gave it (JSON and signature) and its first product id.
 */
public final class PurchaseDb extends SQLiteOpenHelper {
    public final SQLiteDatabase db;

    public PurchaseDb(Context context) {
        super(context, "purchases.db", null, 1);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE purchases (token TEXT PRIMARY KEY, sku TEXT, json TEXT, signature TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor queryBySku(String sku) {
        return db.query("purchases", null, "sku = ?", new String[] {sku}, null, null, null);
    }

    /** The purchase of the cursor's row (tag "d"), or null when its JSON can't be read. */
    public PurchaseRecord readPurchase(Cursor cursor) {
        try {
            return new PurchaseRecord("d", new Purchase(cursor.getString(cursor.getColumnIndexOrThrow("json")),
                    cursor.getString(cursor.getColumnIndexOrThrow("signature"))));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Stores the records, each in place of an older row of the same purchase. With replaceAll the
     * records are the store's whole list, and rows not in it are dropped.
     */
    public static void save(Context context, List<PurchaseRecord> records, boolean replaceAll) {
        final PurchaseDb helper = new PurchaseDb(context);
        final SQLiteDatabase db = helper.db;
        db.beginTransaction();
        try {
            if (replaceAll) {
                db.delete("purchases", null, null);
            }
            for (PurchaseRecord record : records) {
                final ContentValues values = new ContentValues();
                values.put("token", record.purchase.getPurchaseToken());
                values.put("sku", record.getPurchaseData());
                values.put("json", record.purchase.getOriginalJson());
                values.put("signature", record.purchase.getSignature());
                db.insertWithOnConflict("purchases", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            helper.close();
        }
    }
}
