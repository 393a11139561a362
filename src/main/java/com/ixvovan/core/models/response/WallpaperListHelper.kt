/*
 * Combines parallel integer lists into Wallpaper objects, one per id, taking index i from every
 * list; null ids gives an empty list.
 */
package com.ixvovan.core.models.response

import com.ixvovan.core.models.Wallpaper

fun getWallpapers(ids: List<Int>?, up: List<Int>?,
                  down: List<Int>?, x: List<Int>?,
                  y: List<Int>?, pos: List<Int>?): List<Wallpaper> {
    val result: MutableList<Wallpaper> = mutableListOf()
    if (ids != null) {
        for (i in ids.indices) {
            // A list shorter than ids throws at index i, which drops only that wallpaper.
            try {
                val id = ids[i]
                // A null list gives 0 for that field, e.g. up = null sets mUp to 0 for every
                // wallpaper.
                val u = up?.get(i) ?: 0
                val d = down?.get(i) ?: 0
                val valueX = x?.get(i) ?: 0
                val valueY = y?.get(i) ?: 0
                val p = pos?.get(i) ?: 0
                result.add(Wallpaper(id, u, d, valueX, valueY, p))
            } catch (e: Exception) {}
        }
    }
    return result
}
