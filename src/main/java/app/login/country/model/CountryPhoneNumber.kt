/*
 * Holds a country's name, country code and calling code, and writes them to a Parcel so the value
 * can travel in an Intent or Bundle.
 */
package app.login.country.model

import android.os.Parcel
import android.os.Parcelable

data class CountryPhoneNumber(
    /**
     *  국가 이름
     */
    val countryName: String,

    /**
     *  국가 로컬정보 혹은 문자열
     */
    val countryLocalCode: String,

    /**
     *  국가별 국가호출번호
     */
    val countryCallingCode: Int
): Parcelable {
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CountryPhoneNumber> {
            override fun createFromParcel(parcel: Parcel) = CountryPhoneNumber(parcel)
            override fun newArray(size: Int) = arrayOfNulls<CountryPhoneNumber>(size)
        }
    }

    /**
     * Reads two strings and then an int, in the same order that writeToParcel writes them.
     * Changing only one of the two orders would mix up the fields.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(countryName)
            writeString(countryLocalCode)
            writeInt(countryCallingCode)
        }
    }
}
