/*
 * Runs at app startup: after the base class's own onCreate, it sets the intent actions,
 * application id and category id, then starts Fresco, Firebase and ads.
 */
package com.fenneza.hdwallpapersbycategory;

import com.ixvovan.appcore.ApplicationBase;
import com.ixvovan.core.StaticValues;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.wppiotrek.wallpaper_support.ads.AdsUtils;

public class AppBase extends ApplicationBase {

    @Override
    public void onCreate() {
        // The base onCreate runs before the values below are assigned.
        super.onCreate();

        mMainIntentAction  = "com.ixvovan.insects_on_phone.itemsList";
        mPreviewIntentAction = "com.ixvovan.insects_on_phone.previewActivity";
        mApplicationId = "com.ixvovan.insects_on_phone";

        StaticValues.AppCategoryId = getResources().getInteger(R.integer.application_category);

        Fresco.initialize(this);
        // Initialize the Firebase library
        FirebaseApp.initializeApp(this);
        AdsUtils.INSTANCE.initialize(this, getString(R.string.ad_unit_id));
    }
}
