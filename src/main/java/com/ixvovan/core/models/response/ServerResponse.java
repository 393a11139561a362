/*
 * Gson-mapped server reply holding ad settings as raw strings, a list of image servers plus a
 * default one, and integer lists under four prefixes: download, top, new and like. The ad getters
 * turn those strings into numbers or AdAvailableOption values. Each wallpaper getter passes the
 * six lists of one prefix to WallpaperListHelperKt.getWallpapers, which builds the Wallpaper list.
 * ServerAddress turns its URL templates into per-wallpaper URLs by putting the id where "[ID]"
 * stands.
 */
package com.ixvovan.core.models.response;

import com.ixvovan.core.models.Wallpaper;
import com.google.gson.annotations.SerializedName;
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption;

import java.util.List;

public class ServerResponse extends BaseResponse {

    /**
     * Ad settings are kept as the JSON strings; the getters below do the parsing, and a key
     * missing from the JSON leaves its field null.
     */
    @SerializedName(value = "ads_full_opcja_przerwa_sekund")
    private String reklama_full_opcja_przerwa_sekund;

    @SerializedName(value = "ads_full_opcja_pokaz")
    private String reklama_full_opcja_pokaz;

    @SerializedName(value = "ads_full_ustaw")
    private String reklama_full_ustaw;

    @SerializedName(value = "ads_full_pobierz")
    private String reklama_full_pobierz;

    @SerializedName(value = "ads_full_share")
    private String reklama_full_share;

    @SerializedName(value = "reklama_full_ilosc")
    private String reklama_full_ilosc;

    @SerializedName(value = "ads_full_lista_preload_milisekund")
    private String reklama_full_lista_preload_milisekund;

    /**
     * The six lists sharing a prefix are read together as one set by the matching getter further
     * down.
     */
    @SerializedName("download_ListaId")
    private List<Integer> download_ListaId;

    @SerializedName("top_ListaId")
    private List<Integer> top_ListaId;

    @SerializedName("new_ListaId")
    private List<Integer> new_ListaId;

    @SerializedName("like_ListaId")
    private List<Integer> like_ListaId;

    @SerializedName("servers")
    public List<ServerAddress> serverAddressList;

    @SerializedName("default_server")
    public ServerAddress defaultServer;

    @SerializedName("download_KciukZa")
    private List<Integer> download_KciukZa;
    @SerializedName("top_KciukZa")
    private List<Integer> top_KciukZa;
    @SerializedName("new_KciukZa")
    private List<Integer> new_KciukZa;
    @SerializedName("like_KciukZa")
    private List<Integer> like_KciukZa;


    @SerializedName("download_KciukPrzeciw")
    private List<Integer> download_KciukPrzeciw;
    @SerializedName("top_KciukPrzeciw")
    private List<Integer> top_KciukPrzeciw;
    @SerializedName("new_KciukPrzeciw")
    private List<Integer> new_KciukPrzeciw;
    @SerializedName("like_KciukPrzeciw")
    private List<Integer> like_KciukPrzeciw;


    @SerializedName("download_X")
    private List<Integer> download_X;
    @SerializedName("top_X")
    private List<Integer> top_X;
    @SerializedName("new_X")
    private List<Integer> new_X;
    @SerializedName("like_X")
    private List<Integer> like_X;

    @SerializedName("download_Y")
    private List<Integer> download_Y;
    @SerializedName("top_Y")
    private List<Integer> top_Y;
    @SerializedName("new_Y")
    private List<Integer> new_Y;
    @SerializedName("like_Y")
    private List<Integer> like_Y;

    @SerializedName("download_poz")
    private List<Integer> download_poz;
    @SerializedName("top_poz")
    private List<Integer> top_poz;
    @SerializedName("new_poz")
    private List<Integer> new_poz;
    @SerializedName("like_poz")
    private List<Integer> like_poz;


    /**
     * Holds URL templates for one image server; each template is expected to contain "[ID]".
     */
    public static class ServerAddress {
        @SerializedName("img_big")
        public String img_big;
        @SerializedName("img_set")
        public String img_set;
        @SerializedName("img_download")
        public String img_download;
        @SerializedName("img_share")
        public String img_share;
        @SerializedName("adres")
        public String address;

        @SerializedName("server_status")
        public String server_status;
        /**
         * Gson matches these keys exactly as written, symbols included, so the JSON must use the
         * same strings.
         */
        @SerializedName("ping+")
        public int pingPlus;
        @SerializedName("pring<")
        public int pingMin;

        public ServerAddress() {}

        /**
         * Sets only the address, so the img_* templates stay null and the getWallpaper* methods
         * would throw NullPointerException until those are filled.
         */
        public ServerAddress(String address) {
            this.address = address;
        }

        /**
         * String.replace swaps every "[ID]" occurrence; a template "w/[ID]/big" with id 42 gives
         * "w/42/big".
         */
        public String getWallpaperThumb(int wallpaperId) {
            return img_big.replace("[ID]", String.valueOf(wallpaperId));
        }

        /**
         * Reads img_big like getWallpaperThumb, so both return the same URL for a given id.
         */
        public String getWallpaperMax(int wallpaperId) {
            return img_big.replace("[ID]", String.valueOf(wallpaperId));
        }

        public String getWallpaperDownload(int wallpaperId) {
            return img_download.replace("[ID]", String.valueOf(wallpaperId));
        }

        public String getWallpaperSet(int wallpaperId) {
            return img_set.replace("[ID]", String.valueOf(wallpaperId));
        }

        public String getWallpaperShare(int wallpaperId) {
            return img_share.replace("[ID]", String.valueOf(wallpaperId));
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for text like "abc" or "
     * 3" (no trimming), so any of those yields 0; "3" yields 3.
     */
    public int getFullAdsInterval() {
        try {
            return Integer.parseInt(reklama_full_ilosc);
        }
        catch(NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same fallback as getFullAdsInterval: null or non-numeric input gives 0.
     */
    public int getBeforeAdsMessage() {
        try {
            return Integer.parseInt(reklama_full_lista_preload_milisekund);
        }
        catch(NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The string-to-option mapping, including null handling, is left entirely to
     * AdAvailableOption.get.
     */
    public AdAvailableOption getReklama_full_pobierz() {
        return  AdAvailableOption.get(reklama_full_pobierz);
    }

    public AdAvailableOption getReklama_full_ustaw() {
        return AdAvailableOption.get(reklama_full_ustaw);
    }

    public AdAvailableOption getReklama_full_share() {
        return  AdAvailableOption.get(reklama_full_share);
    }

    /**
     * Unlike the int getters above, there is no catch: a null or non-numeric value throws
     * NumberFormatException to the caller, and the parsed int is autoboxed.
     */
    public Integer getReklama_full_opcja_przerwa_sekund() {
        return Integer.parseInt(reklama_full_opcja_przerwa_sekund);
    }

    /**
     * Returned as the raw string, with no parsing.
     */
    public String getReklama_full_opcja_pokaz() {
        return reklama_full_opcja_pokaz;
    }

    /**
     * Each of the four getters differs only in which prefix's six lists it passes.
     */
    public List<Wallpaper> getNewWallpapers() {
        return getWallpapers(new_ListaId, new_KciukZa, new_KciukPrzeciw, new_X, new_Y, new_poz);
    }

    public List<Wallpaper> getTopWallpapers() {
        return getWallpapers(top_ListaId, top_KciukZa, top_KciukPrzeciw, top_X, top_Y, top_poz);
    }

    public List<Wallpaper> getLikeWallpapers() {
        return getWallpapers(like_ListaId, like_KciukZa, like_KciukPrzeciw, like_X, like_Y, like_poz);
    }

    public List<Wallpaper> getDownloadWallpapers() {
        return getWallpapers(download_ListaId, download_KciukZa, download_KciukPrzeciw, download_X, download_Y, download_poz);
    }

    private List<Wallpaper> getWallpapers(List<Integer> listIds,
                                          List<Integer> kciukZa,
                                          List<Integer> kciukPrzeciw,
                                          List<Integer> xs,
                                          List<Integer> ys,
                                          List<Integer> positions) {
        // The lists go through as they are, so any that were absent from the JSON arrive as null.
        return WallpaperListHelperKt.getWallpapers(listIds, kciukZa, kciukPrzeciw, xs, ys, positions);
    }
}
