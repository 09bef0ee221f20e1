/*
 * Stand-in for the NFC tag, a device: a simulated ISO-DEP temperature tag. Its memory comes from a
 * plain text tag file (stubs/tags/, the format is explained in each of them), and it does the tag's
 * side of every command the app sends: select, plain read, secure read (3DES with the session
 * key, whole 8-byte blocks), secure write (decrypted before it is stored), the two
 * authentications (protocol b0: session key = the tag's random XOR key a|b; protocol b1: from the
 * MID and the cpa, cpb and seed keys), the static-info and battery-ADC data, and an NDEF message.
 */
package tagsim;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SimTag {
    private static final Map<String, SimTag> TAGS = new HashMap<>();
    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final String ACCESS = "AC01";

    public byte[] id;
    public boolean b1;
    public byte[] mid = new byte[16];
    public final Map<String, byte[]> keys = new HashMap<>();
    /** Selects answered 63 C0 (busy) before the tag answers them. */
    public int busy;
    public NdefMessage ndef;
    private final Set<String> files = new HashSet<>(Arrays.asList(ACCESS));
    private final Map<String, byte[]> memory = new HashMap<>();
    private final Map<Integer, byte[]> data = new HashMap<>();
    private String selected;
    private byte[] challenge;
    private byte[] session;
    private byte[] answer;

    /** Reads a tag file and puts the tag in the field, where the shadows find it by its id. */
    public static SimTag load(String path) throws Exception {
        SimTag tag = new SimTag();
        List<List<String>> contents = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            List<String> t = tokens(line);
            if (t.isEmpty()) continue;
            switch (t.get(0)) {
                case "id": tag.id = bytes(t.subList(1, t.size())); break;
                case "protocol": tag.b1 = t.get(1).equals("b1"); break;
                case "key": tag.keys.put(t.get(1), bytes(t.subList(2, t.size()))); break;
                case "mid": tag.mid = bytes(t.subList(1, t.size())); break;
                case "busy": tag.busy = Integer.parseInt(t.get(1)); break;
                case "ndef": tag.ndef = new NdefMessage(NdefRecord.createTextRecord("en", unquote(t.get(1)))); break;
                default: contents.add(t);
            }
        }
        for (List<String> t : contents) tag.put(t);
        TAGS.put(hex(tag.id), tag);
        return tag;
    }

    /** Stores a content line written as in a tag file (data, or bytes of a file's area). */
    public void put(String line) throws Exception {
        put(tokens(line));
    }

    private void put(List<String> t) throws Exception {
        if (t.get(0).equals("data")) {
            data.put(Integer.parseInt(t.get(1), 16), content(t.subList(2, t.size()), false));
            return;
        }
        files.add(t.get(0));
        boolean down = t.get(3).equals("down");
        byte[] bytes = content(t.subList(down ? 4 : 3, t.size()), down);
        int offset = Integer.parseInt(t.get(2), 16);
        write(t.get(0) + "/" + t.get(1), down ? offset - bytes.length : offset, bytes);
    }

    public static SimTag find(byte[] id) {
        return TAGS.get(hex(id));
    }

    /** The Tag that Android would hand over for this tag: ISO-DEP and NDEF. */
    public Tag tag() {
        Bundle ndefExtras = new Bundle();
        ndefExtras.putParcelable(Ndef.EXTRA_NDEF_MSG, ndef);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_4);
        return Tag.createMockTag(id, new int[]{TagTechnology.ISO_DEP, TagTechnology.NDEF},
                new Bundle[]{new Bundle(), ndefExtras}, 0);
    }

    public byte[] transceive(byte[] c) throws Exception {
        int cla = c[0] & 0xFF;
        int p = (c[2] & 0xFF) << 8 | c[3] & 0xFF;
        int n = c[4] & 0xFF;
        switch (c[1] & 0xFF) {
            case 0xA4:
                if (busy > 0) {
                    busy--;
                    return sw(0x63C0);
                }
                String file = hex(Arrays.copyOfRange(c, 5, 7));
                if (!files.contains(file)) return sw(0x6A82);
                selected = file;
                if (file.equals(ACCESS)) session = null;
                return OK;
            case 0xCA:
                byte[] value = data.get(p);
                return value == null ? sw(0x6A88) : concat(Arrays.copyOf(value, n), OK);
            case 0xB0:
                if (selected == null) return sw(0x6986);
                if (cla == 0xA0) return read(selected + "/A0", p, n, false);
                if (selected.equals(ACCESS) && session == null) {
                    challenge = b1 ? mid : new byte[16];
                    if (!b1) new SecureRandom().nextBytes(challenge);
                    return concat(Arrays.copyOf(challenge, n), OK);
                }
                if (session == null) return sw(0x6982);
                if (selected.equals(ACCESS)) return concat(des3(Cipher.ENCRYPT_MODE, session, answer), OK);
                return read(selected + "/A2", p, (n + 7) / 8 * 8, true);
            case 0xD6:
                byte[] body = Arrays.copyOfRange(c, 5, 5 + n);
                if (selected == null) return sw(0x6986);
                if (selected.equals(ACCESS)) return authenticate(body);
                if (session == null) return sw(0x6982);
                write(selected + "/A2", p, des3(Cipher.DECRYPT_MODE, session, body));
                return OK;
            default:
                return sw(0x6D00);
        }
    }

    /** The app sends the 3DES of the challenge's first half under the session key, then its random. */
    private byte[] authenticate(byte[] body) throws Exception {
        session = null;
        if (challenge == null) return sw(0x6985);
        byte[] key = sessionKey();
        byte[] code = des3(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(challenge, 8));
        if (!Arrays.equals(code, Arrays.copyOf(body, 8))) return sw(0x6300);
        session = key;
        answer = concat(Arrays.copyOfRange(body, 8, 16), code);
        return OK;
    }

    private byte[] sessionKey() throws Exception {
        byte[] key = new byte[16];
        byte[] ab = innerKey();
        for (int i = 0; i < 16; i++) key[i] = (byte) (challenge[i] ^ ab[i]);
        return key;
    }

    /** Key A|B: b0 keeps it; b1 derives it from the MID's second half XOR seed, under cpa|cpb and cpb|cpa. */
    private byte[] innerKey() throws Exception {
        if (!b1) return concat(keys.get("a"), keys.get("b"));
        byte[] half = new byte[8];
        for (int i = 0; i < 8; i++) half[i] = (byte) (mid[i + 8] ^ keys.get("seed")[i]);
        byte[] cpa = keys.get("cpa");
        byte[] cpb = keys.get("cpb");
        return concat(des3(Cipher.ENCRYPT_MODE, concat(cpa, cpb), half),
                des3(Cipher.ENCRYPT_MODE, concat(cpb, cpa), half));
    }

    private byte[] read(String area, int offset, int length, boolean secure) throws Exception {
        if (offset + length > 0x10000) return sw(0x6B00);
        byte[] bytes = Arrays.copyOfRange(area(area), offset, offset + length);
        return concat(secure ? des3(Cipher.ENCRYPT_MODE, session, bytes) : bytes, OK);
    }

    public void write(String area, int offset, byte[] bytes) {
        System.arraycopy(bytes, 0, area(area), offset, bytes.length);
    }

    private byte[] area(String name) {
        return memory.computeIfAbsent(name, k -> {
            byte[] erased = new byte[0x10000];
            Arrays.fill(erased, (byte) 0xFF);
            return erased;
        });
    }

    /**
     * Hex bytes, "text" (UTF-8), 11b:500,550 (values packed in 11-bit fields, high bit first), and
     * [ … ] for bytes the tag keeps encrypted with key A|B. Down: the tag wrote the bytes from the
     * top address downwards, so they stand reversed in memory.
     */
    private byte[] content(List<String> tokens, boolean down) throws Exception {
        List<byte[]> chunks = new ArrayList<>();
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        for (String t : tokens) {
            if (t.equals("[") || t.equals("]")) {
                byte[] done = chunk.toByteArray();
                if (down) done = reverse(done);
                chunks.add(t.equals("]") ? des3(Cipher.ENCRYPT_MODE, innerKey(), done) : done);
                chunk.reset();
            } else if (t.startsWith("\"")) {
                chunk.write(unquote(t).getBytes(StandardCharsets.UTF_8));
            } else if (t.matches("\\d+b:.*")) {
                chunk.write(bits(Integer.parseInt(t.substring(0, t.indexOf('b'))), t.substring(t.indexOf(':') + 1)));
            } else {
                chunk.write(Integer.parseInt(t, 16));
            }
        }
        chunks.add(down ? reverse(chunk.toByteArray()) : chunk.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < chunks.size(); i++) out.write(chunks.get(down ? chunks.size() - 1 - i : i));
        return out.toByteArray();
    }

    private static byte[] bits(int width, String values) {
        StringBuilder bits = new StringBuilder();
        for (String v : values.split(",")) {
            String b = Integer.toBinaryString(Integer.parseInt(v));
            bits.append("0".repeat(width - b.length())).append(b);
        }
        while (bits.length() % 8 != 0) bits.append('0');
        byte[] out = new byte[bits.length() / 8];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        return out;
    }

    private static List<String> tokens(String line) {
        List<String> tokens = new ArrayList<>();
        Matcher m = Pattern.compile("\"[^\"]*\"|[\\[\\]]|#.*|[^\\s\\[\\]]+").matcher(line);
        while (m.find() && !m.group().startsWith("#")) tokens.add(m.group());
        return tokens;
    }

    private static byte[] des3(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(concat(key, Arrays.copyOf(key, 8)), "DESede"));
        return cipher.doFinal(data);
    }

    private static String unquote(String s) {
        return s.substring(1, s.length() - 1);
    }

    private static byte[] bytes(List<String> hex) {
        byte[] out = new byte[hex.size()];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.get(i), 16);
        return out;
    }

    private static byte[] reverse(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = b[b.length - 1 - i];
        return r;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    private static byte[] sw(int code) {
        return new byte[]{(byte) (code >> 8), (byte) code};
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
