/*
 * A typed list of billing product parameters for a purchase flow.
 */
package lists;

import com.android.billingclient.api.BillingFlowParams;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The products of one billing flow.
 */
public class ProductList extends ArrayList<BillingFlowParams.ProductDetailsParams> {
    /**
     * Copies the given parameters into a new list in argument order; no arguments give an empty
     * list.
     */
    public static ProductList of(BillingFlowParams.ProductDetailsParams... params) {
        ProductList list = new ProductList();
        list.addAll(Arrays.asList(params));
        return list;
    }
}
