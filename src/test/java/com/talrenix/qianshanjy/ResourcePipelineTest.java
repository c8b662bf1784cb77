package com.talrenix.qianshanjy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The aapt apk reaches Robolectric: a named string and a literal id pinned by public.xml resolve. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void namedAndPinnedStringsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("千山健康", context.getString(R.string.app_name));
        // BluetoothController reads this string by its literal id
        assertEquals(2131493003, R.string._bluetooth_alert);
        // The literal id must stay pinned at this value, and it must resolve to the same text as
        // the named resource.
        assertEquals(context.getString(R.string._bluetooth_alert), context.getString(2131493003));
    }
}
