/*
 * Checks that passwordStrong grades a password by how many kinds of character it mixes, and
 * returns an error string for an empty one.
 */
package com.syvavel.ningxia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassWordUtilsTest {

    @Test
    public void strengthGrowsWithTheKindsOfCharacters() {
        PassWordUtils utils = new PassWordUtils();
        assertEquals("弱", utils.passwordStrong("12345678"));
        assertEquals("弱", utils.passwordStrong("abcdefgh"));
        assertEquals("弱", utils.passwordStrong("!@#$%^"));
        assertEquals("中", utils.passwordStrong("abc!@#"));
        assertEquals("中", utils.passwordStrong("123!@#"));
        // Upper and lower case count as one kind here. Letters plus digits make two kinds, so this
        // password is medium, and adding symbols makes it strong.
        assertEquals("中", utils.passwordStrong("Abc12345"));
        assertEquals("强", utils.passwordStrong("Abc123!@"));
        assertEquals("出现故障", utils.passwordStrong(""));
    }
}
