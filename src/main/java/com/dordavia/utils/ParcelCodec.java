/*
 * Turns a Parcelable into Base64 text through a Parcel's raw bytes, and back again with the type's
 * Creator.
 */
package com.dordavia.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

public class ParcelCodec {

    public static String encode(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.setDataPosition(0);
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The parcel is recycled once marshall() has produced its bytes.
        parcel.recycle();
        if (null != bytes) {
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return null;
    }

    public static <E> E decode(String base64, Parcelable.Creator<E> creator) {
        // Null or empty text gives null without decoding.
        if (TextUtils.isEmpty(base64)) return null;
        return decode(Base64.decode(base64, Base64.DEFAULT), creator);
    }

    private static <E> E decode(byte[] data, Parcelable.Creator<E> creator) {
        if (data == null || data.length == 0 || null == creator) return null;
        Parcel parcel = null;
        E e;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // unmarshall() leaves the position at the end, so it is rewound before reading.
            parcel.setDataPosition(0);
            e = creator.createFromParcel(parcel);
        } catch (Exception e1) {
            e1.printStackTrace();
            e = null;
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
        return e;
    }
}
