package com.norritec.cubicequation;

import android.app.Application;
import android.content.Context;

import com.norritec.inapp.DemoData;

import java.io.File;
import java.util.ArrayList;

import util.CacheCleaner;

/**
 * This is the subclass of Application
 * Only one instance exists throughout the program
 */
public class Myapp extends Application {
    String cachePath;
    String dataPath;
    Context appContext = this;

    /**
     * user iap variables
     */
    //Define all sku here (product id in google play)
    final String[] skus = {"sku_cubicequation_lite_to_pro"};
    /**
     * Any value other than 0 or 1 gives an empty edition name and isLite false.
     */
    private int purchaseState;                    //1: user buy Pro version. 0: user not buy

    @Override
    public void onCreate() {
        super.onCreate();

        cachePath = "";
        dataPath = "";

        //user iap
        purchaseState = 0;
    }

    public void clearCache() {
        File dir = new File(getFilesDirPath());
        CacheCleaner.clean(dir);
    }

    public String getFilesDirPath() {
        File dir = appContext.getFilesDir();
        if (dir == null) {
            // With no files directory, an empty path is returned instead of null.
            return "";
        }
        return dir.getAbsolutePath();
    }

    //user iap
    public String[] getSkus() {
        return skus;
    }

    /**
     * Get edition name
     *
     * @return edition name
     */
    public String getEditionName() {
        if (purchaseState == 0) {
            return "";
        } else if (purchaseState == 1) {
            return "Pro";
        }
        return "";
    }

    public boolean isLite() {
        return (purchaseState == 0);
    }

    public void updatePurchaseState(ArrayList demos) {
        // Derived from the demos list each time, not kept between launches here.
        purchaseState = DemoData.getPurchaseState(demos);
    }

}
