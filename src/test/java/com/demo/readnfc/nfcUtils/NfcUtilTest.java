/*
 * Tests the public NfcUtil, NfcUtilB1 and NFCB0Read calls that MainActivity does not reach, on
 * tags loaded from stubs/tags through the shadowed IsoDep and Ndef. Most go through
 * readEncryption_config, where a type string chooses the job and one key of the returned map is
 * checked. The NFCB0Read test authenticates by hand and then calls the readers on the same open
 * IsoDep. NFC availability is tested on a bare Activity whose NFC feature and adapter state are
 * switched on in steps.
 */
package com.demo.readnfc.nfcUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import tagsim.Host;
import tagsim.SimTag;

/** The public calls that the screen does not reach, on the tags of stubs/tags. */
@RunWith(RobolectricTestRunner.class)
public class NfcUtilTest {

    /**
     * Each load registers a fresh tag under its id, replacing any earlier one with the same id.
     */
    private static SimTag load(String name) throws Exception {
        return SimTag.load("stubs/tags/" + name + ".tag");
    }

    /**
     * Passes null as the second argument and returns a single entry of the result map.
     */
    private static Object read(Tag tag, String type, String key) throws Exception {
        HashMap<String, Object> map = NfcUtil.readEncryption_config(tag, null, type);
        return map.get(key);
    }

    /** NfcUtil's authentication, done by hand: the session key is the tag's random (keys are zero). */
    private static byte[] authenticate(IsoDep isoDep) throws Exception {
        isoDep.connect();
        // The authentication file must be selected before the random read below.
        isoDep.transceive(TransformationArrayList.a);
        // transceive returns the 16 random bytes followed by the 90 00 status; copyOf with 16
        // drops the status.
        byte[] key = Arrays.copyOf(isoDep.transceive(TransformationArrayList.b), 16);
        byte[] code = Utils3DES.des3EncodeECB(key, Arrays.copyOf(key, 8));
        // d's 16-byte body is the 8-byte code followed by random_one; the tag checks the code
        // against its own computation and refuses a mismatch.
        isoDep.transceive(TransformationByte.concat(TransformationArrayList.d, code, TransformationArrayList.random_one));
        return key;
    }

    @Test
    public void readsTemperatureIdAndCalibrationTypes() throws Exception {
        Tag tag = load("b0").tag();
        HashMap<String, Object> map = NfcUtil.readEncryption_config(tag, null, "温度");
        assertEquals(60, map.get("label_time"));
        assertEquals("[20.00, 25.00, 30.00, 40.00]", map.get("label_list").toString());
        assertEquals("{label_id=42302d54454d502d4c4142454c2d303030303030303030303031}",
                NfcUtil.readEncryption_config(tag, null, "id").toString());
        // Calibration points come back alternating temperature and ADC: 10.0 at 400, 30.0 at 600,
        // 50.0 at 1000.
        assertEquals("[10.0, 400, 30.0, 600, 50.0, 1000]", read(tag, "testing", "label_calibration").toString());
    }

    @Test
    public void activationAndLockingAreWrittenAndReadBack() throws Exception {
        Tag tag = load("b0").tag();
        // Each write stays on the tag, so these calls must run in this order; activating or
        // locking by either path changes what both state queries report, starting from locked.
        assertEquals("设备已锁闭", read(tag, "state_nfc", "state"));
        assertEquals("设备激活成功", read(tag, "activation_202", "state"));
        assertEquals("设备已激活", read(tag, "state_nfc", "state"));
        assertEquals("设备已激活", read(tag, "state_202", "state"));
        assertEquals("设备锁闭成功", read(tag, "locking_nfc", "state"));
        assertEquals("设备已锁闭", read(tag, "state_202", "state"));
        assertEquals("设备激活成功", read(tag, "activation_nfc", "state"));
        assertEquals("设备锁闭成功", read(tag, "locking_202", "state"));
        assertEquals("设备已锁闭", read(tag, "state_nfc", "state"));
        SimTag nfcActive = load("b0");
        // Only the NFC state byte at 0x30 is set to 0x08, bit 3; state_202 still reports active,
        // so its answer follows that byte too.
        nfcActive.write("CF01/A2", 0x30, new byte[]{8}); // the NFC state active, the X202 page not
        assertEquals("设备已激活", read(nfcActive.tag(), "state_202", "state"));
    }

    @Test
    public void b1VerificationCosC0LogsTheTemperatureCount() throws Exception {
        HashMap<String, Object> map = NfcUtilB1.INSTANCE.verification(load("b1").tag(), "cos-c0");
        assertTrue(map.containsKey("cos-b2-2"));
        String logged = ShadowLog.getLogsForTag("温度数量").get(0).msg;
        // Eight two-character hex items followed by the 90 and 00 status bytes, ten entries in
        // all.
        assertTrue(logged, logged.matches("\\[(\\w\\w, ){8}90, 00]"));
    }

    @Test
    public void ndefTextIsWrittenToTheTagAndReadFromItsIntent() throws Exception {
        SimTag b0 = load("b0");
        NfcUtil.writeNFCToTag("hello", b0.tag());
        Intent intent = Host.intent(b0);
        // The payload in upper-case hex is the status byte 02 (a two-letter language code), then
        // "en", then "hello".
        assertEquals("02656E68656C6C6F", NfcUtil.readNfcTag(intent));
        assertEquals("hello", NfcUtil.readNFCFromTag(intent));
        assertEquals("04B00000000001", NfcUtil.readNFCId(intent));
        // A URI record is not text, so parseTextRecord gives null; an intent without NDEF messages
        // gives null as well.
        assertNull(NfcUtil.parseTextRecord(NdefRecord.createUri("https://example.com")));
        assertNull(NfcUtil.readNfcTag(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)));
    }

    @Test
    public void aDeviceWithoutNfcIsToldSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // isOPen returns 0 without the NFC feature, 1 when NFC is present but off, and 2 when it
        // is on; checkNfc is false and shows a toast in the first two cases.
        assertEquals(0, NfcUtil.isOPen(activity));
        assertFalse(NfcUtil.checkNfc(activity));
        assertEquals("您的手机没有NFC功能， 不能使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nfcOffIsToldAndNfcOnPasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertEquals(1, NfcUtil.isOPen(activity));
        assertFalse(NfcUtil.checkNfc(activity));
        assertEquals("NFC功能未开启", ShadowToast.getTextOfLatestToast());
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        assertEquals(2, NfcUtil.isOPen(activity));
        assertTrue(NfcUtil.checkNfc(activity));
    }

    @Test
    public void nfcB0ReadReadersReadTheTagFiles() throws Exception {
        IsoDep isoDep = IsoDep.get(load("b0").tag());
        byte[] key = authenticate(isoDep);
        assertEquals("B0 cold-chain label, 2-8 C", NFCB0Read.readingTagContent(isoDep, key, "coseb0"));
        assertEquals(60, NFCB0Read.readingTemeratureTime(isoDep, key));
        assertEquals("[20.00, 25.00, 30.00, 40.00]",
                NFCB0Read.readingTemperatureSingle(isoDep, key, "tem_config").get("label_list").toString());
        assertEquals(1, NFCB0Read.readingTemperatureSingle(isoDep, key, "id").size());
        assertEquals(2, NFCB0Read.readingTemperatureSingle(isoDep, key, "温度").size());
        assertEquals("[10.0, 400, 30.0, 600, 50.0, 1000]",
                NFCB0Read.readingTemperatureSingle(isoDep, key, "testing").get("label_calibration").toString());
        // Both count functions give 4, the number of temperatures in label_list above.
        assertEquals(4, NFCB0Read.getTemperatureNumber(isoDep, key));
        assertEquals(4, NfcUtil.getTemperatureNumber(isoDep, key));

        IsoDep c0 = IsoDep.get(load("c0").tag());
        byte[] c0Key = authenticate(c0);
        // The data file must be selected before its header can be read.
        c0.transceive(TransformationArrayList.data_a);
        HashMap<String, Object> header = NFCB0Read.readingTemeratureConfiguration(c0, c0Key);
        assertEquals("c001", header.get("cid"));
        assertEquals("00000005", header.get("counter"));
    }
}
