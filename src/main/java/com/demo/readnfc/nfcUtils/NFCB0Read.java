/*
 * Static helpers that read a tag's file memory over IsoDep and turn the bytes into text, a
 * sampling interval, header fields or temperature lists. Most readers send a read command built as
 * read_prefix_01 or read_prefix_02, then a two-byte address, then a length of 0xF0 (240). Each
 * packet is kept only if its response ends in the ISO 7816 status word 90 00, and those two bytes
 * are dropped. The collected bytes go through Utils3DES.ees3DecodeECB with the caller's KEY
 * (readingTemeratureList skips this step) and are then sliced by fixed element offsets. The class
 * keeps no fields. Any state lives in locals, so callers only need to give a connected IsoDep and,
 * where a reader sends a selection command (cf_a or data_a) first, continue only after it returns
 * 90 00.
 */
package com.demo.readnfc.nfcUtils;

import android.nfc.tech.IsoDep;
import android.util.Log;

import com.demo.readnfc.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:读取NFC标签的接口（测试校准）
 */
public class NFCB0Read {


    /**
     * 读取B0 、B1、b2等文件卡内所有  文件并以字符串的形式进行返回
     * @param tech
     * @param KEY
     * @param readingType
     * @return
     * @throws Exception
     */
    public static String readingTagContent(IsoDep tech,byte[] KEY, String readingType) throws Exception {
        // An unrecognised readingType leaves size and address at 0, so no packets are read and the
        // method decrypts an empty list.
        String thisResult = "";
        int mCaseDataSize = 0;
        int mADD = 0;
        switch (readingType) {
            case "cos-b2-1":
                mCaseDataSize = 3928;
                mADD = 49316;
                break;
            case "cos-b2-2":
                mCaseDataSize = 8192;
                mADD = 32768;
                break;
            case "coseb0": //温度配置
                mCaseDataSize = 12288;
                mADD = 49316;
                break;
            case "coseb1":
                mCaseDataSize = 4021;
                mADD = 49316;
                break;
        }



        // The single byte 0xF0 is appended to every read command as its length, so each packet
        // asks for 240 bytes.
        byte[] block_length = new byte[]{(byte) 0xF0};// 最大分包的字节 ： f0 = 240
        ArrayList<Integer> cf_1 = TransformationByte.byte2Ten(tech.transceive(TransformationArrayList.cf_a));   //读取寻卡指令
        // The non-short-circuit & always evaluates both get calls, so a response shorter than two
        // values throws IndexOutOfBoundsException instead of returning false.
        boolean aBoolean = (cf_1.get(0) == 0x90) & (cf_1.get(1) == 0x00);
        if (aBoolean) {
            // The packet count is size divided by 240, rounded up. For "cos-b2-1", 3928 = 16*240 +
            // 88 gives 17 packets at addresses 49316, 49556 and so on up to 53156. Every command
            // still asks for 240 bytes, so whatever the last packet returns is appended in full.
            ArrayList<Integer> cf_Data_List = new ArrayList<>();// 文件储存区
            // 计算数据需要分包的次数
            int time = (mCaseDataSize % 0xF0) > 0 ? mCaseDataSize / 0xF0 + 1 : mCaseDataSize / 0xF0;
            // 依次读取分包数据
            for (int i = 0; i < time; i++) {
                // 计算地址偏移量
                int add = i * 0xF0 + mADD;
                // The address is split into a high byte (add / 256) and a low byte (add % 256).
                // For example, 49556 gives 193 and 148, since 193*256 + 148 = 49556.
                ArrayList<Integer> add_List = new ArrayList<>();
                add_List.add(add / 256);
                add_List.add(add % 256);
                byte[] ADD = TransformationByte.int2HexByte(add_List);

                // 拼接读取地址转换为的byte，读取指令拼接地址读取指令
                byte[] thisRead = TransformationByte.concat(TransformationArrayList.read_prefix_01, ADD, block_length);
                // A packet whose last two values are not 0x90, 0x00 is skipped and adds nothing,
                // so the remaining packets are joined without a gap.
                ArrayList<Integer> aTime = TransformationByte.byte2Ten(tech.transceive(thisRead));
                // 判断最后两字节，不是0x90 0x00的话代表数据异常
                if (aTime.get(aTime.size() - 1).equals(0x00) && aTime.get(aTime.size() - 2).equals(0x90)) {
                    // 分包成功，保存数据（数据末尾包含两位编码如9000）
                    for (int j = 0; j < aTime.size() - 2; j++) {
                        // The loop runs to size - 2 so the trailing status word is never stored as
                        // data.
                        cf_Data_List.add(aTime.get(j));
                    }
                }
            }
            // 将读取到的byte数组解密转换为完整的字符信息
            ArrayList<Integer> aaList = TransformationByte.byte2Ten(Utils3DES.ees3DecodeECB(KEY,  TransformationByte.int2HexByte(cf_Data_List)));
            // 数据处理：截取到第一个255为止
            ArrayList<Integer> integers = new ArrayList<>();
            // The scan copies decrypted values up to the first 255 (0xFF) and drops it and
            // everything after it. With no 255 all values are kept, and with 255 first the result
            // is an empty string.
            for (int j = 0; j < aaList.size(); j++) {
                if (aaList.get(j) != 255) integers.add(aaList.get(j));
                else break;
            }
            // 处理数据并返回
            byte[] bytes = TransformationByte.int2HexByte(integers);
            // Only "coseb0" is decoded with the platform default charset and logged as hex
            // strings. Every other type is decoded as UTF-8 below.
            if (readingType.equals("coseb0")){//温度配置
                thisResult = new String(bytes);
                LogUtils.e("解析数据", TransformationByte.byte2String(bytes).toString());

            }else {
                thisResult = new String(bytes,"utf-8");
                LogUtils.e("最总结果", thisResult);
            }
        } else {
            // When the selection response is not 90 00, no reads are sent and the method returns
            // the empty string it started with.
            Log.e("config", "文件扇区读取失败！");
        }
        return thisResult;
    }


    /**
     * 获取测温间隔时间
     *
     * @param tag
     * @param KEY
     * @return
     */
    public static int readingTemeratureTime(IsoDep tag, byte[] KEY) throws Exception {
        // cf_a must come back as 90 00 before cf_b is sent. If it does not, the method returns 0
        // without sending cf_b.
        byte[] cf_a = TransformationArrayList.cf_a;//读取寻卡指令
        byte[] cf_b = TransformationArrayList.cf_b;//读取配置文件指令
        ArrayList<Integer> cf_1 = TransformationByte.byte2Ten(tag.transceive(cf_a));
        //判断数据
        boolean aBoolean = (cf_1.get(0) == 0x90) & (cf_1.get(1) == 0x00);
        int readTime = 0;
        if (aBoolean) {
            // The configuration comes from one cf_b exchange. If its status is not 90 00,
            // cf_Data_List stays empty and that empty list is what gets decrypted.
            ArrayList<Integer> cf_2_Date_List = TransformationByte.byte2Ten(tag.transceive(cf_b));
            //数据验证9000
            ArrayList<Integer> cf_Data_List = new ArrayList<>();
            boolean thanDataLength = (cf_2_Date_List.get(cf_2_Date_List.size() - 1) == 0x00) && (cf_2_Date_List.get(cf_2_Date_List.size() - 2) == 0x90);
            if (thanDataLength) {
                for (int j = 0; j < cf_2_Date_List.size() - 2; j++) {
                    cf_Data_List.add(cf_2_Date_List.get(j));
                }
            }
            //数据解密
            ArrayList<String> cf_Analysis = TransformationByte.byte2String(TransformationByte.int2HexByte(TransformationByte.byte2Ten(Utils3DES.ees3DecodeECB(KEY, TransformationByte.int2HexByte(cf_Data_List)))));
            //获取自定义采集间隔
            String setPoll = cf_Analysis.get(0) + cf_Analysis.get(1);// 16位 :高位在前（大端存储）
            //转换自定义采集间隔   高位在前
            //  自定义采集间隔 分钟数 = 采集间隔（16位）  * 15/16 ; ( 1 / 64 * 60 = 15 / 16 )
            String hex2Decimal = TransformationByte.hex2Decimal(setPoll);
            // The first two decrypted elements form a big-endian 16-bit count, scaled by 15/16 and
            // truncated by the int cast. For example, "00" + "40" = 64 gives 64 * 0.9375 = 60, and
            // "00" + "0A" = 10 gives 9.375, which becomes 9.
            readTime = (int) (Integer.parseInt(hex2Decimal) * 0.9375);
        }
        return readTime;
    }


    /**
     * Single temperature tag  单温的标签
     *
     * @param tag
     * @param KEY
     * @return
     */
    public static HashMap<String, Object> readingTemperatureSingle(IsoDep tag, byte[] KEY, String readType) throws Exception {
        // The map stays empty if data_a is not answered with 90 00, or if readType matches none of
        // the four branches below.
        HashMap<String, Object> mHashMap = new HashMap<>();

        // This reader sends data_a for selection, unlike cf_a in readingTagContent and
        // readingTemeratureTime.
        byte[] dataA = TransformationArrayList.data_a;
        byte[] ff = new byte[1];
        ff[0] = (byte) 0xF0;
        ArrayList<Integer> data_1 = TransformationByte.byte2Ten(tag.transceive(dataA));
        //判断数据
        boolean aBoolean = (data_1.get(0) == 0x90) & (data_1.get(1) == 0x00);
        if (aBoolean) {
            int mADD = 0;
            // The file size is fixed here and reads start at address 0. 4031 = 16*240 + 191, so 17
            // packets are read at 0, 240 and so on up to 3840.
            int fileSize = 4031;
            ArrayList<Integer> cf_dataList = new ArrayList<>();
            int time = (fileSize % 0xF0) > 0 ? fileSize / 0xF0 + 1 : fileSize / 0xF0;
            for (int i = 0; i < time; i++) {
                int add = i * 0xF0 + mADD;
                ArrayList<Integer> add_List = new ArrayList<>();
                add_List.add(add / 256);
                add_List.add(add % 256);
                byte[] ADD = TransformationByte.int2HexByte(add_List);
                byte[] thisRead = TransformationByte.concat(TransformationArrayList.read_prefix_01, ADD, ff);
                // The full command (prefix, address, length) is logged as strings before each
                // exchange.
                String thisReadString = TransformationByte.byte2String(thisRead).toString();
                Log.e("拼接的指令",thisReadString);
                ArrayList<Integer> data3 = TransformationByte.byte2Ten(tag.transceive(thisRead));
                boolean thanDataLength = (data3.get(data3.size() - 1) == 0x00) && (data3.get(data3.size() - 2) == 0x90);
                if (thanDataLength) {
                    for (int j = 0; j < data3.size() - 2; j++) {
                        cf_dataList.add(data3.get(j));
                    }
                }
            }
            // All kept packets are decrypted together in one call, so the block boundaries of the
            // cipher follow the combined data, not the individual packets.
            ArrayList<Integer> messageData = TransformationByte.byte2Ten(Utils3DES.ees3DecodeECB(KEY, TransformationByte.int2HexByte(cf_dataList)));

            // The decrypted values become a list of strings that the helpers below index by
            // position and parse as hexadecimal.
            ArrayList<String> analysisString = TransformationByte.byte2String(TransformationByte.int2HexByte(messageData));
            //Id 归属信息
            if (readType.equals("id")) {
                // "id" returns only the identifier taken from elements 12 to 37.
                mHashMap.put("label_id", getLabelIDList(analysisString));
            } else
                if (readType.equals("温度")) {
                    // "温度" adds the converted temperature list next to the identifier.
                    ArrayList<String> temperatureData = getTemperatureInfo(analysisString);
                    mHashMap.put("label_id", getLabelIDList(analysisString));
                    mHashMap.put("label_list", temperatureData);
                } else if (readType.equals("testing")) {// 测试获取标签
                    // "testing" also adds the six calibration strings from getCalibrationInfo,
                    // read from the same decrypted list.
                    ArrayList<String> temperatureData = getTemperatureInfo(analysisString);
                    ArrayList<String> calibrationInfo = getCalibrationInfo(analysisString);
                    mHashMap.put("label_id", getLabelIDList(analysisString));
                    mHashMap.put("label_list", temperatureData);
                    mHashMap.put("label_calibration", calibrationInfo);
                } else if (readType.equals("tem_config")) {// 测试获取温度配置信息参数
                    // "tem_config" fills the same two keys as "温度".
                    ArrayList<String> temperatureData = getTemperatureInfo(analysisString);
                    mHashMap.put("label_id", getLabelIDList(analysisString));
                    mHashMap.put("label_list", temperatureData);
                }
        } else {
            Log.e("data", "文件扇区读取失败！");
        }

        return mHashMap;
    }


    /**
     * 获取标签id
     *
     * @param analysisString
     */

    public static String getLabelIDList(ArrayList<String> analysisString) {

        // Elements 12 through 37 (26 entries) are joined with no separator. The list must hold at
        // least 38 elements, or get throws IndexOutOfBoundsException.
        StringBuilder labelIdInfomationList = new StringBuilder();
        for (int i = 12; i < 38; i++) {
            labelIdInfomationList.append(analysisString.get(i));
        }
        return labelIdInfomationList.toString();

    }

    /**
     * 获取标签上的温度信息
     *
     * @param analysisString
     */
    public static ArrayList<String> getTemperatureInfo(ArrayList<String> analysisString) {
        //获取 63到67的记录数
        ArrayList<String> temerateNumbList = new ArrayList<>();
        // The four elements at 63 to 66 are copied and combined by hex2Decimal into the number of
        // stored records. That number caps how many 11-bit samples are decoded below.
        for (int i = 0; i < analysisString.subList(63, 67).size(); i++) {
            temerateNumbList.add(analysisString.subList(63, 67).get(i));
        }
        int TagRecordNum = TransformationByte.hex2Decimal(temerateNumbList);


        //获取67-70的温度校准01
        List<String> calibration01 = analysisString.subList(67, 70);

        // Each of the three calibration points uses three elements, starting at 67, 70 and 73.
        // Elements 76 and 77 are never read, and samples start at 78. The last element of the list
        // is excluded by the subList end of size - 1.
        Log.e("温度校准01：", calibration01.toString());

        //70-73的温度校准02
        List<String> calibration02 = analysisString.subList(70, 73);
        Log.e("温度校准02：", calibration02.toString());

        //73-76  的校准03
        List<String> calibration03 = analysisString.subList(73, 76);
        Log.e("温度校准03：", calibration03.toString());

        //从第78位开始解析剩余内容，转化为二进制
        String digital = string2string(analysisString.subList(78, (analysisString.size() - 1)));

        //一个温度占11位，高位在前

        ArrayList<CalibrationBean> temGetCalibration1 = getCalibration(calibration01); // 温度转换后校准值 ；ADC 0-1024
        // Each getCalibration call returns a one-item list, so index 0 is its only bean. Its ADC
        // is an integer string and its tran is the temperature times 10.
        int adc1 = Integer.parseInt(temGetCalibration1.get(0).getAdc());// 校准值的第一个点
        ArrayList<CalibrationBean> temGetCalibration2 = getCalibration(calibration02);
        ArrayList<CalibrationBean> temGetCalibration3 = getCalibration(calibration03);
        int adc3 = Integer.parseInt(temGetCalibration3.get(0).getAdc());// 校准值的第3个点


        //计算公式   温度 转 ADC
        DecimalFormat df = new DecimalFormat("0.00");
        //（3,2个点）斜率  D1=（ADC（校准值3） - ADC（校准值2））/（温度（校准值3） - 温度（校准值2））
        float D1 = Float.parseFloat(df.format((Float.parseFloat(temGetCalibration3.get(0).getAdc()) - Float.parseFloat(temGetCalibration2.get(0).getAdc())) /
                (Float.parseFloat(temGetCalibration3.get(0).getTran()) - Float.parseFloat(temGetCalibration2.get(0).getTran()))));

        //（3,2个点）截距  C1=  ADC（校准值2） - 温度（校准值2） * D1 ;
        float C1 = Float.parseFloat(df.format((Float.parseFloat(temGetCalibration2.get(0).getAdc()) -
                (Float.parseFloat(temGetCalibration2.get(0).getTran()) * (D1)))));


        //（2,1个点）斜率  D2=（ADC（校准值2） - ADC（校准值1））/（温度（校准值2） - 温度（校准值1））
        float D2 = Float.parseFloat(df.format((Float.parseFloat(temGetCalibration2.get(0).getAdc()) - Float.parseFloat(temGetCalibration1.get(0).getAdc())) /
                (Float.parseFloat(temGetCalibration2.get(0).getTran()) - Float.parseFloat(temGetCalibration1.get(0).getTran()))));
        //（2,1个点）截距  C2=  ADC（校准值2） - 温度（校准值2） * D2 ;
        float C2 = Float.parseFloat(df.format((Float.parseFloat(temGetCalibration2.get(0).getAdc()) -
                (Float.parseFloat(temGetCalibration2.get(0).getTran()) * (D2)))));

        //连续解析11位二进制数据
        String adct = "";
        // The lines above fit two straight lines of ADC against tran. They use points 2–3 (D1, C1)
        // and points 1–2 (D2, C2), and each slope and intercept is rounded through "0.00" and
        // parsed back. For example, with point 2 at ADC 500, tran 250 and point 3 at ADC 700, tran
        // 450: D1 = 200/200 = 1.00 and C1 = 500 - 250*1.00 = 250.00.
        ArrayList<HashMap<String, String>> digitalList = new ArrayList<>();
        int start = 0;
        int end = 0;
        ArrayList<String> temerateList = new ArrayList<>();
        // Record i uses bits 11*i to 11*i+10, high bit first. Decoding stops early once the next
        // 11 bits would run past the end of the bit string.
        for (int i = 0; i <  TagRecordNum; i++) {
            //截取11位的二进制数据
            start = end;
            end = end + 11;
            if (end <= digital.length()) {
                adct = digital.substring(start, end);
                int adc_temperate = Integer.parseInt(adct, 2);//二进制转十进制
                // Both candidate temperatures are computed for each sample, but only one is kept.
                // Dividing by 10 undoes the ×10 in tran. With D1 = 1, C1 = 250, an ADC of 600
                // gives (600-250)/1/10 = 35.0.
                double adc3add = (adc_temperate - (C1)) / D1 / 10; //ADC大于校准点2时使用 ; (ADC - C) / D = 温度值
                double adc4add = (adc_temperate - (C2)) / D2 / 10;  //ADC不大于校准点2时使用 ; 除以分辨率10
                //组装数字
                if (adc_temperate > Integer.parseInt(temGetCalibration2.get(0).getAdc())) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("ADC", String.valueOf(adc_temperate));
                    // The temperature is stored as a string with two decimals, both in the
                    // returned list and in the logged ADC/TEM map.
                    String adc31 = df.format(adc3add);
                    temerateList.add(adc31);
                    stringStringHashMap.put("TEM", adc31);
                    digitalList.add(stringStringHashMap);
                } else {
                    String adc41 = df.format(adc4add);
                    temerateList.add(adc41);
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("ADC", String.valueOf(adc_temperate));
                    stringStringHashMap.put("TEM", adc41);
                    digitalList.add(stringStringHashMap);
                }
            } else break;
        }

        // digitalList is only logged. Callers receive just the temperature strings.
        Log.e("温度和ADC", String.valueOf(digitalList));

        return temerateList;
    }


    /**
     * 标签数据详解
     *
     * @param calibration01
     */
    public static ArrayList<CalibrationBean> getCalibration(List<String> calibration01) {

        // The result always holds exactly one bean.
        ArrayList<CalibrationBean> calibrationBeanArrayList = new ArrayList<>();

        //获取到  转换后的校准值与ADC码
        String get01 = "";
        // The three elements are joined into one hex string. The first three characters hold the
        // temperature and the rest hold the ADC code.
        for (int i = 0; i < calibration01.size(); i++) {
            get01 += calibration01.get(i);
        }

        // For elements "FA", "01", "F4", the joined text is "FA01F4". Here "FA0" goes to
        // setTemperature and becomes 25.0, and "1F4" becomes ADC 500.
        String dB = setTemperature(get01.substring(0, 3));
        String adc01 = TransformationByte.hex2Decimal(get01.substring(3));

        CalibrationBean calibrationBean = new CalibrationBean();
        calibrationBean.setTransformation(dB);
        calibrationBean.setAdc(adc01);
        // tran keeps the temperature in tenths as a float string, for example "25.0" becomes
        // "250.0". The slope formulas in getTemperatureInfo divide by these values.
        calibrationBean.setTran(String.valueOf((Float.parseFloat(dB) * 10)));
        calibrationBeanArrayList.add(calibrationBean);
        return calibrationBeanArrayList;
    }


    /**
     * 读取解密后63到67位的数值
     *
     * @param tech
     * @param KEY
     * @return
     */
    public static long getTemperatureNumber(IsoDep tech, byte[] KEY) throws Exception {
        // This method sends its own fixed command and no selection command. Its response is
        // checked only for the trailing 90 00 status word.
        byte[] cf_A2B0 = new byte[]{(byte) 0xA2, (byte) 0xB0, (byte) 0x00, (byte) 0x00, (byte) 0xF4};
        ArrayList<Integer> data = new ArrayList<>();
        // If the status word is not 90 00, data stays empty. The decrypted list then has to reach
        // at least 67 elements, or subList(63, 67) throws.
        ArrayList<Integer> cf_2_Date_List = TransformationByte.byte2Ten(tech.transceive(cf_A2B0));
        if (cf_2_Date_List.get(cf_2_Date_List.size() - 1) == 0x00 &&
                cf_2_Date_List.get(cf_2_Date_List.size() - 2) == 0x90) {
            for (int j = 0; j < cf_2_Date_List.size() - 2; j++) {
                data.add(cf_2_Date_List.get(j));
            }
        }
        //截取后方数据添加
        List<String> mEdits = TransformationByte.byte2String(Utils3DES.ees3DecodeECB(KEY, TransformationByte.int2HexByte(data))).subList(63, 67);
        String mResult = "";
        for (int i = 0; i < mEdits.size(); i++) {
            mResult = mResult + mEdits.get(i);
        }

        // The four joined elements are parsed as eight hex digits into a long, so unsigned 32-bit
        // counts above Integer.MAX_VALUE still fit. For example, "00000010" gives 16.
        return Long.parseLong(mResult, 16);
    }


    /**
     * 温度转化的方法
     *
     * @param temByte
     * @return
     */
    public static String setTemperature(String temByte) {
        // The three hex characters are rotated so the last one comes first: "FA0" becomes "0FA",
        // which is 250 in decimal. This lets a low byte and its high nibble be read in the right
        // order.
        String s = temByte.substring(0, 2);
        String s1 = temByte.substring(2);
        String s2 = s1 + s;
        //16进制转十进制
        int dB = Hex2Int.Companion.getInt(s2);
        // The integer is in tenths of a degree, so dividing by 10 and formatting with "0.0" turns
        // 250 into "25.0".
        float v = dB / 10f;
        DecimalFormat df = new DecimalFormat("0.0");

        String format = df.format(v);

        return format;
    }


    /**
     * Returns six strings in fixed order: temperature then ADC for calibration points 1, 2 and 3.
     * They come from the same element ranges 67–69, 70–72 and 73–75 that getTemperatureInfo uses.
     */
    public static ArrayList<String> getCalibrationInfo(ArrayList<String> analysisString) {

        ArrayList<String> calibration_Info = new ArrayList<>();

        //获取67-70的温度校准01
        List<String> calibration01 = analysisString.subList(67, 70);
        //70-73的温度校准02
        List<String> calibration02 = analysisString.subList(70, 73);
        //73-76  的校准03
        List<String> calibration03 = analysisString.subList(73, 76);


        //从第78位开始转化为二进制
        String digital = string2string(analysisString.subList(78, (analysisString.size() - 1)));


        // Each bean is logged with its toString before its values are copied into the result.
        ArrayList<CalibrationBean> calibrationBean01 = getCalibration(calibration01);
        Log.e("calibrationBean01", calibrationBean01.toString());

        ArrayList<CalibrationBean> calibrationBean02 = getCalibration(calibration02);
        Log.e("calibrationBean02", calibrationBean02.toString());

        ArrayList<CalibrationBean> calibrationBean03 = getCalibration(calibration03);
        Log.e("calibrationBean03", calibrationBean03.toString());


        //添加最终的结果
        calibration_Info.add(calibrationBean01.get(0).getTransformation());
        // Temperatures are the one-decimal strings from setTemperature, and ADC values are the
        // decimal strings from hex2Decimal.
        calibration_Info.add(calibrationBean01.get(0).getAdc());
        calibration_Info.add(calibrationBean02.get(0).getTransformation());
        calibration_Info.add(calibrationBean02.get(0).getAdc());
        calibration_Info.add(calibrationBean03.get(0).getTransformation());
        calibration_Info.add(calibrationBean03.get(0).getAdc());

        return calibration_Info;
    }


    /**
     * 十六进制转二进制
     *
     * @param analysisString
     * @return
     */
    public static String string2string(List<String> analysisString) {

        // The elements are joined in order with no separator before the whole hex string is
        // converted to binary text.
        String hexTransformation = "";
        for (int i = 0; i < analysisString.size(); i++) {
            hexTransformation += analysisString.get(i);
        }

        String digital = TransformationByte.hexString2binaryString(hexTransformation);
        return digital;
    }

    /**
     * This overload takes an already joined hex string and passes it straight to the same
     * conversion.
     */
    public static String string2string(String analysisString) {
        String digital = TransformationByte.hexString2binaryString(analysisString);
        return digital;
    }


    //c0

    /**
     * 获取C0标签间隔时间
     *
     * @param tag
     * @param KEY
     * @return
     * @throws Exception
     */
    public static int readingTemeratureTimeC0(IsoDep tag, byte[] KEY) throws Exception {
        // Unlike readingTemeratureTime, this method sends no cf_a first and returns the raw 16-bit
        // value with no 15/16 scaling. For example, "00" + "3C" gives 60.
        int readTime;
        byte[] cf_b = TransformationArrayList.cf_b;//读取配置文件指令
        ArrayList<Integer> cf_2_Date_List = TransformationByte.byte2Ten(tag.transceive(cf_b));  //读取标签内数据
        //数据验证9000
        ArrayList<Integer> cf_Data_List = new ArrayList<>();
        boolean thanDataLength = (cf_2_Date_List.get(cf_2_Date_List.size() - 1) == 0x00) && (cf_2_Date_List.get(cf_2_Date_List.size() - 2) == 0x90);
        if (thanDataLength) {
            for (int j = 0; j < cf_2_Date_List.size() - 2; j++) {
                cf_Data_List.add(cf_2_Date_List.get(j)); //数据转化
            }
        }
        //数据解密
        ArrayList<String> cf_Analysis = TransformationByte.byte2String(TransformationByte.int2HexByte(TransformationByte.byte2Ten(Utils3DES.ees3DecodeECB(KEY, TransformationByte.int2HexByte(cf_Data_List)))));  //数据解析
        //获取自定义采集间隔
        String setPoll = cf_Analysis.get(0) + cf_Analysis.get(1);// 16位 :高位在前（大端存储）
        String hex2Decimal = TransformationByte.hex2Decimal(setPoll);
        readTime = Integer.parseInt(hex2Decimal);
        return readTime;
    }


    /**
     * 获取温度读取的页数
     *
     * @param tag
     * @param KEY
     * @return
     */
    public static int readTemperatureNumberC0(IsoDep tag, byte[] KEY) throws Exception {
        // 04: 表示返回四个字节的数据  02：返回两个字节的数据
        byte[] cf_read_tem = TransformationArrayList.cf_read_tem;
        // returnInfo with "04" joins the first four decrypted elements into one number. If that
        // number does not fit in an int, Integer.parseInt throws NumberFormatException.
        ArrayList<Object> infoPages = returnInfo(tag, KEY, cf_read_tem, "04");
        // The Object at index 0 is an Integer boxed by returnInfo, so the cast unboxes it.
        int digital = (int) infoPages.get(0);
        return digital;
    }


    /**
     * Reads only the leading header and splits it into named hex-string fields. readDataNumber(80)
     * is 1 because 80 is under 240, so a single 240-byte read at address 0 is sent.
     */
    public static HashMap<String, Object> readingTemeratureConfiguration(IsoDep tag, byte[] KEY) throws Exception {
        HashMap<String, Object> labelDataBean = new HashMap<>();
        //标签数据信息长度
        long labelInfoNumber = readDataNumber(80);
        ArrayList<Integer> mList = new ArrayList<>();
        byte[] ff = new byte[1];
        ff[0] = (byte) 0xF0;
        for (int i = 0; i < labelInfoNumber; i++) {
            // The address is i * 240 from 0, so the first packet always reads from the start of
            // the file.
            int add = i * 0xF0 + 0;
            //计算读取某一个扇区的页数
            ArrayList<Integer> mInteger = new ArrayList();
            mInteger.add(add / 256);
            mInteger.add(add % 256);
            byte[] msgListAdd = TransformationByte.int2HexByte(mInteger);
            byte[] concat = TransformationByte.concat(TransformationArrayList.read_prefix_01, msgListAdd, ff);

            byte[] cf_2_Date_List = tag.transceive(concat);
            ArrayList<Integer> cf_2_Date_List_Int = TransformationByte.byte2Ten(cf_2_Date_List);
            ArrayList<String> cf_2_Date_List_String = TransformationByte.byte2String(cf_2_Date_List);

            // Each raw response is logged with its length, status bytes included, before the
            // status check.
            LogUtils.e("每次读取的内容", "长度" + cf_2_Date_List_String.size() + "；" + " 数据：" + cf_2_Date_List_String);
            if (cf_2_Date_List_Int.get(cf_2_Date_List_Int.size() - 1) == 0x00 &&
                    cf_2_Date_List_Int.get(cf_2_Date_List_Int.size() - 2) == 0x90) {
                for (int j = 0; j < cf_2_Date_List_Int.size() - 2; j++) {
                    mList.add(cf_2_Date_List_Int.get(j));
                }
            }
        }

        // The decrypted list must have at least 78 elements, or subListInfomation throws. The
        // offsets are contiguous, half-open ranges covering elements 0 to 77.
        ArrayList<String> data = TransformationByte.byte2String(Utils3DES.ees3DecodeECB(KEY, TransformationByte.int2HexByte(mList)));
        LogUtils.e("解密后的结果", "长度" + data.size() + "；" + " 数据：" + data);
        labelDataBean.put("lengs", subListInfomation(data, 0, 12));
        labelDataBean.put("cid", subListInfomation(data, 12, 14));
        labelDataBean.put("tid", subListInfomation(data, 14, 20));
        labelDataBean.put("gtin", subListInfomation(data, 20, 30));
        labelDataBean.put("vid", subListInfomation(data, 30, 38));
        labelDataBean.put("mid", subListInfomation(data, 38, 46));
        labelDataBean.put("mac", subListInfomation(data, 46, 54));
        labelDataBean.put("trnd", subListInfomation(data, 54, 62));
        labelDataBean.put("page", subListInfomation(data, 62, 63));
        labelDataBean.put("counter", subListInfomation(data, 63, 67));
        labelDataBean.put("res", subListInfomation(data, 67, 78));
        LogUtils.e("数据信息", labelDataBean.toString());


        return labelDataBean;
    }

    /**
     * Reads the temperature area with read_prefix_02 and decodes page 10-bit samples from the
     * start of the returned data. No header is skipped here.
     */
    public static ArrayList<String> readingTemeratureList(IsoDep tag, byte[] KEY, int page) throws Exception {

        ArrayList<String> SYSTEM_Configuration_list = new ArrayList<>();

        //标签数据信息长度
        long labelInfoNumber = readDataNumber(readDataSize(page) - 78);
        ArrayList<Integer> mList = new ArrayList<>();
        byte[] ff = new byte[1];
        ff[0] = (byte) 0xF0;
        for (int i = 0; i < labelInfoNumber; i++) {
            int add = i * 0xF0 + 0;
            //计算读取某一个扇区的页数
            ArrayList<Integer> mInteger = new ArrayList();
            mInteger.add(add / 256);
            mInteger.add(add % 256);
            byte[] msgListAdd = TransformationByte.int2HexByte(mInteger);
            byte[] concat = TransformationByte.concat(TransformationArrayList.read_prefix_02, msgListAdd, ff);

            byte[] cf_2_Date_List = tag.transceive(concat);
            ArrayList<Integer> cf_2_Date_List_Int = TransformationByte.byte2Ten(cf_2_Date_List);
            ArrayList<String> cf_2_Date_List_String = TransformationByte.byte2String(cf_2_Date_List);

            // Each raw response is recorded, status bytes included, before the 90 00 check decides
            // whether its data is kept.
            SYSTEM_Configuration_list.add("读取指令" + cf_2_Date_List_String);
            if (cf_2_Date_List_Int.get(cf_2_Date_List_Int.size() - 1) == 0x00 &&
                    cf_2_Date_List_Int.get(cf_2_Date_List_Int.size() - 2) == 0x90) {
                for (int j = 0; j < cf_2_Date_List_Int.size() - 2; j++) {
                    mList.add(cf_2_Date_List_Int.get(j));

                }
            }
        }
        // This list is built straight from the received bytes and is not passed through Utils3DES.
        ArrayList<String> data = TransformationByte.byte2String(TransformationByte.int2HexByte(mList));
        // When no packet returned 90 00, an empty list is returned before string2Array can be
        // reached.
        if (data.size() == 0) return new ArrayList<>();
        //获取温度数据
        ArrayList<String> temeratureList = string2Array(subListInfomation(data, 0, data.size()), page);

        // The bits must cover page * 10 positions, or string2Array throws
        // StringIndexOutOfBoundsException on its substring.
        LogUtils.e("数据信息", temeratureList.toString());


        SYSTEM_Configuration_list.add("原始数据" + data);
        SYSTEM_Configuration_list.add("温度数据" + temeratureList);
        return temeratureList;
    }

    /**
     * Reads the header and the samples together from address 0 and decrypts them as one buffer.
     * The same header fields as readingTemeratureConfiguration are filled, and "label_list" is
     * decoded from element 78 onward.
     */
    public static HashMap<String, Object> readingTemeratureArrayC0(IsoDep tag, byte[] KEY, int page) throws Exception {
        HashMap<String, Object> labelDataBean = new HashMap<>();


        //标签数据信息长度
        long labelInfoNumber = readDataNumber(readDataSize(page));
        ArrayList<Integer> mList = new ArrayList<>();
        byte[] ff = new byte[1];
        ff[0] = (byte) 0xF0;
        for (int i = 0; i < labelInfoNumber; i++) {
            int add = i * 0xF0 + 0;
            //计算读取某一个扇区的页数
            ArrayList<Integer> mInteger = new ArrayList();
            mInteger.add(add / 256);
            mInteger.add(add % 256);
            byte[] msgListAdd = TransformationByte.int2HexByte(mInteger);
            byte[] concat = TransformationByte.concat(TransformationArrayList.read_prefix_01, msgListAdd, ff);

            byte[] cf_2_Date_List = tag.transceive(concat);
            ArrayList<Integer> cf_2_Date_List_Int = TransformationByte.byte2Ten(cf_2_Date_List);
            ArrayList<String> cf_2_Date_List_String = TransformationByte.byte2String(cf_2_Date_List);

            LogUtils.e("每次读取的内容", "长度" + cf_2_Date_List_String.size() + "；" + " 数据：" + cf_2_Date_List_String);
            if (cf_2_Date_List_Int.get(cf_2_Date_List_Int.size() - 1) == 0x00 &&
                    cf_2_Date_List_Int.get(cf_2_Date_List_Int.size() - 2) == 0x90) {
                for (int j = 0; j < cf_2_Date_List_Int.size() - 2; j++) {
                    mList.add(cf_2_Date_List_Int.get(j));

                }
            }
        }
        // The whole buffer is decrypted first and only then sliced. Header offsets and the sample
        // start at 78 refer to decrypted positions.
        ArrayList<String> data = TransformationByte.byte2String(Utils3DES.ees3DecodeECB(KEY, TransformationByte.int2HexByte(mList)));
        LogUtils.e("解密后的结果", "长度" + data.size() + "；" + " 数据：" + data);
        labelDataBean.put("lengs", subListInfomation(data, 0, 12));
        labelDataBean.put("cid", subListInfomation(data, 12, 14));
        labelDataBean.put("tid", subListInfomation(data, 14, 20));
        labelDataBean.put("gtin", subListInfomation(data, 20, 30));
        labelDataBean.put("vid", subListInfomation(data, 30, 38));
        labelDataBean.put("mid", subListInfomation(data, 38, 46));
        labelDataBean.put("mac", subListInfomation(data, 46, 54));
        labelDataBean.put("trnd", subListInfomation(data, 54, 62));
        labelDataBean.put("page", subListInfomation(data, 62, 63));
        labelDataBean.put("counter", subListInfomation(data, 63, 67));
        labelDataBean.put("res", subListInfomation(data, 67, 78));
        LogUtils.e("数据信息", labelDataBean.toString());


        //获取温度数据
        labelDataBean.put("label_list", string2Array(subListInfomation(data, 78, data.size()), page));


        return labelDataBean;
    }


    /**
     * Each sample uses 10 bits. The bit total is rounded up to whole bytes, then the 78 header
     * bytes are added. For example, 3 samples make 30 bits, which is 4 bytes, so the result is 82.
     * size * 10 is computed in int before widening, so it wraps for sizes above about 214 million.
     */
    public static long readDataSize(int size) {
        long oneSize = size * 10;// 每个温度10位，前78字节为其他数据
        return oneSize % 8 == 0 ? (oneSize / 8 + 78) : ((oneSize / 8 + 1 + 78));
    }


    /**
     * 计算写入分包的  预计数量
     *
     * @param size
     * @return
     */
    public static long readDataNumber(long size) {
        // Returns the number of 240-byte packets, rounded up, and never less than 1. For example,
        // 240 gives 1, 241 gives 2, and 0 or a negative size gives 1.
        long thisSize = 0xF0;
        return size >= thisSize ? (size % thisSize == 0 ? size / thisSize : (size / thisSize + 1)) : 1;
    }


    public static String subListInfomation(ArrayList<String> data, int start, int end) {
        // The range is half-open, [start, end). Equal bounds return "", and an end beyond
        // data.size() throws IndexOutOfBoundsException.
        List<String> lengs = data.subList(start, end);
        StringBuilder returnString = new StringBuilder();

        for (int i = 0; i < lengs.size(); i++) returnString.append(lengs.get(i));

        return returnString.toString();
    }


    /**
     * size is the number of samples to decode, not a byte count. Any bits after size * 10 are
     * ignored.
     */
    public static ArrayList<String> string2Array(String data, int size) {
        LogUtils.e("温度十六进制", "长度" + data.length() + ";数据 " + data);
        ArrayList<String> dataList = new ArrayList<>();

        String temBinaryString = string2string(data);

        LogUtils.e("温度二进制", "长度：" + temBinaryString.length() + "； 数据：" + temBinaryString);


        // Cutting to exactly size * 10 characters makes every 10-character step below complete. It
        // throws if the binary text is shorter.
        String endInfomation = temBinaryString.substring(0, size * 10);

        int start = 0;
        int end = 0;
        int num = 0;
        while (start < endInfomation.length()) {
            end = start + 10;
            String temerate = endInfomation.substring(start, end);

            // Each 10-bit value n becomes (n - 200) / 10 degrees. For example, 0110111110 = 446
            // gives 24.6, 0 gives -20.0 and 1023 gives 82.3.
            int temInt = Integer.parseInt(temerate, 2);

            String tem = String.valueOf(((double) temInt - 200) / 10);
            dataList.add(tem);
            num++;
            LogUtils.e("温度数据", "第" + num + "个；温度值：" + temerate + "; adc " + temInt + "; 温度" + tem);
            start += 10;
        }

        return dataList;
    }

    /**
     * 返回B0文件内容
     *
     * @param tech
     * @param KEY
     * @param type 返回的子类型
     * @return
     */
    public static ArrayList<Object> returnInfo(IsoDep tech, byte[] KEY, byte[] address, String type) throws Exception {
        // Sends the caller's command once with no selection step first, decrypts the reply, and
        // packs a single number into the list.
        ArrayList<Object> mList = new ArrayList<>();

        ArrayList<Integer> cf_1 = TransformationByte.byte2Ten(tech.transceive(address));
        //数据验证9000
        ArrayList<Integer> cf_Data_List = new ArrayList<>();
        // If the reply does not end in 90 00, cf_Data_List stays empty and an empty buffer is
        // decrypted.
        boolean thanDataLength = (cf_1.get(cf_1.size() - 1) == 0x00) && (cf_1.get(cf_1.size() - 2) == 0x90);
        if (thanDataLength) {
            for (int j = 0; j < cf_1.size() - 2; j++) {
                cf_Data_List.add(cf_1.get(j));
            }
        }
        ArrayList<String> cf_Analysis = TransformationByte.byte2String(TransformationByte.int2HexByte(TransformationByte.byte2Ten(Utils3DES.ees3DecodeECB(KEY, TransformationByte.int2HexByte(cf_Data_List)))));

        // "02" joins the first two elements and "04" joins the first four into one hex number. Any
        // other type returns an empty list.
        switch (type) {
            case "02":
                mList.add(Integer.parseInt(TransformationByte.hex2Decimal(cf_Analysis.get(0) + cf_Analysis.get(1))));
                break;
            case "04":
                mList.add(Integer.parseInt(TransformationByte.hex2Decimal(cf_Analysis.get(0) + cf_Analysis.get(1) + cf_Analysis.get(2) + cf_Analysis.get(3))));
                break;
        }
        return mList;
    }
}
