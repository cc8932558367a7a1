/*
 * Checks BitMask flag setting, clearing and reading, plus the length and alphabet of
 * PasswordGenerator output.
 */
package com.norvatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvatro.util.math.BitMask;
import com.norvatro.util.password.PasswordGenerator;

import org.junit.Test;

public class MiscTest {

    @Test
    public void bitMaskSetsAndClearsFlags() {
        BitMask mask = new BitMask();
        // Bits 4 and 1 give 5. get(6) is true because 5 & 6 = 4 is non-zero, so get succeeds when
        // any bit of its argument is set. After bit 4 is cleared only 1 remains.
        mask.set(4, true);
        mask.set(1L, true);
        assertTrue(mask.get(4));
        assertTrue(mask.get(6));
        assertFalse(mask.get(2));
        mask.set(4, false);
        assertEquals(1L, mask.get());
        assertTrue(new BitMask(8).get(8L));
    }

    @Test
    public void passwordsComeFromTheThreeSets() {
        // 200 characters is a large sample for the character-class check. A length of zero yields
        // an empty string.
        String password = PasswordGenerator.generatePassword(200);
        assertEquals(200, password.length());
        assertTrue(password.matches("[a-zA-Z~!@$%^&*_0-9]+"));
        assertEquals("", PasswordGenerator.generatePassword(0));
    }
}
