/*
 * TYPE is NeighboringCellInfo loaded through ReflectUtil, together with ReflectField handles named
 * mLac, mCid and mRssi for that class.
 */
package app.compat;

import android.telephony.NeighboringCellInfo;

public class NeighboringCellFields {

    public static Class<?> TYPE = ReflectUtil.load(NeighboringCellFields.class, NeighboringCellInfo.class);

    public static ReflectField mLac;
    public static ReflectField mCid;
    public static ReflectField mRssi;
}
