package com.norritec.inapp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the in-app item list, with the rules that map billing answers onto such a list.
 */
public class DemoData {
    public IAPData iapData;
    public boolean enabled;

    /**
     * The products to ask the store about: one in-app product per sku.
     */
    public static List<QueryProductDetailsParams.Product> getProductList(List demos) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (Object demo : demos) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(((DemoData) demo).iapData.sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        return products;
    }

    /**
     * Copies each product's formatted price to the entry of the same sku.
     */
    public static void applyProductDetails(List details, List demos) {
        for (Object item : details) {
            ProductDetails product = (ProductDetails) item;
            for (Object demo : demos) {
                IAPData iap = ((DemoData) demo).iapData;
                if (iap.sku.equals(product.getProductId())) {
                    iap.priceText = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        }
    }

    /**
     * An entry is purchased when a PURCHASED purchase lists its sku.
     */
    public static void applyPurchases(List demos, List purchases) {
        for (Object demo : demos) {
            IAPData iap = ((DemoData) demo).iapData;
            iap.purchased = false;
            for (Object item : purchases) {
                Purchase purchase = (Purchase) item;
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getProducts().contains(iap.sku)) {
                    iap.purchased = true;
                }
            }
        }
    }

    public static int countUnpurchased(List demos) {
        int count = 0;
        for (Object demo : demos) {
            if (!((DemoData) demo).iapData.purchased) count++;
        }
        return count;
    }

    /**
     * @return 1 when an item is purchased, else 0
     */
    public static int getPurchaseState(List demos) {
        return countUnpurchased(demos) < demos.size() ? 1 : 0;
    }

    public static String getEditionName(List demos) {
        return getPurchaseState(demos) == 1 ? "Pro" : "";
    }
}
