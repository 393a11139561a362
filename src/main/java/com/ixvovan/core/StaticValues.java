package com.ixvovan.core;

import com.ixvovan.core.models.response.ServerResponse;
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption;

/**
 * App-wide values: the category id, and the ad settings of the loaded server config.
 */
public class StaticValues {
    public static int AppCategoryId;

    public static int fullAdsInterval;
    public static int adsBeforeMessageTime;
    public static AdAvailableOption downloadAdsState = AdAvailableOption.OFF;
    public static AdAvailableOption adsSetState = AdAvailableOption.OFF;
    public static AdAvailableOption adsShareState = AdAvailableOption.OFF;
    public static int adsIntervalSeconds;
    public static String adsShowPattern;

    public static int getFullAdsInterval() {
        return fullAdsInterval;
    }

    public static int getAdsBeforeMessageTime() {
        return adsBeforeMessageTime;
    }

    /**
     * Takes the ad settings from the config; a missing or bad interval counts as 0.
     */
    public static void setServerResponse(ServerResponse response) {
        fullAdsInterval = response.getFullAdsInterval();
        adsBeforeMessageTime = response.getBeforeAdsMessage();
        downloadAdsState = response.getReklama_full_pobierz();
        adsSetState = response.getReklama_full_ustaw();
        adsShareState = response.getReklama_full_share();
        adsShowPattern = response.getReklama_full_opcja_pokaz();
        try {
            adsIntervalSeconds = response.getReklama_full_opcja_przerwa_sekund();
        } catch (NumberFormatException e) {
            adsIntervalSeconds = 0;
        }
    }
}
