/*
 * Static command arrays that the NFC reading code sends to the tag over ISO-DEP, each built once
 * at class load through CoseB1Instruct's int-to-byte helper. Authentication sends a, then b, then
 * d with random_one appended to d's body. Configuration reads select cf_a first, and callers
 * finish the two read prefixes with an address and a length. The arrays are shared public statics,
 * so a caller that changes an element changes every later command that uses it.
 */
package com.demo.readnfc.nfcUtils;

/**
 * 标签指令。选择文件：A2 A4 00 0C 02 文件号；加密读：A2 B0 地址(2) 长度；明文读：A0 B0 地址(2) 长度；
 * 加密写：A2 D6 地址(2) 长度 数据；静态信息：A0 CA 编号(2) 长度
 */
public class TransformationArrayList {
    //选择数据文件（选卡）
    public static byte[] verification_a = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xA4, 0x00, 0x0C, 0x02, 0xDA, 0x01);
    //选择认证文件
    public static byte[] a = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xA4, 0x00, 0x0C, 0x02, 0xAC, 0x01);
    //标签随机数
    public static byte[] b = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xB0, 0x00, 0x10, 0x10);
    //验证码与随机数
    public static byte[] d = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xD6, 0x00, 0x10, 0x10);
    //加密后的随机数
    public static byte[] e = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xB0, 0x00, 0x10, 0x10);
    /**
     * Second half of the 16-byte body that follows d: d's length byte 0x10 covers the 8-byte
     * authentication code plus these 8 bytes.
     */
    public static byte[] random_one = CoseB1Instruct.Companion.byteArrayOfInts(0x00, 0x00, 0x00, 0x10, 0x90, 0x00, 0x10, 0x10);
    /**
     * Eight bytes each; key A and key B are kept apart here and are joined only where they are
     * used.
     */
    public static byte[] admin_key_a = CoseB1Instruct.Companion.byteArrayOfInts(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00); // 管理员 key A
    public static byte[] admin_key_b = CoseB1Instruct.Companion.byteArrayOfInts(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00); // 管理员 key B
    //选择配置文件
    public static byte[] cf_a = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xA4, 0x00, 0x0C, 0x02, 0xCF, 0x01);
    //测温间隔
    public static byte[] cf_b = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xB0, 0x00, 0x00, 0x08);
    //温度条数
    public static byte[] cf_read_tem = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xB0, 0x00, 0x08, 0x08);
    //X202 状态
    public static byte[] page_state = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xB0, 0x00, 0x20, 0x10);
    /**
     * Uses the same file address 0x0020 and length 0x10 as page_state, so a 16-byte page can be
     * read, changed and written back in place; the caller appends the 16 data bytes.
     */
    public static byte[] write_in_page = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xD6, 0x00, 0x20, 0x10);
    //NFC 状态
    public static byte[] nfc_state = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xB0, 0x00, 0x30, 0x08);
    /**
     * Uses the same address 0x0030 and length 8 as nfc_state; the caller appends one of the two
     * 8-byte values below, and a state query then reads back the new state.
     */
    public static byte[] write_in_nfc = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xD6, 0x00, 0x30, 0x08);
    //NFC 状态值：第 3 位为 1 表示激活
    public static byte[] nfc_activation = CoseB1Instruct.Companion.byteArrayOfInts(0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00);
    /**
     * The same eight bytes with bit 3 clear, which a later state read reports as locked.
     */
    public static byte[] nfc_locking = CoseB1Instruct.Companion.byteArrayOfInts(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00);
    //选择数据文件
    public static byte[] data_a = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xA4, 0x00, 0x0C, 0x02, 0xDA, 0x01);
    //加密读前缀
    public static byte[] read_prefix_01 = CoseB1Instruct.Companion.byteArrayOfInts(0xA2, 0xB0);
    //明文读前缀
    public static byte[] read_prefix_02 = CoseB1Instruct.Companion.byteArrayOfInts(0xA0, 0xB0);
    //静态信息
    public static byte[] static_info = CoseB1Instruct.Companion.byteArrayOfInts(0xA0, 0xCA, 0x00, 0x00, 0x10);
    //电池 ADC
    public static byte[] Bat_ADC = CoseB1Instruct.Companion.byteArrayOfInts(0xA0, 0xCA, 0x00, 0x01, 0x02);
}
