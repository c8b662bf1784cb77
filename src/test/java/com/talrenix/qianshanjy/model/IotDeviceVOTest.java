package com.talrenix.qianshanjy.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The device screen marks the service end date as expired by this state.
 */
public class IotDeviceVOTest {

    @Test
    public void expiredOnlyOnceTheEndTimeHasPassed() {
        IotDeviceVO device = new IotDeviceVO();
        // A minute past and a day (86,400,000 ms) ahead keep both checks clear of the moment the
        // test runs.
        device.setEndTime(System.currentTimeMillis() - 60_000);
        assertTrue(device.isExpire());
        device.setEndTime(System.currentTimeMillis() + 86_400_000L);
        assertFalse(device.isExpire());
    }
}
