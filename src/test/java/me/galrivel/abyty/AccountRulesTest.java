/*
 * Plain Robolectric unit tests of the input rules in AppUtils and of the SecureAES and SecureMd5
 * helpers that the account screens use. Each test pairs accepted and rejected inputs, including
 * null, so the boundary of each rule is pinned down.
 */
package me.galrivel.abyty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the account screens rest on: input checks and encryption. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * The accepted numbers start with 13 and 19 and the rejected one with 12. Ten or twelve
     * digits, a trailing letter and null are all refused.
     */
    @Test
    public void phoneNumberIsElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(AppUtils.isPhoneNum("13812345678"));
        assertTrue(AppUtils.isPhoneNum("19912345678"));
        assertFalse(AppUtils.isPhoneNum("12812345678"));
        assertFalse(AppUtils.isPhoneNum("1381234567"));
        assertFalse(AppUtils.isPhoneNum("138123456789"));
        assertFalse(AppUtils.isPhoneNum("1381234567a"));
        assertFalse(AppUtils.isPhoneNum(null));
    }

    /**
     * A final X is accepted in either case, and the older 15-character form passes. Ending 1
     * instead of X fails, so the check digit is compared. February 30 and month 13 fail, 16
     * characters fail, and 2000-02-29 passes while 1900-02-29 fails, so leap years follow the
     * century rule.
     */
    @Test
    public void idNumberChecksLengthBirthDateAndCheckDigit() {
        assertTrue(AppUtils.isIdNum("11010519491231002X"));
        assertTrue(AppUtils.isIdNum("11010519491231002x"));
        assertTrue(AppUtils.isIdNum("110105200002291235"));
        assertTrue(AppUtils.isIdNum("110105491231002"));
        assertFalse(AppUtils.isIdNum("110105194912310021"));
        assertFalse(AppUtils.isIdNum("110105194902301234"));
        assertFalse(AppUtils.isIdNum("110105190002291239"));
        assertFalse(AppUtils.isIdNum("110105491331002"));
        assertFalse(AppUtils.isIdNum("1101051949123100"));
        assertFalse(AppUtils.isIdNum(null));
    }

    /**
     * Digits alone, an underscore, empty input and null are all refused, while letters alone or
     * mixed with digits pass.
     */
    @Test
    public void passwordIsLettersOrLettersWithDigits() {
        assertTrue(AppUtils.passwordVerify("abc123"));
        assertTrue(AppUtils.passwordVerify("Abcdef"));
        assertFalse(AppUtils.passwordVerify("123456"));
        assertFalse(AppUtils.passwordVerify("abc_123"));
        assertFalse(AppUtils.passwordVerify(""));
        assertFalse(AppUtils.passwordVerify(null));
    }

    /**
     * Encrypting the same text twice gives different output, yet both decrypt with the same key,
     * which points to a fresh IV per call. The wrong-key block passes whether decryption throws or
     * returns other text. A Base64 input shorter than the IV must throw.
     */
    @Test
    public void aesTextComesBackOnlyWithTheSameKey() throws Exception {
        String first = SecureAES.encrypt("key-one", "13812345678");
        String second = SecureAES.encrypt("key-one", "13812345678");
        assertNotEquals(first, second);
        assertEquals("13812345678", SecureAES.desEncrypt("key-one", first));
        assertEquals("北京市朝阳区", SecureAES.desEncrypt("key-one", SecureAES.encrypt("key-one", "北京市朝阳区")));
        try {
            assertNotEquals("13812345678", SecureAES.desEncrypt("key-two", first));
        } catch (Exception expected) {
            // a wrong key mostly breaks the padding
        }
        try {
            SecureAES.desEncrypt("key-one", "c2hvcnQ=");
            fail("a text shorter than the IV decrypts");
        } catch (Exception expected) {
        }
    }

    /**
     * Covers ASCII, empty and multibyte input, and the expected digests are 32 lowercase hex
     * characters.
     */
    @Test
    public void md5IsLowerCaseHexOfTheUtf8Bytes() {
        assertEquals("e99a18c428cb38d5f260853678922e03", SecureMd5.md5("abc123"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SecureMd5.md5(""));
        assertEquals("a8105204604a0b11e916f3879aae3b0b", SecureMd5.md5("密码"));
    }
}
