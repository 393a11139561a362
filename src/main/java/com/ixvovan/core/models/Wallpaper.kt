/*
 * Parcelable wallpaper record of six integers that also copies its id into the inherited mId.
 * Parcel values are read back by position, so writeToParcel and createFromParcel must keep the
 * same order: id, mUp, mDown, mX, mY, mPos.
 */
package com.ixvovan.core.models

import android.os.Parcel
import android.os.Parcelable

data class Wallpaper(val id: Int, val mUp: Int, val mDown: Int,
                     val mX: Int, val mY: Int, val mPos: Int)
    : BaseModel(), Parcelable {
    init {
        this.mId = id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.id)
        parcel.writeInt(this.mUp)
        parcel.writeInt(this.mDown)
        parcel.writeInt(this.mX)
        parcel.writeInt(this.mY)
        parcel.writeInt(this.mPos)
    }

    companion object CREATOR : Parcelable.Creator<Wallpaper> {
        override fun createFromParcel(parcel: Parcel): Wallpaper {
            // Kotlin evaluates arguments left to right, so the six reads fill the constructor
            // parameters in written order.
            return Wallpaper(parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Wallpaper?> {
            return arrayOfNulls(size)
        }
    }
}
