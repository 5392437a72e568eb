package purchase;

import java.util.ArrayList;

/**
 * The product ids that the last purchase sync recorded, kept for the life of the process.
 */
public class PurchaseStore {
    static final ArrayList<String> productIds = new ArrayList<>();

    public static ArrayList<String> load() {
        return new ArrayList<>(productIds);
    }

    static void save(ArrayList<String> ids) {
        productIds.clear();
        productIds.addAll(ids);
    }
}
