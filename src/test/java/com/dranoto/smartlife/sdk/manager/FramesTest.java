/*
 * Checks the byte frames LockModule and LiftModule build, including null for input they refuse.
 */
package com.dranoto.smartlife.sdk.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    @Test
    public void openFrameTakesPasswordAsTextOrPackedHexByFirmware() {
        assertArrayEquals(new byte[]{0x01, '1', '2', 'a'}, LockModule.buildOpenFrame("12a", 1));
        // For firmware 2 each digit pair packs into one byte: "12ab" gives 0x12 then 0xAB after
        // the leading 0x01.
        assertArrayEquals(new byte[]{0x01, 0x12, (byte) 0xAB}, LockModule.buildOpenFrame("12ab", 2));
        // An odd digit count cannot pack, so firmware 2 refuses it.
        assertNull(LockModule.buildOpenFrame("12a", 2));
        assertNull(LockModule.buildOpenFrame("12345678901234567890", 1));
        assertNull(LockModule.buildOpenFrame("", 1));
    }

    @Test
    public void liftFrameIsVersionStepCommandAndMac() {
        // Three header bytes, then the MAC's six bytes read from colon-separated hex.
        assertArrayEquals(new byte[]{0x14, 0x01, 0x02, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, 0x01, 0x02, 0x03},
                LiftModule.buildFrame(LiftModule.STEP_LIGHT, 2, "aa:bb:cc:01:02:03"));
        assertNull(LiftModule.buildFrame(LiftModule.STEP_LIGHT, 2, "aabbcc010203"));
        assertNull(LiftModule.buildFrame(LiftModule.STEP_LIGHT, 2, null));
    }
}
