/*
 * An About screen that shows the app name and version, a menu of info and store actions, and one
 * upgrade button backed by Google Play Billing. onCreate builds the views and the menu, and fills
 * list_iap from myApp.getSkus(); onResume then connects a BillingClient. When setup succeeds,
 * queryProductPrice stores productDetailsList, applies prices to list_iap and calls queryPurchase.
 * queryPurchase and a successful acknowledgement both post a message with arg2 1000 to MyHandler,
 * which calls onAsync_update_purchase_state to refresh the button text, the row's visibility, the
 * title and the app-level purchase state. list_iap, iap_idx and productDetailsList are shared
 * between the billing callbacks and the click handlers.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.common.Activity_webview;
import com.norritec.cubicequation.Myapp;
import com.norritec.cubicequation.R;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import aboutmenu.MenuAdapter;
import aboutmenu.MenuItem;
import lists.ProductList;
import purchase.PurchaseStore;
import purchase.PurchaseSync;
import market.MarketLauncher;
import util.DialogHelper;
import util.FileOpener;
import util.LocaleHelper;
import util.ActivityTheme;

public class Activity_about_main extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {
    Context context = this;
    Button btn_lite_to_pro;
    LinearLayout ll_lite_to_pro;
    final String TAG = "cubic_app";


    /**
     * Holds the activity through a WeakReference, so delayed messages still in the queue do not
     * keep a strong reference to the activity.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<Activity_about_main> mActivity;

        public MyHandler(Activity_about_main activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg) return;
            // Only messages tagged with arg2 == 1000 cause a UI refresh. queryPurchase and the
            // acknowledge callback are the senders; other messages are ignored.
            if (msg.arg2 == 1000) {
                Activity_about_main activity = mActivity.get();
                activity.onAsync_update_purchase_state(msg);
            }
        }
    }


    //region private_var

    TextView tv_ver, tv_appname;
    ImageButton ibtn_email;
    ListView listView;
    MenuAdapter adapter;
    Myapp myApp;
    MyHandler handler;
    private BillingClient mBillingClient;
    List<ProductDetails> productDetailsList;
    List<Purchase> purchaseList;


    /**
     * The ITEM_* values below double as row positions, because build_menuitem adds the items in
     * that same order and on_list_item_click compares the clicked position against them.
     */
    ArrayList<MenuItem> menuItemList = new ArrayList<>();
    final int ITEM_FEATURES = 0;
    final int ITEM_TELL_FRIEND = 1;
    final int ITEM_RATE_US = 2;
    final int ITEM_MORE_APP = 3;


    /**
     * Holds one DemoData per SKU in getSkus order. Index i is used for the same product in
     * productDetailsList (purchase_iap), in buy_btns and in handlePurchase.
     */
    ArrayList<DemoData> list_iap = new ArrayList();
    /**
     * Index of the item last passed to purchase_iap. It stays -1 until then, and while it does,
     * handlePurchase acknowledges nothing.
     */
    int iap_idx = -1;

    //endregion

    public void OnBtnSupport_Click(View v) {
        FileOpener.sendEmail(context, new String[]{"support@developer.example"}, FileOpener.getEmailSubject(context), "");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                handlePurchase(purchases.get(i));
            }
        }
    }


    public void add_demo_item(int image_id, IAPData iap) {
        DemoData temp = new DemoData();
        temp.iapData = iap;
        temp.enabled = true;
        list_iap.add(temp);
    }

    public void load_demo_list() {
        String[] list_sku = myApp.getSkus();
        int image_list[] = new int[]{
                0,
        };

        // Titles and images are indexed in step with the SKU array, one entry per SKU.
        String str_list[] = {
                context.getString(R.string.lite_to_pro),
        };

        for (int i = 0; i < list_sku.length; i++) {
            // Every item starts with purchased false. Ownership is set later by
            // DemoData.applyPurchases or by a successful acknowledgement.
            IAPData iap = new IAPData(str_list[i], list_sku[i], getString(R.string.thanks_for_buying), false);
            add_demo_item(image_list[i], iap);
        }
    }


    public void initViews() {
        tv_ver = findViewById(R.id.tv_appver);
        tv_appname = findViewById(R.id.tv_appname);
        ibtn_email = findViewById(R.id.ibtn_email);
        ibtn_email.setOnClickListener(this);

        ll_lite_to_pro = findViewById(R.id.ll_lite_to_pro);
        btn_lite_to_pro = findViewById(R.id.btn_lite_to_pro);
        btn_lite_to_pro.setOnClickListener(this);
        // Stays disabled until onAsync_update_purchase_state enables it.
        btn_lite_to_pro.setEnabled(false);

        listView = findViewById(R.id.lv);
    }

    //region net billing

    public void connectBillingClient() {
        // Each call builds a new client and replaces mBillingClient; this happens on resume, on
        // restore, and in purchase_iap when no details are loaded. setListener(this) routes
        // purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases().build();

        // onStartConnection
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // The price query starts only after a successful setup, and that query in turn
                // chains to queryPurchase.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProductPrice();
                }
            }
        });

    }


    //endregion
    public void purchase_iap(int i) {

        iap_idx = i;
        String sku = list_iap.get(i).iapData.sku;

        if (FileOpener.isNetworkAvailable(context) == false) {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }

        // A null productDetailsList means no price query has succeeded yet. Instead of launching a
        // purchase, the code reconnects and requeries, then returns, so the user has to tap again
        // once details arrive.
        if (productDetailsList == null) {
            connectBillingClient();
            queryPurchase();
            return;
        }

        // Uses the same index i into productDetailsList as into list_iap. With one SKU and the
        // button passing 0, both refer to the first product.
        ProductDetails productDetails = productDetailsList.get(i);
        productDetails.getProductId();
        // Builds the params list for setProductDetailsParamsList from the single selected product.
        ProductList productList = ProductList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()

        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .build();


        // Launch the billing flow
        mBillingClient.launchBillingFlow(this, billingFlowParams);
    }


    @Override
    public void onClick(View v) {
        // Only one of these can match a given view. The upgrade button buys item 0, the single
        // entry built by load_demo_list.
        if (v == ibtn_email) OnBtnSupport_Click(v);
        if (v == btn_lite_to_pro) purchase_iap(0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_main);
        myApp = (Myapp) getApplication();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.ABOUT);
        ActivityTheme.apply(this);

        initViews();

        // read from app's version from Manifest
        String ver = "";
        // The version comes from the package manager. If NameNotFoundException is thrown, ver
        // stays empty and the label reads "v ".
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ver = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }
        tv_appname.setText(context.getString(R.string.app_name));
        tv_ver.setText("v " + ver);
        //---------------------------------------------------------------------------

        build_menuitem();
        adapter = new MenuAdapter(context, this, menuItemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                on_list_item_click(i);
            }
        });

        // The handler is created before onResume starts any billing call, because both billing
        // callbacks that post refreshes rely on it.
        handler = new MyHandler(this);
        // list_iap must be filled here, before onResume runs queryProductPrice and queryPurchase,
        // because both read it.
        load_demo_list();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();


        // Restore reruns the same connect-and-query sequence used on resume, after a network
        // check.
        if (id == R.id.menu_restore) {
            restore_purchase();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reconnecting and querying on every resume picks up purchases made while the screen was
        // in the background.
        connectBillingClient();
        queryPurchase();
    }

    //region list

    public void open_features() {
        // The asset name takes the form features_ plus the suffix LocaleHelper derives from the
        // current language plus .htm. The same file is passed for both the light and the dark
        // variant.
        String file = "features_" + LocaleHelper.toFileSuffix(LocaleHelper.getLanguage(context)) + ".htm";

        Bundle bundle = new Bundle();
        bundle.putString(Activity_webview.EXTRA_HTML_IN_ASSET, file);
        bundle.putString(Activity_webview.EXTRA_HTML_IN_ASSET_DARK, file);
        bundle.putString(Activity_webview.EXTRA_TITLE, getString(R.string.Features));
        bundle.putInt(Activity_webview.EXTRA_HTML_SRC, 0);

        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void build_menuitem() {
        // Clearing first prevents duplicate rows if the menu is rebuilt.
        menuItemList.clear();
        menuItemList.add(new MenuItem(ITEM_FEATURES, getString(R.string.Features), "features_en.htm", null));
        menuItemList.add(new MenuItem(ITEM_TELL_FRIEND, getString(R.string.tell_a_friend), "", null));
        menuItemList.add(new MenuItem(ITEM_RATE_US, getString(R.string.rate_us), "", null));
        menuItemList.add(new MenuItem(ITEM_MORE_APP, getString(R.string.MOREAPP_DEVELOPER), "", null));

    }

    public void handlePurchase(Purchase purchase) {
        List<String> list_sku = purchase.getProducts();
        // A purchase with no products is ignored, and only its first product id is compared.
        if (list_sku.size() == 0) return;


        String sku = list_sku.get(0);
        // Acknowledges only when the purchase matches the item being bought and its state is
        // PURCHASED. Pending purchases and purchases of other SKUs skip this step, and already
        // acknowledged ones get their state from queryPurchase instead.
        if (iap_idx >= 0 && iap_idx < list_iap.size() && list_iap.get(iap_idx).iapData.sku.equals(sku) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // A code of 0 equals BillingResponseCode.OK. On a failed acknowledgement
                        // the item stays unpurchased and no refresh is posted.
                        if (billingResult.getResponseCode() == 0) {
                            list_iap.get(iap_idx).iapData.purchased = true;
                            Message msg = new Message();
                            msg.arg2 = 1000;
                            // Posting through the handler makes onAsync_update_purchase_state run
                            // on the thread that created the handler in onCreate, after a 500 ms
                            // delay.
                            handler.sendMessageDelayed(msg, 500);
                            Log.d(TAG, "onQueryPurchasesResponse: send_msg");
                        }
                    }
                });
            }
        }
    }

    public void on_list_item_click(int i) {
        MenuItem item = menuItemList.get(i);
        Log.d(TAG, "list_item_click: pos=" + i);
        // Branches on the row position, which matches the item ids only because of the insertion
        // order in build_menuitem.
        if (i == ITEM_FEATURES) {
            open_features();
        } else if (i == ITEM_TELL_FRIEND) {
            MarketLauncher.shareApp(context);

        } else if (i == ITEM_RATE_US) {
            MarketLauncher.openRatePage(context);
        } else if (i == ITEM_MORE_APP) {
            MarketLauncher.openMoreApps(context);
        }
    }

    //endregion

    //region inapp purcahse
    // Query purchased products example

    public void queryPurchase() {

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        mBillingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // Replaces the stored list with the latest result. The fresh list is
                        // applied to list_iap and then passed, together with the records loaded
                        // from PurchaseStore, to PurchaseSync.sync.
                        purchaseList = list;
                        DemoData.applyPurchases(list_iap, purchaseList);
                        ArrayList stored_rw = PurchaseStore.load();
                        PurchaseSync.sync(myApp, stored_rw, purchaseList);


                        for (int i = 0; i < list_iap.size(); i++) {
                            DemoData temp = list_iap.get(i);
                            // Entries with no IAPData or an empty SKU are skipped in the log.
                            if (temp.iapData == null || (temp.iapData.sku.length() == 0)) continue;
                            Log.d(TAG, "load_existing_purchase sku=" + temp.iapData.sku + ", " + ((temp.iapData.purchased) ? "buy" : "NOT buy"));
                        }

                        // A refresh is posted whatever code billingResult carries, so the UI is
                        // redrawn even after a failed query.
                        Message msg = new Message();
                        msg.arg2 = 1000;
                        handler.sendMessageDelayed(msg, 500);
                        Log.d(TAG, "onQueryPurchasesResponse: send_msg");
                    }
                }
        );


    }

    public void onAsync_update_purchase_state(Message msg) {
        Log.d(TAG, "onAsync_update_purchase_state: ");

        // Button i shows the price of list_iap entry i; with one SKU, only btn_lite_to_pro is
        // used.
        Button[] buy_btns = {btn_lite_to_pro};
        for (int i = 0; i < list_iap.size(); i++) {
            DemoData temp = list_iap.get(i);
            // Once a price text has been filled in, it replaces the button's label; otherwise the
            // layout's label stays.
            if (temp.iapData.priceText.length() != 0) {
                buy_btns[i].setText(temp.iapData.priceText);
            }
        }

        // show veiw
        int unpurchased_count = DemoData.countUnpurchased(list_iap);
        // The row is hidden first and is shown and enabled while an item is still unpurchased.
        ll_lite_to_pro.setVisibility(View.INVISIBLE);
        // For example, with one SKU that is not owned, the count is 1, so the row becomes visible
        // and the button is enabled. Once it is owned the count is 0 and the row stays INVISIBLE,
        // which keeps its space in the layout.
        if (unpurchased_count != 0) {
            ll_lite_to_pro.setVisibility(View.VISIBLE);
            btn_lite_to_pro.setEnabled(true);
        }

        update_text_title();
        // Pushes the updated list to the Application object so purchase state is shared beyond
        // this screen.
        myApp = (Myapp) getApplication();
        myApp.updatePurchaseState(list_iap);
    }

    public void restore_purchase() {
        // Without a connection, only a message dialog appears and no billing call is made.
        if (FileOpener.isNetworkAvailable(context) == false) {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }

        connectBillingClient();
        queryPurchase();
    }

    // Query product details example
    public void queryProductPrice() {
        // Normally reached from onBillingSetupFinished with an OK code. If the client is not
        // ready, a toast is shown and nothing is queried.
        if (mBillingClient.isReady()) {
            Log.d(TAG, "query_product_price: ready");
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
            return;
        }


        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(DemoData.getProductList(list_iap))
                        .build();


        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        int responseCode = billingResult.getResponseCode();
                        // An error or an empty result leaves productDetailsList as it was (null on
                        // first use), so purchase_iap keeps taking its reconnect path.
                        if (responseCode != BillingClient.BillingResponseCode.OK || list.isEmpty())
                            return;

                        productDetailsList = list;
                        for (int i = 0; i < list.size(); i++) {
                            ProductDetails product = list.get(i);


                            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = product.getOneTimePurchaseOfferDetails();
                            // The formatted price comes from the one-time offer, the offer type
                            // used for INAPP products.
                            Log.d(TAG, "sku=" + product.getProductId() + ", price=" + oneTimePurchaseOfferDetails.getFormattedPrice());
                        }
                        DemoData.applyProductDetails(productDetailsList, list_iap);
                        // Purchases are queried only after prices have been applied, so the
                        // refresh it posts shows price and ownership together.
                        queryPurchase();
                    }
                }
        );

    }

    public void update_text_title() {
        // The title reads as the app name, a space, then the edition name DemoData derives from
        // list_iap.
        String str_msg = DemoData.getEditionName(list_iap);

        tv_appname.setText(context.getString(R.string.app_name) + " " + str_msg);
    }
    //endregion
}
