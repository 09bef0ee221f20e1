/*
 * Robolectric tests that drive MainActivity as a user would: a mode button is clicked, then a tag
 * loaded from stubs/tags arrives through Host.tap as a new NFC intent. Results are checked in the
 * main TextView, in the latest toast, or in the last Log message under a given tag. Each test
 * instance gets its own started activity from the field initializers. Tags are loaded again in
 * each test, so changes a test writes into one stay in that test.
 */
package com.demo.readnfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import com.demo.readnfc.nfcUtils.NfcUtil;
import com.demo.readnfc.nfcUtils.NfcUtilB1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tagsim.Host;
import tagsim.SimTag;

/** The screen's jobs: start, pick a mode, and each mode on a tag from stubs/tags. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every mode button; the colour test expects exactly one of these blue after a click and all
     * the others grey.
     */
    static final int[] BUTTONS = {R.id.btn_COS_B0, R.id.btn_COS_B1, R.id.btn_COS_start, R.id.btn_custom_info,
            R.id.btn_COS_B1_info, R.id.btn_COS_B2_1, R.id.btn_COS_B2_2, R.id.btn_COS_C0, R.id.btn_COS_C0_64};

    /**
     * Host.start turns NFC on and runs the activity through create, start and resume, so
     * foreground dispatch is already enabled when a test begins.
     */
    private final ActivityController<MainActivity> controller = Host.start();
    private final MainActivity activity = controller.get();

    /**
     * Each call parses the file afresh and registers the new tag under its id, so the latest load
     * of an id is the one that IsoDep reaches.
     */
    static SimTag tag(String name) throws Exception {
        return SimTag.load("stubs/tags/" + name + ".tag");
    }

    /**
     * The click must come first, because it sets the read mode that the arriving tag is handled
     * with; a tap with no mode only raises a toast.
     */
    private void read(int button, SimTag tag) {
        activity.findViewById(button).performClick();
        Host.tap(controller, tag);
    }

    private String text() {
        return ((TextView) activity.findViewById(R.id.tv_main_text)).getText().toString();
    }

    /**
     * Returns the last message logged under that tag, or null when there is none; a later read in
     * the same test replaces it, so check right after the read under test.
     */
    static String log(String tag) {
        String msg = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) msg = item.msg;
        return msg;
    }

    @Test
    public void startsWithNineButtonsAndDispatchesWhileResumed() {
        for (int id : BUTTONS) assertTrue(activity.findViewById(id).isShown());
        assertEquals("", text());
        // Index 0 is the NDEF filter and index 1 the plain tag filter; the null tech list means no
        // technology filtering.
        assertEquals(NfcAdapter.ACTION_NDEF_DISCOVERED, NfcUtil.mIntentFilter[0].getAction(0));
        assertEquals(NfcAdapter.ACTION_TAG_DISCOVERED, NfcUtil.mIntentFilter[1].getAction(0));
        assertNull(NfcUtil.mTechList);
        assertSame(NfcUtil.mPendingIntent, shadowOf(NfcUtil.mNfcAdapter).getIntent());
        assertSame(activity, shadowOf(NfcUtil.mNfcAdapter).getEnabledActivity());
        // Pausing must disable foreground dispatch for this same activity.
        controller.pause();
        assertSame(activity, shadowOf(NfcUtil.mNfcAdapter).getDisabledActivity());
    }

    @Test
    public void pressedButtonTurnsBlueAndTheOthersGrey() {
        activity.findViewById(R.id.btn_COS_B2_2).performClick();
        // Clicking btn_COS_B2_2 stores read mode 7, the number this screen dispatches on.
        assertEquals(7, activity.getRead_num());
        for (int id : BUTTONS) {
            int color = ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
            assertEquals(id == R.id.btn_COS_B2_2 ? Color.BLUE : Color.GRAY, color);
        }
    }

    @Test
    public void tagWithNoModeAsksForOne() throws Exception {
        Host.tap(controller, tag("b0"));
        assertEquals("选择读取方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cosB0LogsConfigIntervalLabelAndTemperatures() throws Exception {
        read(R.id.btn_COS_B0, tag("b0"));
        String logged = log("tem_config");
        assertTrue(logged, logged.contains("config=B0 cold-chain label, 2-8 C"));
        assertTrue(logged, logged.contains("label_time=60"));
        assertTrue(logged, logged.contains("label_id=42302d54454d502d4c4142454c2d303030303030303030303031"));
        assertTrue(logged, logged.contains("label_list=[20.00, 25.00, 30.00, 40.00]"));
    }

    @Test
    public void cosB1ShowsTheConfigurationAndReadsNormalAndOverTemperatureRecords() throws Exception {
        read(R.id.btn_COS_B1, tag("b1"));
        assertTrue(text(), text().startsWith("存储格式：01\r\n温度有效区：03\r\n"));
        assertTrue(text(), text().contains("测温时间：2026-12-17 10:30\r\n"));
        assertTrue(text(), text().contains("校准温度00：640190, 校准温度01：2c1258, 校准温度02：f413e8\r\n"));
        assertTrue(text(), text().endsWith("数据起始地址：0140\r\n数据终止地址：1f00\r\n数据覆盖标志：00"));
        // temperature, interval, time, summed counts: the normal records, then the over-temperature ones
        String normal = "[20.0, 1, 16, 1], [32.5, 1, 32, 1], [40.0, 1, 48, 1]";
        String over = "[40.0, 1, 64, 1], [32.5, 1, 80, 2], [40.0, 1, 96, 1]";
        // get(0) is the first temAndTime log, holding the normal records, and log() gives the last
        // one, holding the over-temperature records; a direct verification call returns both lists
        // joined.
        assertEquals("[" + normal + "]", ShadowLog.getLogsForTag("temAndTime").get(0).msg);
        assertEquals("[" + over + "]", log("temAndTime"));
        assertEquals("[" + normal + ", " + over + "]",
                NfcUtilB1.INSTANCE.verification(tag("b1").tag(), "configurationInfo").get("temAndTime").toString());
    }

    @Test
    public void cosB1WithNoOverTemperatureRecordsReadsTheNormalArea() throws Exception {
        SimTag b1 = tag("b1");
        // Zeroing the two encrypted bytes at offset 126 leaves no over-temperature records, so the
        // last temAndTime log is the normal list.
        b1.write("DA01/A2", 126, new byte[]{0, 0});
        read(R.id.btn_COS_B1, b1);
        assertEquals("[[20.0, 1, 16, 1], [32.5, 1, 32, 1], [40.0, 1, 48, 1]]", log("temAndTime"));
    }

    @Test
    public void cosB1ReadsRecordsPastTheFirst240Bytes() throws Exception {
        SimTag b1 = tag("b1");
        // With these header bytes the 65 records after the four leading zero bytes take 260 bytes,
        // more than one 240-byte read, so the list is complete only if reading goes on past the
        // first chunk.
        b1.put("DA01 A2 007C 01 08 00 00");
        b1.put("DA01 A2 0090 00 08");
        StringBuilder records = new StringBuilder("[ 00 00 00 00 91 F4 00 0A ]");
        // time >> 8 and time & 0xFF give the big-endian time field, for example 650 gives 02 8A.
        for (int time = 20; time <= 650; time += 10) records.append(String.format(" 91 F4 %02X %02X", time >> 8, time & 0xFF));
        b1.put("DA01 A2 0140 " + records);
        read(R.id.btn_COS_B1, b1);
        StringBuilder expected = new StringBuilder();
        for (int time = 10; time <= 650; time += 10) expected.append(", [20.0, 1, ").append(time).append(", 1]");
        assertEquals("[" + expected.substring(2) + "]", log("temAndTime"));
    }

    @Test
    public void aSecondB1TagIsConvertedWithItsOwnCalibration() throws Exception {
        read(R.id.btn_COS_B1, tag("b1"));
        SimTag second = tag("b1");
        second.put("DA01 A2 0080 00 01 2C  FA 02 26  58 24 7E"); // 0.0/300, 25.0/550, 60.0/1150
        // "down" stores these bytes reversed below 0x1F00, as if written from that address
        // downwards.
        second.put("DA01 A2 1F00 down [ 00 00 00 00 94 7E 00 10 ] 92 8A 00 20 02 91 F4 00 30");
        read(R.id.btn_COS_B1, second);
        // A first value of 60.0 shows that the second tag's own calibration points were used.
        assertTrue(log("temAndTime"), log("temAndTime").startsWith("[[60.0, 1, 16, 1], "));
    }

    @Test
    public void cosStartShowsTheStaticInfo() throws Exception {
        read(R.id.btn_COS_start, tag("b0"));
        // Each byte of the static-info answer is shown as two lowercase hex digits, with the 90 00
        // status word included.
        assertEquals("[04, b0, 00, 00, 00, 00, 01, 00, 42, 30, 01, 00, 20, 26, 12, 01, 90, 00]", text());
    }

    @Test
    public void customInfoShowsTheConfigText() throws Exception {
        read(R.id.btn_custom_info, tag("b0"));
        assertEquals("B0 cold-chain label, 2-8 C", text());
    }

    @Test
    public void b1InfoLogsTheDecryptedConfigFile() throws Exception {
        read(R.id.btn_COS_B1_info, tag("b1"));
        assertEquals("B1 label configuration v1.2", log("最总结果"));
    }

    @Test
    public void cosB2OneShowsItsFile() throws Exception {
        read(R.id.btn_COS_B2_1, tag("b1"));
        assertEquals("B1 label configuration v1.2", text());
    }

    @Test
    public void cosB2TwoShowsItsFile() throws Exception {
        read(R.id.btn_COS_B2_2, tag("b1"));
        assertEquals("B2 second file: logistics notes", text());
    }

    @Test
    public void cosC0ShowsTheTemperatures() throws Exception {
        read(R.id.btn_COS_C0, tag("c0"));
        assertEquals("[25.0, 25.5, 26.0, 27.0, 28.0]", text());
    }

    @Test
    public void cosC064ShowsIntervalHeaderAndTemperatures() throws Exception {
        read(R.id.btn_COS_C0_64, tag("c0"));
        assertTrue(text(), text().contains("label_time=15"));
        assertTrue(text(), text().contains("cid=c001"));
        assertTrue(text(), text().contains("counter=00000005"));
        assertTrue(text(), text().contains("gtin=06901234567890123456"));
        assertTrue(text(), text().contains("label_list=[25.0, 25.5, 26.0, 27.0, 28.0]"));
    }

    @Test
    public void aWrongAuthenticationCodeIsRefusedAndNothingShown() throws Exception {
        SimTag b0 = tag("b0");
        // With the replaced key the tag rejects the app's authentication code, and the screen
        // shows the text "null" instead of data.
        b0.keys.put("a", new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        read(R.id.btn_custom_info, b0);
        assertEquals("null", text());
        SimTag b1 = tag("b1");
        b1.keys.put("seed", new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        read(R.id.btn_COS_B2_2, b1);
        assertEquals("null", text());
    }

    @Test
    public void aB1TagBusyOnTheFirstSelectIsReadOnTheRetryOnly() throws Exception {
        SimTag b1 = tag("b1");
        // busy = 1 answers only the first select with 63 C0, and the retry succeeds; busy = 2
        // answers both attempts busy, so nothing is read.
        b1.busy = 1;
        read(R.id.btn_COS_B2_2, b1);
        assertEquals("B2 second file: logistics notes", text());
        b1.busy = 2;
        read(R.id.btn_COS_B2_1, b1);
        assertEquals("null", text());
    }
}
