/*
 * Reads and writes string records in a private SharedPreferences file named subscription_records.
 * readRecords copies every entry into a new map, and writeRecord saves one entry synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Subscription records kept on the device, each a string under its key. */
public final class SubscriptionRecordStore {
    public final SharedPreferences records;

    public SubscriptionRecordStore(Context context) {
        records = context.getSharedPreferences("subscription_records", Context.MODE_PRIVATE);
    }

    public Map<String, String> readRecords() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> record : records.getAll().entrySet()) {
            // Each value is cast to String, so an entry of another type in the file throws
            // ClassCastException.
            all.put(record.getKey(), (String) record.getValue());
        }
        return all;
    }

    public boolean writeRecord(String key, String value) {
        return records.edit().putString(key, value).commit();
    }
}
