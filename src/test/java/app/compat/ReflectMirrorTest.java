/*
 * Exercises the reflection mirrors. NeighboringCellFields reads and writes the fields of a real
 * NeighboringCellInfo. ContentServiceProxy.Stub.asInterface wraps a plain Binder in a proxy of the
 * mirrored type. A mirror whose target class cannot be loaded keeps a null TYPE and leaves its
 * fields null.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IInterface;
import android.telephony.NeighboringCellInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectMirrorTest {

    /**
     * Points a mirror at a class that does not exist, to show what ReflectUtil.load leaves behind
     * when the lookup fails.
     */
    public static class MissingMirror {
        public static Class<?> TYPE = ReflectUtil.load(MissingMirror.class, "app.compat.NoSuchTarget");
        public static ReflectField mLac;
    }

    @Test
    @SuppressWarnings("deprecation")
    public void cellFieldsReadAndWrite() {
        // The constructor takes rssi first and cid second, so -51 lands in mRssi and 1234 in mCid.
        NeighboringCellInfo info = new NeighboringCellInfo(-51, 1234);
        assertEquals(NeighboringCellInfo.class, NeighboringCellFields.TYPE);
        assertEquals(1234, NeighboringCellFields.mCid.get(info));
        assertEquals(-51, NeighboringCellFields.mRssi.get(info));

        // Each write through a mirror field must show up in the matching public getter of the same
        // object.
        NeighboringCellFields.mLac.set(info, 77);
        NeighboringCellFields.mCid.set(info, 99);
        NeighboringCellFields.mRssi.set(info, -60);
        assertEquals(77, info.getLac());
        assertEquals(99, info.getCid());
        assertEquals(-60, info.getRssi());
    }

    @Test
    public void stubAsInterfaceGivesProxy() {
        // The receiver is null because asInterface is called as a static method.
        IInterface proxy = ContentServiceProxy.Stub.asInterface.call(null, new Binder());
        assertNotNull(proxy);
        assertTrue(ContentServiceProxy.TYPE.isInstance(proxy));
    }

    @Test
    public void missingClassGivesNullTypeAndUnfilledFields() {
        assertNull(MissingMirror.TYPE);
        assertNull(MissingMirror.mLac);
    }
}
