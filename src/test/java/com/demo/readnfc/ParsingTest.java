/*
 * Unit tests that call the nfcUtils parsing helpers and the app's list builders directly with
 * hand-made inputs and check exact results. The last test builds MainActivity without running its
 * lifecycle, calls test(), and reads both its log and the map it leaves in NfcUtilB1.
 */
package com.demo.readnfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.demo.readnfc.nfcUtils.Hex2Int;
import com.demo.readnfc.nfcUtils.MultipleOperation;
import com.demo.readnfc.nfcUtils.NFCB0Read;
import com.demo.readnfc.nfcUtils.NfcUtilB1;
import com.demo.readnfc.nfcUtils.UnitConversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The parsing helpers, for the rules that no tag job reaches. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    @Test
    public void twelveBitValuesAreTwosComplement() {
        // 12-bit two's complement: FFE is 4094 − 4096 = −2, and 7FF is the largest positive value,
        // 2047.
        assertEquals(-2, Hex2Int.Companion.getInt("FFE"));
        assertEquals(2047, Hex2Int.Companion.getInt("7FF"));
        // calibration temperature: low byte first, then the high nibble; -5.0 C is 0xFCE
        assertEquals("-5.0", NFCB0Read.setTemperature("CEF"));
    }

    @Test
    public void readCyclesArePaddedToEightAndSplitBy240() {
        // The result is full 240-byte cycles, the remainder rounded up to a multiple of 8, and the
        // raw remainder: 5 gives 8, 17 gives 24, 240 is one cycle with no rest, and 250 is one
        // cycle plus 10 bytes padded to 16.
        assertEquals(Arrays.asList(0, 8, 5), MultipleOperation.Companion.readNumberOfCycles(5));
        assertEquals(Arrays.asList(0, 24, 17), MultipleOperation.Companion.readNumberOfCycles(17));
        assertEquals(Arrays.asList(1, 0, 0), MultipleOperation.Companion.readNumberOfCycles(240));
        assertEquals(Arrays.asList(1, 16, 10), MultipleOperation.Companion.readNumberOfCycles(250));
    }

    @Test
    public void interceptionCutsOpenAndEncryptedParts() {
        byte[] all = {1, 2, 3, 4, 5, 6};
        // With 5 and 2 on bytes 1 to 6, "open" gives indices 2 to 4 and "private" gives the first
        // two bytes; the int form gives a 3-byte array with indices 1 and 2 and a zero.
        assertArrayEquals(new byte[]{3, 4, 5}, MultipleOperation.Companion.dataInterception(5, 2, "open", all));
        assertArrayEquals(new byte[]{1, 2}, MultipleOperation.Companion.dataInterception(5, 2, "private", all));
        assertArrayEquals(new byte[]{2, 3, 0}, MultipleOperation.Companion.dataInterception(1, 3, 3, all));
        // Here "1001" becomes "0001": the leading character is replaced.
        assertEquals("0001", MultipleOperation.Companion.stringreplace("0", "1001"));
    }

    @Test
    public void hexAddressesBecomeTwoBytes() {
        // An odd-length address is read as if led by a zero, so A0F gives 0A 0F; case does not
        // matter.
        assertArrayEquals(new byte[]{0x0A, 0x0F}, UnitConversion.Companion.string2Byte("A0F"));
        assertArrayEquals(new byte[]{0x1E, (byte) 0xE8}, UnitConversion.Companion.string2Byte("1ee8"));
    }

    @Test
    public void demoAndConfigurationListsSplitTheirStrings() {
        ArrayList<String> tem = DemoList.Companion.temList();
        // DemoList yields 80 two-digit hex strings and ListUtils 160; only their leading items are
        // checked.
        assertEquals(80, tem.size());
        assertEquals(Arrays.asList("91", "B5", "00", "3C", "04"), tem.subList(0, 5));
        ArrayList<String> config = ListUtils.Companion.string2List();
        assertEquals(160, config.size());
        assertEquals(Arrays.asList("00", "51", "C1"), config.subList(0, 3));
    }

    @Test
    public void configurationTestNamesTheFields() {
        // get() returns the activity without running onCreate, so test() runs on the built-in
        // configuration list alone and logs the named fields under data_configuration.
        Robolectric.buildActivity(MainActivity.class).get().test();
        String logged = MainActivityTest.log("data_configuration");
        assertTrue(logged, logged.contains("△T5：A3， △T6：44\r\n"));
        // Fields are printed from the list's hex exactly as they stand, which gives this time
        // text.
        assertTrue(logged, logged.contains("测温时间：28ED-1D-A3 A4:74\r\n"));
        assertTrue(logged, logged.endsWith("数据覆盖标志：08"));
        // test() also leaves a parsed length in NfcUtilB1's shared map, so the value is still
        // there after the call returns.
        assertEquals(0xE11B, NfcUtilB1.INSTANCE.getMap().get("b_t_n_a_length"));
    }
}
