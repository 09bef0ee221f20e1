/*
 * Android NFC helper that checks whether the device's NFC adapter exists and is on, and prepares
 * the pending intent and intent filters that an activity needs to receive tags while in front. It
 * also reads and writes NDEF text records and tag IDs. Its largest part runs an authenticated
 * ISO-DEP exchange with a card: readEncryption_config connects, authenticates, builds a session
 * key and then picks helpers by a type string. Each helper selects a card file, reads it in
 * 240-byte blocks, strips the 90 00 status word and decrypts with 3DES ECB. The helpers assume a
 * connected, authenticated IsoDep and the session key from that exchange.
 */
package com.demo.readnfc.nfcUtils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.demo.readnfc.LogUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NfcUtil {

    /**
     * Shared by every caller because it is static; the constructor overwrites it and it is null
     * when the device has no NFC adapter.
     */
    public static NfcAdapter mNfcAdapter;

    /**
     * Set by NfcInit to relaunch the same activity class with FLAG_ACTIVITY_SINGLE_TOP, so a tag
     * delivered to a running top activity reuses it instead of stacking a new copy.
     */
    public static PendingIntent mPendingIntent;
    /**
     * Holds the NDEF filter first and the plain tag filter second, as built in NfcInit.
     */
    public static IntentFilter[] mIntentFilter;
    /**
     * Left null by NfcInit, so no tech-list filtering is set up by this class.
     */
    public static String[][] mTechList;

    public static CountDownTimer downTimer ;


    /**
     * Runs NfcCheck before NfcInit; because all fields are static, each new instance replaces the
     * adapter, pending intent and filters for every user of the class.
     */
    public NfcUtil(Activity context){
        mNfcAdapter = NfcCheck(context);
        NfcInit(context);
    }

    /**
     * 判断NFC是否开启
     * */
    public static int isOPen(Context context){
        // Returns 0 when the device has no NFC adapter, 1 when an adapter exists but is disabled
        // and 2 when it is enabled; checkNfc relies on these three codes.
        int status = 0;
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter == null) {
            status = 0;
        } else if (!adapter.isEnabled()) {
            status = 1;
        } else  {
            status = 2;
        }
        return status;
    }
    public static boolean checkNfc(Activity mActivity) {

        // Codes 0 and 1 show a toast and return false; code 2 and any other value fall through to
        // true.
        switch (isOPen(mActivity)){
            case 0:
                Toast.makeText(mActivity, "您的手机没有NFC功能， 不能使用", Toast.LENGTH_SHORT).show();
                return false;
            case 1:
                Toast.makeText(mActivity, "NFC功能未开启", Toast.LENGTH_SHORT).show();
                return false;
            case 2:
                break;
        }
        return true;
    }
    /**
     * 用户检查手机是否具有NFC功能
     * */
    public static NfcAdapter NfcCheck(Activity context) {
        // 获取NFC管理器对应的适配器
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // 未获取到说明不支持NFC功能
        if (nfcAdapter == null) {
            // A null result tells the caller the device cannot do NFC at all.
            return null;
        }
        // 未打开NFC功能
        if (!nfcAdapter.isEnabled()) {
            // 跳转到NFC设置界面
            context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
        // The adapter is returned even when it was disabled and the settings screen was opened, so
        // non-null does not mean NFC is on yet.
        return nfcAdapter;
    }

    /**
     * 初始化
     * */
    public static void NfcInit(Activity context) {
        // 启动当前activity(intent.getClass)的一个实例对象作为一个pendingIntent
        mPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // 用于检测NDEF格式卡片
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        // 识别附近的NFC标签
        IntentFilter tag = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        // The tag filter comes after the NDEF filter.
        mIntentFilter = new IntentFilter[] { ndef, tag };
        mTechList = null;
    }

    /**
     * 读取NFC标签内容
     * */
    public static String readNfcTag(Intent intent) {
        String tag = null;
        // Only ACTION_NDEF_DISCOVERED intents are parsed; for any other action the method returns
        // null.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            }
            // No NDEF messages in the intent extras means null is returned.
            if (msgs == null) {
                return tag;
            }
            try{
                // Only the first record of the first message is used; parseTextRecord yields
                // uppercase hex of the whole payload or null for a non-text record, and any
                // exception is swallowed so the result stays null.
                tag = parseTextRecord(msgs[0].getRecords()[0]);
            }catch (Exception e){

            }

        }
        return tag;
    }

    /**
     * 读取NFC文本信息
     *
     * @param intent
     * @return
     */
    public static String readNFCFromTag(Intent intent) throws UnsupportedEncodingException {
        // Unlike readNfcTag, the intent action is not checked; without NDEF message extras the
        // result is an empty string.
        Parcelable[] rawArray = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawArray != null) {
            NdefMessage mNdefMsg = (NdefMessage) rawArray[0];
            // 读取第一条NdefRecord的合法数据
            NdefRecord mNdefRecord = mNdefMsg.getRecords()[0];
            if (mNdefRecord != null) {
                // 字符串数据：跳过状态字节与语言代码
                byte[] payload = mNdefRecord.getPayload();
                // Per the NDEF text record layout, the low six bits of the status byte give the
                // language code length; for payload 02 'e' 'n' 'H' 'i' textStart is 1 + 2 = 3 and
                // the decoded text is "Hi".
                int textStart = 1 + (payload[0] & 0x3F);
                String readResult = new String(payload, textStart, payload.length - textStart, "UTF-8");
                return readResult;
            }
        }
        return "";
    }

    /**
     * 向{@link NdefMessage} 中写入文本数据
     *
     * @param content {@link NdefMessage}文本数据
     * @param tag     {@link Tag}
     * @throws Exception
     */
    public static void writeNFCToTag(String content, Tag tag) throws Exception {
        // A failure while connecting propagates before the try, so close runs only once the
        // connection is open.
        Ndef ndef = Ndef.get(tag);
        ndef.connect();
        // The message holds exactly one text record carrying content.
        NdefRecord ndefRecord = NdefRecord.createTextRecord(null, content);
        NdefRecord[] records = {ndefRecord};
        NdefMessage mNdefMsg = new NdefMessage(records);
        try {
            ndef.writeNdefMessage(mNdefMsg);
        } finally {
            // Closing in finally releases the tag connection even when the write throws.
            ndef.close();
        }
    }





    /**
     * 验证标签并按类型读取或写入数据
     * */
    public static HashMap<String,Object> readEncryption_config(Tag tag, Intent intent,String type) throws Exception {
        // The map stays empty when the tag does not support ISO-DEP, when any step of the
        // handshake fails or when type matches no case.
        IsoDep isoDep = IsoDep.get(tag);
        HashMap<String ,Object > map = new HashMap<>();
        if (null != isoDep) {
            try {
                isoDep.connect();
                //选卡
                ArrayList<Integer> byte2Ten_a1 = TransformationByte.byte2Ten(isoDep.transceive(TransformationArrayList.verification_a));
                Log.e("验证结果：",byte2Ten_a1.toString());
                if(byte2Ten_a1.get(0)==144&&byte2Ten_a1.get(1)==0){
                    //选择1
                    ArrayList< Integer> byte2Ten_a2 = TransformationByte.byte2Ten(isoDep.transceive(TransformationArrayList.a));
                    // Again the response is expected to be only the status word, read from its
                    // first two bytes.
                    boolean a2 = byte2Ten_a2.get(0) == 144;
                    boolean a3 = byte2Ten_a2.get(1) == 0;
                    if (a2 & a3) {
                        //client随机数
                        byte[] b = isoDep.transceive(TransformationArrayList.b);
                        ArrayList<Integer> byte2Ten_b1 = TransformationByte.byte2Ten(b);
                        // This response carries data, so the status word is read from its last two
                        // bytes rather than its first two.
                        boolean b1 = byte2Ten_b1.get(byte2Ten_b1.size() - 2) == 144;
                        boolean b2 = byte2Ten_b1.get(byte2Ten_b1.size() - 1) == 0;
                        if (b1 & b2) {
                            ArrayList<Integer> admin_key_a_int = TransformationByte.byte2Ten(TransformationArrayList.admin_key_a);
                            ArrayList<Integer> admin_key_b_int = TransformationByte.byte2Ten(TransformationArrayList.admin_key_b);
                            //用双方的密钥,系统随机数 生成会话密钥
                            ArrayList<Integer> session_key_int=new ArrayList<>();
                            ArrayList<Integer> session_key_arr = new ArrayList<>();
                            ArrayList<Integer> session_key_br = new ArrayList<>();
                            // Bytes 0 to 7 of the card response XOR admin_key_a give the first
                            // half of the session key; for example, 0x12 XOR 0x34 gives 0x26.
                            for (int i = 0; i < 8; i++) {
                                session_key_arr.add(byte2Ten_b1.get(i) ^ admin_key_a_int.get(i));
                            }
                            // Bytes 8 to 15 of the card response XOR admin_key_b give the second
                            // half, so the response must hold at least 16 data bytes.
                            for (int i = 0; i < 8; i++) {
                                session_key_br.add(byte2Ten_b1.get(i+8) ^  admin_key_b_int.get(i));
                            }
                            session_key_int.addAll(session_key_arr);
                            session_key_int.addAll(session_key_br);
                            // The 16 XOR results are joined in order, the admin_key_a half first,
                            // to form the session key used by every later encrypt and decrypt.
                            byte[] session_key_byte = TransformationByte.int2HexByte(session_key_int);
                            //运用会话密钥和IC随机数,用3DES算法生成验证码
                            byte[] gain_b = new byte[8];
                            for (int i = 0; i < gain_b.length; i++) {
                                gain_b[i] = b[i];
                            }
                            // The code sent back to the card is the 3DES ECB encryption of the
                            // card's first 8 response bytes under the session key.
                            byte[] gain_value = Utils3DES.des3EncodeECB(session_key_byte, gain_b);
                            //client 选择与验证码  验证
                            byte[] d = TransformationByte.concat(TransformationArrayList.d, gain_value,TransformationArrayList.random_one);
                            // The response to this step is not examined; success is judged from
                            // the comparison below.
                            TransformationByte.byte2Ten(isoDep.transceive(d));
                            //client 获取随机码
                            byte[] e = isoDep.transceive(TransformationArrayList.e);
                            ArrayList<Integer> byte2Ten_e1 = TransformationByte.byte2Ten(e);
                            // This is the value the card is expected to return: random_one
                            // encrypted under the same session key.
                            byte[] local_random_one_code = Utils3DES.des3EncodeECB(session_key_byte,TransformationArrayList.random_one);

                            ArrayList<Integer> local_random_one_int = TransformationByte.byte2Ten(local_random_one_code);
                            //取交集
                            if(local_random_one_int.retainAll(byte2Ten_e1.subList(0,8))){
                                Log.e("集合对比","集合不匹配");
                            }else {
                                Log.e("集合对比","集合匹配");
                                // Every case below runs on the same connection and session key, so
                                // each one selects the file it needs before reading.
                                switch (type){
                                    case "config":
                                        // The config text comes from one file; the label ID then
                                        // comes from a separate read made with type "id", which
                                        // adds only label_id.
                                        map.put("config", readingTagContent(isoDep,session_key_byte));
                                        HashMap<String, Object> map_id = readingTemperatureSingle(isoDep,session_key_byte,"id");
                                        if(map_id.get("label_id")!=null){
                                            map.put("label_id",map_id.get("label_id"));
                                        }
                                        break;
                                    case "activation_202":
                                        // activation_202 and activation_nfc run the same code, and
                                        // both write the page state and then the NFC state.
                                        String state1= writeInStateX202("activation",isoDep,session_key_byte);
                                        map.put("state","设备激活"+state1);
                                        break;
                                    case "activation_nfc":
                                        String state= writeInStateX202("activation",isoDep,session_key_byte);
                                        map.put("state","设备激活"+state);
                                        break;
                                    case "locking_202":
                                        // locking_202 and locking_nfc also run the same code; any
                                        // target other than "activation" writes the locked value.
                                        String state2= writeInStateX202("locking",isoDep,session_key_byte);
                                        map.put("state","设备锁闭"+state2);
                                        break;
                                    case "locking_nfc":
                                        String state3= writeInStateX202("locking",isoDep,session_key_byte);
                                        map.put("state","设备锁闭"+state3);
                                        break;

                                    case "state_202":
                                        // Passing "state_202" makes readingPosition read the page
                                        // state; the NFC state is read only when that page byte is
                                        // 0.
                                        String label_state202 = labelStateX202(type,isoDep, session_key_byte);
                                        map.put("state","设备"+label_state202);
                                        break;
                                    case "state_nfc":
                                        String label_state = labelStateNFC(type, isoDep , session_key_byte);
                                        map.put("state","设备"+label_state);
                                        break;
                                    case "温度":
                                        //测温时间
                                        map.put("label_time",readingTemeratureTime(isoDep,session_key_byte));
                                        HashMap<String, Object>  mapData_1 = readingTemperatureSingle(isoDep,session_key_byte,type);
                                        if(mapData_1.get("label_id")!=null){
                                            map.put("label_id",mapData_1.get("label_id"));
                                        }
                                        if(mapData_1.get("label_list")!=null){
                                            map.put("label_list",mapData_1.get("label_list"));
                                        }

                                        break;
                                    case "id":
                                        HashMap<String, Object>  mapData_2 = readingTemperatureSingle(isoDep,session_key_byte,type);
                                        if(mapData_2.get("label_id")!=null){
                                            map.put("label_id",mapData_2.get("label_id"));
                                        }
                                        break;
                                    case "tem_config":
                                        //读取文件
                                        map.put("config", readingTagContent(isoDep,session_key_byte));
                                        //测温时间
                                        map.put("label_time",readingTemeratureTime(isoDep,session_key_byte));
                                        //tem
                                        HashMap<String, Object>  mapData = readingTemperatureSingle(isoDep,session_key_byte,type);
                                        // Only label_id and label_list are copied from mapData for
                                        // this type, even though mapData may hold other entries.
                                        LogUtils.e("label_info_04",mapData.toString());
                                        if(mapData.get("label_id")!=null){
                                            map.put("label_id",mapData.get("label_id"));
                                        }
                                        if(mapData.get("label_list")!=null){
                                            map.put("label_list",mapData.get("label_list"));
                                        }
                                        break;
                                    case "testing":
                                        //测温时间
                                        map.put("label_time",readingTemeratureTime(isoDep,session_key_byte));
                                        //tem
                                        HashMap<String, Object>  mapDataTesting= readingTemperatureSingle(isoDep,session_key_byte,type);
                                        if(mapDataTesting.get("label_id")!=null){
                                            map.put("label_id",mapDataTesting.get("label_id"));
                                        }
                                        if(mapDataTesting.get("label_list")!=null){
                                            map.put("label_list",mapDataTesting.get("label_list"));
                                        }
                                        // Only the "testing" read fills label_calibration, so this
                                        // entry appears for no other type.
                                        if(mapDataTesting.get("label_calibration")!=null){
                                            map.put("label_calibration",mapDataTesting.get("label_calibration"));
                                        }
                                        break;
                                    case "cos-c0":
                                        //温度条数
                                        isoDep.transceive(TransformationArrayList.cf_a);
                                        int number = NFCB0Read.readTemperatureNumberC0(isoDep,session_key_byte);
                                        //温度
                                        isoDep.transceive(TransformationArrayList.data_a);
                                        map.put("cos-c0",NFCB0Read.readingTemeratureList(isoDep,session_key_byte,number));
                                        break;
                                    case "cos-c0-64":
                                        //测温间隔、温度条数
                                        isoDep.transceive(TransformationArrayList.cf_a);
                                        map.put("label_time",NFCB0Read.readingTemeratureTimeC0(isoDep,session_key_byte));
                                        // Interval and count are both read while cf_a is still
                                        // selected, in that order, before switching to data_a.
                                        int page = NFCB0Read.readTemperatureNumberC0(isoDep,session_key_byte);
                                        //标签信息与温度
                                        isoDep.transceive(TransformationArrayList.data_a);
                                        map.putAll(NFCB0Read.readingTemeratureArrayC0(isoDep,session_key_byte,page));
                                        break;
                                    default:
                                        break;

                                }
                            }
                        }

                    } else {
                        Log.e("one", "文件选择失败");
                    }
                }



            } catch (Exception e) {
                // Any failure, including an index error on a short response, is printed here, and
                // the map returns whatever entries were added before it.
                e.printStackTrace();
            } finally {
                // The connection is closed on every path once it has been created, after success
                // or failure.
                isoDep.close();
            }
        } else {
            Log.e("config", "tag为空");
        }
        return map;
    }

    /**
     * 读取部分文件
     * */
    private static ArrayList<Integer> readingPosition(String type,IsoDep isoDep, byte[] session_key_byte) throws Exception {
        // Returns an empty list when selecting the cf_a file fails; otherwise it returns the
        // decrypted state bytes.
        ArrayList<Integer> newData = new ArrayList<>();
        //读取部分文件
        ArrayList<Integer> cf_a_b = TransformationByte.byte2Ten(isoDep.transceive(TransformationArrayList.cf_a));
        boolean cf1 = cf_a_b.get(0) == 144;
        boolean cf2 = cf_a_b.get(1) == 0;
        if (cf1 & cf2) {

            byte[] prepareData = new byte[0];
            ArrayList<Integer> datas = new ArrayList<>();
            // type must be "state_nfc" or "state_202"; those cases pick which state record is
            // read.
            switch (type){
                case "state_nfc":
                    prepareData= (isoDep.transceive(TransformationArrayList.nfc_state));
                    datas=TransformationByte.byte2Ten(prepareData);
                    break;
                case "state_202":
                    prepareData= (isoDep.transceive(TransformationArrayList.page_state));
                    datas=TransformationByte.byte2Ten(prepareData);

                    break;

            }
            // The trailing 90 00 status word is stripped only when present; a failing response
            // adds no data, so an empty buffer is decrypted.
            if( datas.get(datas.size()-1).equals(0)&&datas.get(datas.size()-2).equals(144)){
                for(int i =0;i<datas.size()-2;i++){
                    newData.add(datas.get(i));
                }
            }
            byte[] encode = Utils3DES.ees3DecodeECB(session_key_byte, TransformationByte.int2HexByte(newData));
            //清空集合
            newData.clear();
            // The result is indexed directly by the callers: labelStateNFC reads byte 0,
            // labelStateX202 and dataReplace read byte 12.
            return TransformationByte.byte2Ten(encode);
        }
        return newData;
    }

    /**
     * 判断标签 标签当前状态 X202
     * */
    private static String labelStateX202(String type, IsoDep isoDep, byte[] session_key_byte) throws Exception {
        // A short-circuit check: the card is asked for the NFC state only when byte 12 of the page
        // state is 0.
        ArrayList<Integer> newData = readingPosition(type,isoDep,session_key_byte);
        // The label counts as locked only when both the page byte is 0 and the NFC state reads
        // locked; every other combination reports activated.
        if(newData.get(12)==0&&labelStateNFC("state_nfc",isoDep,session_key_byte).equals("已锁闭")){
            return  "已锁闭";
        }else {
            return "已激活";
        }
    }

    /**
     * 判断标签 标签当前状态 NFC
     * */
    private static String labelStateNFC(String type, IsoDep isoDep, byte[] session_key_byte) throws Exception {

        ArrayList<Integer> newData = readingPosition(type,isoDep,session_key_byte);
        Log.e("状态",newData.toString());
        // Bit 3 of the first decrypted byte decides the state; 0x08 gives (8 >> 3) & 1 = 1, so
        // activated, while 0x07 gives 0, so locked.
        if(isOne(newData.get(0),3)){
            return  "已激活";
        }else {
            return "已锁闭";
        }

    }


    /**
     * 激活标签的时候  先读取位置值
     * */
    private static String writeInStateX202(String aims,IsoDep isoDep, byte[] session_key_byte) throws Exception {
        // Stays "失败" unless both the page write and the NFC state write succeed.
        String result= "失败";

        // Always reads the "state_202" page state, whatever aims is, so the bytes not being
        // changed are written back as they were.
        byte[]  readData =  TransformationByte.int2HexByte(readingPosition("state_202",isoDep,session_key_byte));
        //替换的数据
        byte[] replaceData  = dataReplace(aims,readData);
        //加密
        byte[]  lockingData = Utils3DES.des3EncodeECB(session_key_byte,replaceData);
        // The command is the write_in_page prefix followed by the modified page state encrypted
        // with the session key.
        byte[] stateCodeX202 = TransformationByte.concat(TransformationArrayList.write_in_page, lockingData);

        ArrayList<String> pageCode = TransformationByte.byte2String(isoDep.transceive(stateCodeX202));

        // byte2String gives hex text, so success is checked as the strings "90" and "00" at the
        // start of the response.
        boolean page_ = pageCode.get(0).equals("90");
        boolean page_1 = pageCode.get(1).equals("00");
        if(page_&page_1){
            //表示成功
            Log.e("page写结果",pageCode.toString());
            // The NFC state is written only after the page write succeeds; writeInStateNFC returns
            // "" when its file select fails, which also counts as failure here.
            String nfc = writeInStateNFC(aims,isoDep,session_key_byte);
            if(nfc.equals("成功")){
                result =  "成功";
            }

        }


        return result;
    }

    /**
     * 替换数据
     * */
    public static byte[] dataReplace(String aims, byte[] readData) {
        // Only byte 12 changes: "activation" sets it to 1 and any other aims sets it to 0, so
        // readData must hold at least 13 bytes.
        if(aims.equals("activation")){
            ArrayList<Integer> newData = TransformationByte.byte2Ten(readData);
            newData.set(12,1);
            Log.e("新的数据为：",newData.toString());
            //通过int【】 得到替换后的数据
            return (TransformationByte.int2HexByte(newData));
        }else {
            ArrayList<Integer> newData = TransformationByte.byte2Ten(readData);
            //替换的值为
            newData.set(12,0);
            Log.e("新的数据为：",newData.toString());
            //通过int【】 得到替换后的数据
            return (TransformationByte.int2HexByte(newData));
        }

    }

    /**
     * 判断第几位是否为1
     * */
    static boolean isOne(int num, int index) {
        // Tests bit index counted from the least significant bit; for example, isOne(12, 2) shifts
        // 12 (binary 1100) right by 2 to get 3, and 3 & 1 = 1, so it returns true.
        return ((num >> index) & 1) == 1;
    }

    /**
     * NFC 写入状态值
     * */
    private static String writeInStateNFC(String aims, IsoDep isoDep, byte[] session_key_byte) throws Exception {

        // Returns "" when the cf_a select fails, "成功" when the card answers 90 00 and "失败"
        // otherwise.
        String result= "失败";
        ArrayList<Integer> cf_a_b = TransformationByte.byte2Ten(isoDep.transceive(TransformationArrayList.cf_a));
        boolean cf1 = cf_a_b.get(0) == 144;
        boolean cf2 = cf_a_b.get(1) == 0;
        if (cf1 & cf2) {
            byte[] toChooseStateCode;
            //对数据进行加密
            byte[] lockingData,activationData;
            // "activation" encrypts the fixed nfc_activation bytes; any other aims encrypts
            // nfc_locking, and both are sent after the write_in_nfc prefix.
            if(aims.equals("activation")){
                activationData = Utils3DES.des3EncodeECB(session_key_byte,TransformationArrayList.nfc_activation);
                toChooseStateCode = TransformationByte.concat(TransformationArrayList.write_in_nfc,activationData);

            }else {
                lockingData = Utils3DES.des3EncodeECB(session_key_byte,TransformationArrayList.nfc_locking);
                //锁闭state
                toChooseStateCode = TransformationByte.concat(TransformationArrayList.write_in_nfc, lockingData);

            }

            //对定位标签进行选择
            ArrayList<Integer> writeResult = TransformationByte.byte2Ten(isoDep.transceive(toChooseStateCode));
            // The response is expected to start with the status word 90 00.
            boolean fag1 = writeResult.get(0).intValue() == 144;
            boolean fag2 = writeResult.get(1).intValue() == 0;
            if (fag1 & fag2) {
                result= "成功";
            }else{
                result= "失败";
            }

        }else{
            result= "";
        }
        return result;
    }

    /**
     * 读取nfc 标签字段 文件全部数据
     * */
    private static String readingTagContent(IsoDep isoDep, byte[] session_key_byte) throws Exception {
        byte[] multiChoose;
        byte[] response ;
        ArrayList<Integer> repeat;
        //读取全部文件
        String address_code = "C0A4";
        byte[]  address_data = {(byte) 0xF0};
        //多分区读取文件
        ArrayList<Integer> bt = TransformationByte.byte2Ten(isoDep.transceive(TransformationArrayList.cf_a));
        boolean btf1 = bt.get(0) == 144;
        boolean btf2 = bt.get(1) == 0;
        if (btf1 & btf2) {
            //读取文件
            ArrayList<Integer> notNewData = new ArrayList<>();
            // Reads 17 blocks of up to 240 bytes, at most 4080 bytes in total; a block whose
            // response does not end in 90 00 is skipped entirely, so the data after it moves
            // forward.
            for(int i=0;i<17;i++){
                int read_page_before = Integer.valueOf(address_code, 16);
                read_page_before +=i*240;
                ArrayList<Integer> read_page_before_arr = new ArrayList<>();
                // The offset is sent as two bytes, high then low; for i = 1 the offset is 0xC0A4 +
                // 240 = 49556, giving 193 and 148, that is C1 94.
                read_page_before_arr.add(read_page_before/256);
                read_page_before_arr.add(read_page_before%256);
                byte[]  read_page_arr = TransformationByte.int2HexByte(read_page_before_arr);

                multiChoose = TransformationByte.concat(TransformationArrayList.read_prefix_01,read_page_arr, address_data);
                //读取页标签
                response =isoDep.transceive(multiChoose);
                repeat = TransformationByte.byte2Ten(response);
                if( repeat.get(repeat.size()-1).equals(0)&&repeat.get(repeat.size()-2).equals(144)){
                    for(int j =0;j<repeat.size()-2;j++){
                        notNewData.add(repeat.get(j));
                    }
                }
            }


            //解密
            byte[] encode_Bytes = Utils3DES.ees3DecodeECB(session_key_byte, TransformationByte.int2HexByte(notNewData));
            ArrayList<Integer> encode = TransformationByte.byte2Ten(encode_Bytes);
            ArrayList<Integer> temp_2 = new ArrayList<>();
            // The decrypted text ends at the first 0xFF byte; if none is present, all decrypted
            // bytes are kept.
            for(int i = 0; i < encode.size() && encode.get(i) != 0xFF; i++){
                temp_2.add(encode.get(i));
            }
            byte[] encode_data = TransformationByte.int2HexByte(temp_2);
            // The bytes become a string using the platform default charset.
            String encode_content = new String(encode_data);
            //转成字符串
            LogUtils.e("解析数据",TransformationByte.byte2String(encode_data).toString());
            return encode_content;
        }else{
            Log.e("config", "文件扇区读取失败！");
        }
        // An empty string signals that the cf_a file select failed.
        return "";
    }

    /**
     * 读取测温时间
     * */
    public static int readingTemeratureTime(IsoDep isoDep, byte[] session_key_byte) throws Exception {
        // Stays 0 when the cf_a select fails.
        int minutesLong = 0;
        //测温时间
        ArrayList<Integer> cf_a_b = TransformationByte.byte2Ten(isoDep.transceive(TransformationArrayList.cf_a));
        ArrayList<Integer> newData = new ArrayList<>();
        boolean cf1 = cf_a_b.get(0) == 144;
        boolean cf2 = cf_a_b.get(1) == 0;
        if (cf1 & cf2) {
            ArrayList<Integer> dataCode_1 = TransformationByte.byte2Ten(isoDep.transceive(TransformationArrayList.cf_b));
            // The status word is stripped only if present; without it nothing is added and an
            // empty buffer is decrypted.
            if( dataCode_1.get(dataCode_1.size()-1).equals(0)&&dataCode_1.get(dataCode_1.size()-2).equals(144)){
                for(int i =0;i<dataCode_1.size()-2;i++){
                    newData.add(dataCode_1.get(i));
                }
            }
            byte[] encode_Bytes = Utils3DES.ees3DecodeECB(session_key_byte, TransformationByte.int2HexByte(newData));
            ArrayList<Integer> encode = TransformationByte.byte2Ten(encode_Bytes);
            byte[] encode_data = TransformationByte.int2HexByte(encode);
            ArrayList<String> hex_arr = TransformationByte.byte2String(encode_data);
            //转成时间
            int test_time = Integer.parseInt(TransformationByte.hex2Decimal(hex_arr.get(0)+hex_arr.get(1)));
            // The raw count is scaled by 0.9375 and truncated toward zero, so 64 becomes 60.
            minutesLong = (int)(test_time * 0.9375);


        }
        return minutesLong;
    }


    /**
     * 读取每个标签的当前id、温度
     * */
    public static HashMap<String,Object> readingTemperatureSingle(IsoDep isoDep, byte[] session_key_byte, String type) throws Exception {
        // The keys that get filled depend on type; a type not listed below leaves the map empty.
        HashMap<String ,Object > map = new HashMap<>();
        byte[] multiChoose;
        byte[] response ;
        byte[]  address_data = {(byte) 0xF0};
        //读取温度
        ArrayList<Integer> bt = TransformationByte.byte2Ten(isoDep.transceive(TransformationArrayList.data_a));
        boolean btf1 = bt.get(0) == 144;
        boolean btf2 = bt.get(1) == 0;
        if (btf1 & btf2) {
            //读取文件
            ArrayList<Integer> notNewData = new ArrayList<>();
            long count = 0;
            // 4031 % 240 is 191, which is greater than 0, so count is 4031 / 240 + 1 = 17 blocks,
            // enough to cover 4031 bytes.
            long count1 = 4031%240;
            if(count1>0){
                count = 4031/240+1;
            }else {
                count = 4031/240;
            }
            //分段读取，每次240字节
            for(int i=0;i<count;i++){
                // Offsets start at 0 and step by 240; i = 2 gives 480, which is sent as 1 and 224.
                int read_page_before = Integer.valueOf("0000", 16);
                read_page_before +=i*240;
                ArrayList<Integer> read_page_before_arr = new ArrayList<>();
                read_page_before_arr.add(read_page_before/256);
                read_page_before_arr.add(read_page_before%256);
                byte[]  read_page_arr = TransformationByte.int2HexByte(read_page_before_arr);
                multiChoose = TransformationByte.concat(TransformationArrayList.read_prefix_01,read_page_arr, address_data);
                //读取页标签
                response =isoDep.transceive(multiChoose);
                ArrayList<Integer> repeat = TransformationByte.byte2Ten(response);
                // Blocks without a trailing 90 00 are dropped, which shifts every later byte and
                // changes the fixed offsets used by the parsers.
                if( repeat.get(repeat.size()-1).equals(0)&&repeat.get(repeat.size()-2).equals(144)){
                    for(int j =0;j<repeat.size()-2;j++){
                        notNewData.add(repeat.get(j));
                    }
                }
            }
            //解密
            byte[] encode_Bytes = Utils3DES.ees3DecodeECB(session_key_byte, TransformationByte.int2HexByte(notNewData));
            ArrayList<Integer> encode = TransformationByte.byte2Ten(encode_Bytes);
            //转成字符串
            ArrayList<String> encodeStr = TransformationByte.byte2String(TransformationByte.int2HexByte(encode));

            switch (type){
                // "id" only extracts the label ID; the other cases also decode temperatures, and
                // "testing" adds the calibration values.
                case "id":
                    map.put("label_id",getLabelIDList(encodeStr));
                    break;
                case "温度":
                    ArrayList<String> label_list = getTemperatureInfo(encodeStr);
                    map.put("label_id",getLabelIDList(encodeStr));
                    map.put("label_list",label_list);
                    break;
                case "testing":
                    ArrayList<String> label_list2 = getTemperatureInfo(encodeStr);
                    ArrayList<String> label_calibration = getCalibrationInfo(encodeStr);
                    map.put("label_id",getLabelIDList(encodeStr));
                    map.put("label_list",label_list2);
                    map.put("label_calibration",label_calibration);
                    break;
                case "tem_config":
                    ArrayList<String> label_list3 = getTemperatureInfo(encodeStr);
                    map.put("label_id",getLabelIDList(encodeStr));
                    map.put("label_list",label_list3);
                    break;

            }

        }else{
            Log.e("data", "文件扇区读取失败！");
        }
        return map;
    }

    /**
     * 获取labelid
     * */
    public static String getLabelIDList(ArrayList<String> encodeStr){
        StringBuilder str = new StringBuilder();
        // Joins the hex strings for bytes 12 to 37, which is 26 entries, so the list must hold at
        // least 38.
        for (int i=12;i<38;i++) {
            str.append(encodeStr.get(i));
        }
        return str.toString();
    }

    public static  ArrayList<String> getTemperatureInfo( ArrayList<String> encodeStr){
        ArrayList<String> temperatureList = new ArrayList<>();

        //数据条数
        List<String> adc_1_7 =encodeStr.subList(63, 67);
        //校准后的数据
        List<String> transfromation_1_1 = encodeStr.subList(67, 70);
        Log.e("温度校准01：",transfromation_1_1.toString());
        List<String> transfromation_1_2 = encodeStr.subList(70, 73);
        Log.e("温度校准02：",transfromation_1_2.toString());
        List<String> transfromation_1_3 = encodeStr.subList(73, 76);
        Log.e("温度校准03：",transfromation_1_3.toString());
        List<String> tempData = encodeStr.subList(78, encodeStr.size()-1);
        // str_0 is used as a string of binary digits, 11 per sample.
        String str_0 = string2string(tempData);

        //adc的值
        ArrayList<String> list_7 = new ArrayList<>();
        for(int i=0;i<adc_1_7.size();i++){
            list_7.add(adc_1_7.get(i));
        }
        int adc_7 = TransformationByte.hex2Decimal(list_7);

        //转换温度及ADC
        ArrayList<CalibrationBean> calibrationBean1 = getCalibration(transfromation_1_1);
        Log.e("calibrationBean01",calibrationBean1.toString());
        // adc1 and adc3 are parsed from the first and third points.
        int adc1 =Integer.parseInt(calibrationBean1.get(0).getAdc());
        ArrayList<CalibrationBean> calibrationBean2 = getCalibration(transfromation_1_2);
        Log.e("calibrationBean02",calibrationBean2.toString());
        ArrayList<CalibrationBean> calibrationBean3 = getCalibration(transfromation_1_3);
        Log.e("calibrationBean03",calibrationBean3.toString());

        int adc3 =Integer.parseInt(calibrationBean3.get(0).getAdc());
        float k_1 = 0;
        float b_1 = 0;
        float k_2 = 0;
        float b_2 = 0;
        /*------------------找到k,b的值---------------------------*/
        //k1=(adc3-adc2)/(tem3-tem2)
        DecimalFormat df = new DecimalFormat("0.00");
        // The upper line runs through points 2 and 3. For example, point 2 with Tran 250.0 and ADC
        // 1500 and point 3 with Tran 300.0 and ADC 1700 give k_1 = 200 / 50 = 4.00.
        k_1 = (Float.parseFloat(calibrationBean3.get(0).getAdc())-Float.parseFloat(calibrationBean2.get(0).getAdc()))/(Float.parseFloat(calibrationBean3.get(0).getTran())-Float.parseFloat(calibrationBean2.get(0).getTran()));
        // Each slope and offset is rounded to two decimals through DecimalFormat before it is
        // used.
        k_1 = Float.parseFloat(df.format(k_1));
        //b1=adc2-tem2*k1
        b_1 = Float.parseFloat(calibrationBean2.get(0).getAdc()) - Float.parseFloat(calibrationBean2.get(0).getTran())*k_1;
        b_1 = Float.parseFloat(df.format(b_1));

        //k2=(adc2-adc1)/(tem2-tem1)
        k_2 = (Float.parseFloat(calibrationBean2.get(0).getAdc())-Float.parseFloat(calibrationBean1.get(0).getAdc()))/(Float.parseFloat(calibrationBean2.get(0).getTran())-Float.parseFloat(calibrationBean1.get(0).getTran()));
        k_2 = Float.parseFloat(df.format(k_2));

        //b2=adc2-tem2*k2
        b_2 = Float.parseFloat(calibrationBean2.get(0).getAdc())-Float.parseFloat(calibrationBean2.get(0).getTran())*k_2;
        b_2 = Float.parseFloat(df.format(b_2));


        ArrayList<HashMap<String, String>> data_arr = new ArrayList<>();
        // Reads at most adc_7 samples, stopping early when the next 11-bit slice would run past
        // the end of the bit string.
        for(int i =0;i<adc_7;i++){
            //每条数据占11位
            int end = i*11+11;
            if(end > str_0.length()){
                break;
            }
            String data = str_0.substring(i*11,end);
            int num=Integer.parseInt(data,2);
            // A sample above point 2's ADC uses the upper line: with the example, 1600 gives (1600
            // - 500) / 4 / 10 = 27.50. Samples at or below it use the lower line.
            if(num>Integer.parseInt(calibrationBean2.get(0).getAdc())){
                HashMap<String, String> map = new HashMap<>();
                map.put("ADC",String.valueOf(num));
                //计算温度
                String tem0 =df.format((num-b_1)/k_1/10);
                temperatureList.add(tem0);
                map.put("TEM",tem0);
                data_arr.add(map);
            }else{
                String tem2 =df.format((num-b_2)/k_2/10);
                temperatureList.add(tem2);
                HashMap<String, String> map = new HashMap<>();
                map.put("ADC",String.valueOf(num));
                map.put("TEM",tem2);
                data_arr.add(map);
            }
        }
        // data_arr pairs each ADC value with its temperature; it is only logged, and just the
        // temperature strings are returned.
        Log.e("温度和ADC",data_arr.toString());
        return temperatureList;
    }
    /**
     * Returns six strings, the transformation value and ADC for points 1, 2 and 3 in that order,
     * using the same byte offsets as getTemperatureInfo.
     */
    public static  ArrayList<String> getCalibrationInfo(ArrayList<String> encodeStr){
        ArrayList<String>  list = new ArrayList<>();
        //校准后的数据
        List<String> transfromation_1_1 = encodeStr.subList(67, 70);
        List<String> transfromation_1_2 = encodeStr.subList(70, 73);
        List<String> transfromation_1_3 = encodeStr.subList(73, 76);
        List<String> tempData = encodeStr.subList(78, encodeStr.size()-1);
        string2string(tempData);

        //转换温度及ADC
        ArrayList<CalibrationBean> calibrationBean1 = getCalibration(transfromation_1_1);
        Log.e("calibrationBean01",calibrationBean1.toString());
        ArrayList<CalibrationBean> calibrationBean2 = getCalibration(transfromation_1_2);
        Log.e("calibrationBean02",calibrationBean2.toString());
        ArrayList<CalibrationBean> calibrationBean3 = getCalibration(transfromation_1_3);
        Log.e("calibrationBean03",calibrationBean3.toString());


        list.add(calibrationBean1.get(0).getTransformation());
        list.add(calibrationBean1.get(0).getAdc());

        list.add(calibrationBean2.get(0).getTransformation());
        list.add(calibrationBean2.get(0).getAdc());

        list.add(calibrationBean3.get(0).getTransformation());
        list.add(calibrationBean3.get(0).getAdc());


        return list;
    }



    /**
     * 转换传感器的数值
     * */
    public static ArrayList<CalibrationBean> getCalibration(List<String> calibrationData){
        // The list always holds exactly one bean.
        ArrayList<CalibrationBean> list = new ArrayList<>();
        String data_16 ="";
        for (int i = 0; i < calibrationData.size(); i++) {
            data_16+=calibrationData.get(i);
        }
        //读传感器的tran,和 ad
        String transfromation_01 =setTemperature(data_16.substring(0, 3));
        //读到的ADC值
        String data_2 = TransformationByte.hex2Decimal(data_16.substring(3));

        CalibrationBean bean = new CalibrationBean();
        bean.setTransformation(transfromation_01);
        bean.setAdc(data_2);
        // Tran is the temperature scaled by 10; for example, 29.8 becomes "298.0", which is the
        // scale the line fitting uses.
        bean.setTran(String.valueOf(Float.parseFloat(transfromation_01)*10));
        list.add(bean);
        return list;
    }

    /**
     * 转换传感器的数值
     * */
    public static String setTemperature(String s){
        // The first two hex digits move to the end before decoding; "2A1" becomes "12A", which is
        // 298, and that is formatted as "29.8".
        String l = s.substring(0, 2);
        s = s.substring(2) + l;
        int t=Integer.parseInt(TransformationByte.hex2Decimal(s));
        float data = t /10.0f;
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(data);

    }
    /**
     * 转换传感器的数值
     * */
    public static  String string2string(List<String> calibrationData){
        String data_16 ="";
        for (int i = 0; i < calibrationData.size(); i++) {
            data_16+=calibrationData.get(i);
        }
        // The joined hex text is passed to hexString2binaryString, whose output getTemperatureInfo
        // slices into 11-character samples.
        return  TransformationByte.hexString2binaryString(data_16);
    }


    /**
     * 读取温度数据条数
     * */
    public static long  getTemperatureNumber(IsoDep isoDep, byte[] session_key_byte) throws Exception {

        // Sends this fixed command directly and does not select a file first.
        byte[] getContentBefore =new byte[]{(byte)0xA2, (byte)0xB0, (byte)0x00, (byte)0x00, (byte)0xf4};
        ArrayList<Integer> newData = new ArrayList<>();
        //读取文件
        ArrayList<Integer> one_b2 = TransformationByte.byte2Ten(isoDep.transceive(getContentBefore));
        // The trailing 90 00 status word is stripped only when present.
        if( one_b2.get(one_b2.size()-1).equals(0)&&one_b2.get(one_b2.size()-2).equals(144)){
            for(int q =0;q<one_b2.size()-2;q++){
                newData.add(one_b2.get(q));
            }
        }
        byte[] encode_Bytes = Utils3DES.ees3DecodeECB(session_key_byte, TransformationByte.int2HexByte(newData));
        //截取数据
        List<String> encodeStr = TransformationByte.byte2String(encode_Bytes);
        // Bytes 63 to 66 hold the count, the same offset getTemperatureInfo uses; the hex strings
        // are joined and parsed base 16, so "00000064" gives 100.
        List<String> arr_new =encodeStr.subList(63,67);
        String abcd2="";
        for(int i=0;i<arr_new.size();i++){
            abcd2+=arr_new.get(i);
        }
        return Long.parseLong(abcd2, 16);
    }



    /**
     * 读取NFC标签ID
     *
     * @param intent
     * @return
     */
    public static String readNFCId(Intent intent) throws UnsupportedEncodingException {
        // Needs the intent to carry a Tag in EXTRA_TAG.
        Tag detectedTag=intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        byte[] bytes=detectedTag.getId();
        String str=ByteArrayToHexString(bytes);
        return str;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; {0x04, 0xA1} gives "04A1".
     */
    private static String ByteArrayToHexString(byte[] inarray) {
        int i, j, in;
        String[] hex = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A",
                "B", "C", "D", "E", "F" };
        String out = "";

        for (j = 0; j < inarray.length; ++j) {
            in = inarray[j] & 0xff;
            i = (in >> 4) & 0x0f;
            out += hex[i];
            i = in & 0x0f;
            out += hex[i];
        }
        return out;
    }

    public static String parseTextRecord(NdefRecord record) {
        // Returns null unless the record is a well-known type with the text RTD.
        if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }
        if (!Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        try {
            byte[] payload = record.getPayload();

            StringBuffer bu = new StringBuffer(payload.length);

            // The whole payload is hex-encoded, including the status byte and language code;
            // payload 02 65 6E gives "02656E". A single-digit value is padded with a leading 0.
            for (int i = 0; i < payload.length; i++) {
                String s1 = Integer.toHexString(payload[i] & 0xff);
                if (s1.length() < 2) bu.append(0);
                bu.append(s1.toUpperCase());
            }

            return bu.toString();

        } catch (Exception e) {
            // Any failure is rethrown as an IllegalArgumentException with no message; readNfcTag
            // swallows it and returns null.
            throw new IllegalArgumentException();
        }
    }
}
