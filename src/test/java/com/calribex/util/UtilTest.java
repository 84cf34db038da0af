/*
 * Checks ListOrderedMap ordering and replacement, FileService save and read across instances, and
 * that SimpleCrypto decrypts what standard DESede encrypts under its key.
 */
package com.calribex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calribex.SdkTest;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class UtilTest extends SdkTest {

    @Test
    public void listOrderedMapKeepsOrderReplacesInPlaceAndRemoves() {
        ListOrderedMap map = new ListOrderedMap();
        map.put("b", "1");
        map.put("a", "2");
        map.put("c", "3");
        // Putting an existing key replaces its value in place: b stays first with 9, giving [9, 2,
        // 3].
        map.put("b", "9");
        assertEquals(Arrays.asList("9", "2", "3"), map.getAllValueList());
        // getValue(int) reads by position, while getValue(String) reads by key.
        assertEquals("2", map.getValue(1));
        assertEquals("9", map.getValue("b"));
        map.remove("a");
        assertEquals(Arrays.asList("9", "3"), map.getAllValueList());
        assertNull(map.getValue("a"));
        assertEquals(2, map.size());
    }

    @Test
    public void fileServiceRoundTripsAndAnswersNullWhenAbsent() {
        FileService files = new FileService(app);
        // Reading a file that was never written gives null rather than throwing.
        assertNull(files.readFromSDCard("xmw_users.txt"));
        files.saveToSDCard("xmw_users.txt", "{\"name\":\"小明\"}");
        // A new FileService reads what the first one wrote, so the data lives in storage, not in
        // the instance.
        assertEquals("{\"name\":\"小明\"}", new FileService(app).readFromSDCard("xmw_users.txt"));
    }

    @Test
    public void simpleCryptoDecodesTripleDesOfItsKey() throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // Encrypts with DESede/ECB/PKCS5Padding under SimpleCrypto.KEY. ees3DecodeECB must give
        // back the exact UTF-8 bytes, including the non-ASCII ones.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SimpleCrypto.KEY, "DESede"));
        byte[] plain = "旧密码abc123".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(plain, SimpleCrypto.ees3DecodeECB(cipher.doFinal(plain)));
    }
}
