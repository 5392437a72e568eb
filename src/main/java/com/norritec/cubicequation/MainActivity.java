package com.norritec.cubicequation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.activity.Activity_cubic;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import dialog.DialogListener;
import dialog.MessageDialog;
import purchase.PurchaseStore;
import purchase.PurchaseSync;
import util.ActivityTheme;
import util.EmailBuilder;
import util.EmailMessage;
import util.EmailSender;
import util.ErrorCodeFormatter;

/**
 * This is the main activity
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {
    Button startButton;
    Myapp app;
    final String logTag = "cubic_app";
    Random random;
    Context context = this;
    ActivityHandler handler;
    /**
     * ActivityHandler acts only on messages whose arg2 is this code.
     */
    static final int REQUEST_CODE = 1000;        //startActivity request code

    //Google play in-app billing library
    private BillingClient billingClient;
    List purchases;          //list of purchase items (may be null)
    List skuDetails;         //list of details for sku
    ArrayList demos = new ArrayList();  //master array
    /**
     * handlePurchase acknowledges only while this indexes a valid entry of demos; at -1 every
     * purchase is ignored.
     */
    int selectedIndex = -1;             //selected index of ArrayList "demos". For confirmation in purchase complete

    /**
     * bind start button to member variable
     */
    protected void bindStartButton() {
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
    }

    /**
     * Finish this activity when returning from the started activity
     * @param requestCode 1000 (REQUEST_CODE)
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the cubic activity closes this one too, so Back does not come back here.
        if (requestCode == REQUEST_CODE) {
            finish();
        }
    }

    /**
     * Handle click event of the start button
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == startButton) {
            startCubicOrDialog();
            return;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        app = (Myapp) getApplication();
        bindStartButton();              //bind start button

        /* init toolbar */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        ActivityTheme.apply(this);

        random = new Random(System.currentTimeMillis());
        handler = new MainActivity.ActivityHandler(this);

        // Done once in onCreate; doing it in onResume would add duplicate entries on every resume.
        addProItems();

    }


    @Override
    protected void onResume() {
        super.onResume();

        //startup in-app billing
        startBillingConnection();
        // Runs right after the connection is started, before its callback; queryProductPrice
        // queries purchases again once prices arrive.
        queryPurchases();

    }

    /**
     * Add pro item details to internal array, for later looping demo items.
     * The "pro upgrade item", only 1 demo.
     */
    public void addProItems() {
        String[] skus = app.getSkus();
        String[] message = {getString(R.string.lite_to_pro)};
        // message needs one entry per sku; a longer skus array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < skus.length; i++) {
            addDemo(0, new IAPData(message[i], skus[i], getString(R.string.thanks_for_buying), false));
        }
    }

    /**
     * Add a new DemoData for the in-app item to the internal demos ArrayList
     *
     * @param iapData in-app item
     */
    public void addDemo(int imageId, IAPData iapData) {
        DemoData dd = new DemoData();
        dd.iapData = iapData;
        dd.enabled = true;

        demos.add(dd);
    }

    /**
     * Setup in-app Google Play Billing.
     * Connect to Google's billing service
     */
    public void startBillingConnection() {

        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        /**
         * create an anonymous instance of billingClientStateListener
         */
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The product query, and from it a second purchase query, starts only when this
                // callback reports 0.
                if (billingResult.getResponseCode() == 0) {
                    // The BillingClient is ready. You can query purchases here.
                    queryProductPrice();
                }
            }
        });
    }

    /**
     * Show the edition name after the app name in the title
     */
    public void updateTitle() {
        String edition_name = DemoData.getEditionName(demos);
        String title = context.getString(R.string.app_name) + " " + edition_name;
        this.setTitle(title);
    }


    @Override
    //called by billing process
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // The list may be null; purchases are handled only when the status is 0 and a list is
        // present.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // purchase succeed
            for (int i = 0; i < purchases.size(); i++) {
                handlePurchase((Purchase) purchases.get(i));
            }
        }
    }

    /**
     * Call Acknowledge to confirm purchase
     * @param purchase
     */
    public void handlePurchase(Purchase purchase) {
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.

        //before acknowledgePurchase, make sure current selected_index is so
        List sku_array = purchase.getProducts();

        // A purchase with no sku is ignored; only the first sku is compared with the selected
        // item.
        if (sku_array.size() == 0) {
            return;
        }

        String sku = (String) sku_array.get(0);
        if (selectedIndex < 0 || selectedIndex >= demos.size()) return;

        DemoData dd = (DemoData) demos.get(selectedIndex);
        // Acknowledge a purchased, not yet acknowledged item of the selected sku
        if (dd.iapData.sku.equals(sku) && purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                //create anonymous object for AcknowledgePurchaseResponseListener. implement onAcknowledgePurchaseResponse.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            // Runs later, in the acknowledge callback, and reads selectedIndex
                            // again without a range check, so it must still be valid then.
                            DemoData dd_new = (DemoData) demos.get(selectedIndex);
                            dd_new.iapData.purchased = true;

                            //send msg to main thread to refresh the purchase state
                            Message msg = new Message();
                            // arg2 carries REQUEST_CODE because ActivityHandler only acts on it;
                            // refreshPurchaseState runs about 500 ms later.
                            msg.arg2 = REQUEST_CODE;
                            handler.sendMessageDelayed(msg, 500);
                            Log.d(logTag, "onQueryPurchasesResponse: send_msg");
                        }
                    }
                });
            }
        }
    }


    /**
     * query purchase list
     */
    public void queryPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
            new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                // Process the result.
                purchases = list;
                // demos is updated before the refresh message is sent, so the delayed refresh sees
                // the new purchase flags.
                DemoData.applyPurchases(demos, purchases);

                ArrayList arr_stored_purchase = PurchaseStore.load();
                PurchaseSync.sync(app, arr_stored_purchase, purchases);

                //debug arr_stored_purchase
                for (int i = 0; i < demos.size(); i++) {
                    DemoData dd = (DemoData) demos.get(i);
                    if (dd.iapData == null) continue;
                    // Entries without IAP data or with an empty sku are skipped.
                    if (dd.iapData.sku.length() == 0) continue;
                    Log.d(logTag, "load_existing_purchase sku=" + dd.iapData.sku + ", " + (dd.iapData.purchased ? "buy" : "NOT buy"));
                }

                //send msg to main thread to refresh the purchase state
                Message msg = new Message();
                msg.arg2 = REQUEST_CODE;
                handler.sendMessageDelayed(msg, 500);
                Log.d(logTag, "onQueryPurchasesResponse: send_msg");
            }
        });

    }

    /**
     * Refresh the title of MainActivity and the app's purchase state
     * @param msg
     */
    public void refreshPurchaseState(Message msg) {
        Log.d(logTag, "refreshPurchaseState: ");
        updateTitle();
        Myapp app = (Myapp) getApplication();
        // Copies the state from demos into Myapp, so isLite and getEditionName follow the last
        // query.
        app.updatePurchaseState(demos);
    }


    /**
     * At random, show the error code dialog if there is an error, else launch the cubic activity
     */
    public void startCubicOrDialog()
    {
        // nextInt(3) yields 0, 1 or 2, so the error-code branch is checked on about one click in
        // three.
        int n = random.nextInt(3);
        Log.d(logTag,"" + n);

        if (n == 1) {
            //pop up email error code dialog
            EmailBuilder email = new EmailBuilder();
            EmailMessage emailMessage = email.build(context, false);
            // Without an error the branch falls through and the cubic activity starts as usual.
            if (emailMessage.hasError()) {
                MessageDialog dlg = new MessageDialog();
                String error_message = ErrorCodeFormatter.format("RRE") + ":" + emailMessage.getCode();
                dlg.setup(context, this, getString(R.string.MESSAGE),
                        error_message,
                        getString(R.string.OK),
                        getString(R.string.Email),
                        R.drawable.ic_launcher);
                dlg.show();
                dlg.setListener(new DialogListener() {
                    @Override
                    public void onResult(String strInput, int id) {
                        // The Email button sends the message and leaves the app open; any other
                        // result closes every activity in the task.
                        if (id == MessageDialog.BUTTON_SECOND) {
                            EmailSender.send(context, emailMessage);
                            return;
                        }
                        finishAffinity();
                    }
                });

                // Returning here keeps the cubic activity from starting while the dialog is shown.
                return;
            }
        }
        Intent intentEdit = new Intent(context, Activity_cubic.class);
        startActivityForResult(intentEdit, REQUEST_CODE);
    }

    /**
     * query product detail
     */
    public void queryProductPrice() {
        // When the client is not ready only a toast is shown; nothing retries the query.
        if (!billingClient.isReady()) {
            Toast.makeText(context,"BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
        else {
            Log.d(logTag,"query_product_price: ready");
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(DemoData.getProductList(demos)).build();
            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {

                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List skuDetailsList) {
                    // With an empty detail list nothing is applied and purchases are not queried
                    // again from here.
                    if (billingResult.getResponseCode() == 0 && !skuDetailsList.isEmpty()) {
                        //handle query result
                        skuDetails = skuDetailsList;
                        for (int i = 0; i < skuDetails.size(); i++) {
                            ProductDetails sku = (ProductDetails) skuDetails.get(i);
                            String price = sku.getOneTimePurchaseOfferDetails().getFormattedPrice();        //price in local currency
                            Log.d(logTag, "sku=" + sku.getProductId() + ", price=" + price);
                        }
                        // Details go into demos before purchases are queried, so both land on the
                        // same entries.
                        DemoData.applyProductDetails(skuDetails, demos);
                        queryPurchases();
                    }
                }
            });
        }
    }

    private static class ActivityHandler extends Handler {

        /**
         * Weak so that delayed messages do not keep a closed activity in memory.
         */
        private final WeakReference refActivity;

        public ActivityHandler(MainActivity activity) {

            refActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.arg2 == REQUEST_CODE) {
                    MainActivity activity = (MainActivity) refActivity.get();
                    activity.refreshPurchaseState(msg);
                }
            }
        }
    }

}
