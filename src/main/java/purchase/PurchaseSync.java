package purchase;

import com.android.billingclient.api.Purchase;
import com.norritec.cubicequation.Myapp;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSync {
    /**
     * Records the product ids of the purchased items when they differ from the stored ones.
     */
    public static void sync(Myapp app, ArrayList stored, List purchases) {
        ArrayList<String> bought = new ArrayList<>();
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                bought.addAll(purchase.getProducts());
            }
        }
        if (!bought.equals(stored)) {
            PurchaseStore.save(bought);
        }
    }
}
