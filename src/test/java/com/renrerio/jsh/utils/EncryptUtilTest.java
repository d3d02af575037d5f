/*
 * Checks that an id signed with a tag decodes back only with that same tag. A different tag, or a
 * string that is not a sign, gives -1.
 */
package com.renrerio.jsh.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Test
    public void signedIdDecodesBackOnlyWithItsTag() {
        String sign = EncryptUtil.addSign(12345L, "debt");
        assertEquals(12345L, EncryptUtil.decodeSign(sign, "debt"));
        assertEquals(-1L, EncryptUtil.decodeSign(sign, "b"));
        assertEquals(-1L, EncryptUtil.decodeSign("not a sign!", "debt"));
    }
}
