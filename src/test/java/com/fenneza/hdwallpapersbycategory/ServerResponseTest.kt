/*
 * Unit tests of Gson parsing into ServerResponse, with no Android runtime. The wallpaper lists are
 * assembled from parallel JSON arrays for each list prefix. The ad settings arrive as strings and
 * are turned into numbers and AdAvailableOption values, with fallbacks for missing or bad input.
 */
package com.fenneza.hdwallpapersbycategory

import com.google.gson.Gson
import com.ixvovan.core.models.response.ServerResponse
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerResponseTest {
    private fun parse(json: String) = Gson().fromJson(json, ServerResponse::class.java)

    @Test
    fun listsAreBuiltFromTheParallelListsAndShortListsDropEntries() {
        // The new arrays have lengths 3, 2 and 3, so only two wallpapers are built, (1, 10, 30)
        // and (2, 20, 40), and id 3 is dropped.
        val response = parse("""{"new_ListaId":[1,2,3],"new_X":[10,20],"new_Y":[30,40,50],"top_ListaId":[4],
            "top_KciukZa":[5],"top_KciukPrzeciw":[6],"top_X":[7],"top_Y":[8],"top_poz":[9],"like_ListaId":[],"download_ListaId":[11]}""")
        assertEquals(listOf(1 to 10, 2 to 20), response.newWallpapers.map { it.id to it.mX })
        assertEquals(40, response.newWallpapers[1].mY)
        assertEquals("Wallpaper(id=4, mUp=5, mDown=6, mX=7, mY=8, mPos=9)", response.topWallpapers.single().toString())
        assertEquals(4, response.topWallpapers.single().mId)
        assertEquals(listOf<Int>(), response.likeWallpapers.map { it.id })
        assertEquals(listOf(11), response.downloadWallpapers.map { it.id })
        // Missing keys give empty lists, not null.
        assertEquals(listOf<Int>(), parse("{}").newWallpapers.map { it.id })
    }

    @Test
    fun adSettingsFallBackOnMissingAndBadValues() {
        // Option names match regardless of case, as "both" and "Before" show, while an unknown
        // name becomes OFF.
        val good = parse("""{"reklama_full_ilosc":"4","ads_full_lista_preload_milisekund":"900","ads_full_pobierz":"both",
            "ads_full_ustaw":"Before","ads_full_share":"nonsense","ads_full_opcja_przerwa_sekund":"30","ads_full_opcja_pokaz":"10"}""")
        assertEquals(4, good.fullAdsInterval)
        assertEquals(900, good.beforeAdsMessage)
        assertEquals(AdAvailableOption.BOTH, good.reklama_full_pobierz)
        assertEquals(AdAvailableOption.BEFORE, good.reklama_full_ustaw)
        assertEquals(AdAvailableOption.OFF, good.reklama_full_share)
        assertEquals(30, good.reklama_full_opcja_przerwa_sekund)
        assertEquals("10", good.reklama_full_opcja_pokaz)

        val bad = parse("""{"reklama_full_ilosc":"x","ads_full_opcja_przerwa_sekund":"y"}""")
        assertEquals(0, bad.fullAdsInterval)
        assertEquals(0, bad.beforeAdsMessage)
        assertEquals(AdAvailableOption.OFF, bad.reklama_full_pobierz)
        // Unlike the other fields, this one has no fallback for a non-numeric value: reading it
        // gives null or fails, and runCatching turns both into null.
        assertEquals(null, runCatching { bad.reklama_full_opcja_przerwa_sekund }.getOrNull())
    }
}
