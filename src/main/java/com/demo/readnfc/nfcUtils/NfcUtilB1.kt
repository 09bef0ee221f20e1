/*
 * Reads an ISO-DEP temperature-logging tag and returns what the type string asks for. verification
 * opens access, checkInstruct fetches the reply used as MID, and splicingInstruction derives a
 * 16-byte session key from MID, checks the tag with a challenge-response, then dispatches on type.
 * For "configurationInfo", getConfigurationInfor decrypts the configuration block and stores four
 * area lengths in the object-level map and three calibration points in calibration_tem;
 * getTemInfoList and getTem read that state, so the configuration read must come first.
 * Temperature areas are read in 240-byte chunks, decrypted with the session key, partly decrypted
 * again with key A followed by key B, split into records and turned into [temperature, interval,
 * time, accumulated] lists.
 */
package com.demo.readnfc.nfcUtils

import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Log
import com.demo.readnfc.LogUtils
import java.text.DecimalFormat

object NfcUtilB1 {

    /**
     * Object-level state that outlives a single tag read. getConfigurationInfor has no local map,
     * so its puts land here, and getTemInfoList reads the four lengths back from here;
     * verification, checkInstruct and splicingInstruction each declare a local map that hides this
     * one.
     */
    val map = hashMapOf<String,Any>()

    /**
     * Returns an empty map when the tag has no IsoDep, when the access reply is neither 90 00 nor
     * 63 c0, or when the one retry after 63 c0 also fails; otherwise it returns checkInstruct's
     * map. The connection opened here is the one every later transceive in this object uses.
     */
    fun verification(tag: Tag, type: String): HashMap<String,Any>{
        var map = hashMapOf<String,Any>()
        val isoDep = IsoDep.get(tag)
        if (isoDep != null){
            isoDep.connect()
            // The status is read from the first two entries, so the access reply is taken to be
            // just the status word, compared as lowercase hex text; a reply shorter than two bytes
            // throws on indexing.
            val access_01 = isoDep.transceive(CoseB1Instruct.access)
            val list = TransformationByte.byte2String(access_01)
            if ((list[0] == "90") and (list[1] == "00")){
                map = checkInstruct(isoDep, type)
            } else if ((list[0] == "63") and (list[1] == "c0")) {
                // 63 c0 gets exactly one retry after an 8 ms pause; if that fails too, the map
                // stays empty.
                Thread.sleep(8)
                val re_access_01 = isoDep.transceive(CoseB1Instruct.access)
                val re_access_01_list = TransformationByte.byte2String(re_access_01)
                Log.e("re_access_01",re_access_01_list.toString())
                if ((re_access_01_list[0] == "90") and (re_access_01_list[1] == "00")){
                    LogUtils.e("验证结果re_access_01","验证成功${re_access_01_list}")
                    map = checkInstruct(isoDep, type)
                }else{
                    Thread.sleep(8)
                }
            }
        }
        return map
    }


    /**
     * Sends user_admin and, if the reply ends with 90 00, passes the whole reply, status word
     * included, to splicingInstruction as MID. splicingInstruction reads MID bytes 0..15, so the
     * reply must carry at least 16 bytes ahead of its status.
     */
    fun checkInstruct(
        isoDep: IsoDep,
        type: String
    ): HashMap<String,Any>{
        var map = hashMapOf<String,Any>()
        if ("admin" == "admin"){
            val user_admin = isoDep.transceive(CoseB1Instruct.user_admin)
            val list = TransformationByte.byte2String(user_admin)
            if ((list[list.size - 2] == "90") and (list[list.size - 1] == "00")) {
                map = splicingInstruction(isoDep,user_admin, type)
            }
        } else if ("admin" == "user") {
            val user_usr = isoDep.transceive(CoseB1Instruct.user_admin)
            val user_usr_list = TransformationByte.byte2String(user_usr)
        }
        return map
    }

    /**
     * Builds the session key from MID and the derived keys A and B, proves it to the tag, checks
     * the tag's answer, and only then reads data for type. Session key byte i is MID[i] xor
     * keyA[i] for i in 0..7, and byte 8+i is MID[8+i] xor keyB[i]; for example MID[0]=0x12 and
     * keyA[0]=0x34 give 0x26. Any failed status or mismatch leaves the returned map empty.
     */
    fun splicingInstruction(
        isoDep:IsoDep,
        MID:ByteArray,
        type: String
    ):HashMap<String,Any>{
        val map = hashMapOf<String,Any>()
        val mid_list = TransformationByte.byte2Ten(MID)
        val key_a = getKeyA(MID)
        val key_b = getKeyB(MID)
        // Key A followed by key B becomes the second-layer key that the temperature parsers use
        // for their encrypted portions.
        val key_a_b = TransformationByte.concat(key_a, key_b)
        val key_a_list = TransformationByte.byte2Ten(key_a)
        val key_b_list = TransformationByte.byte2Ten(key_b)
        val d_list = arrayListOf<Int>()
        val d_one_list = arrayListOf<Int>()
        val d_two_list = arrayListOf<Int>()
        for ( i in 0..7){
            d_one_list.add(mid_list[i].xor(key_a_list[i]))
        }
        for ( i in 0..7){
            d_two_list.add(mid_list[i + 8].xor(key_b_list[i]))
        }
        d_list.addAll(d_one_list)
        d_list.addAll(d_two_list)
        val session_key = TransformationByte.int2HexByte(d_list)
        val mid_head = ByteArray(8)
        for ( i in mid_head.indices){
            mid_head[i] = MID[i]
        }
        // The first 8 bytes of MID, 3DES-ECB encrypted under the session key, are sent with
        // command d and the fixed challenge random_one.
        val key_id = Utils3DES.des3EncodeECB(session_key,mid_head)
        val d_response = isoDep.transceive(TransformationByte.concat(CoseB1Instruct.d,key_id,CoseB1Instruct.random_one))
        val d_response_list = TransformationByte.byte2String(d_response)
        if ((d_response_list[0] == "90") and (d_response_list[1] == "00")) {
            val e_response = isoDep.transceive(CoseB1Instruct.e)
            val e_response_list = TransformationByte.byte2String(e_response)
            if ((e_response_list[e_response_list.size - 2] == "90") and (e_response_list[e_response_list.size - 1] == "00")){
                // The tag must return random_one encrypted under the same session key in the first
                // 8 bytes of its e reply; both sides are compared as hex strings, so a tag that
                // derived a different key fails here.
                val random_one_kep = Utils3DES.des3EncodeECB(session_key,CoseB1Instruct.random_one)
                val d_list = TransformationByte.byte2String(random_one_kep)
                val e_list = e_response_list.subList(0,8)
                val is_match = TransformationByte.cmparisonResults(d_list, e_list)
                if (is_match){
                    Log.e("集合对比","集合匹配")
                    // Each known type first selects an area: config_a for the config and cos
                    // branches, data_a for configurationInfo. A failed select or an unknown type
                    // adds nothing to the map.
                    when(type){
                        "config" -> {
                            val nfcConfig = isoDep.transceive(CoseB1Instruct.config_a)
                            val nfcConfigList = TransformationByte.byte2String(nfcConfig)
                            if ((nfcConfigList[0] == "90") and (nfcConfigList[1] == "00")) {
                                val content = getConfigInfo(isoDep,session_key)
                                map.put("config",content)
                            }else{
                                LogUtils.e("扇区切换","失败")
                            }
                        }
                        "cos-c0" -> {
                            val nfcConfig = isoDep.transceive(CoseB1Instruct.config_a)
                            val nfcConfigList = TransformationByte.byte2String(nfcConfig)
                            if ((nfcConfigList[0] == "90") and (nfcConfigList[1] == "00")) {
                                // This branch only logs the reply to cf_read_tem; the map gets the
                                // key "cos-b2-2" with Unit as its value, so callers see that key
                                // but no content.
                                readTemNumber(isoDep,session_key,"cos-b2-2")
                                map.put("cos-b2-2",Unit)
                            }else{
                                LogUtils.e("扇区切换","失败")
                            }
                        }
                        "cos-b2-1" -> {
                            val nfcConfig = isoDep.transceive(CoseB1Instruct.config_a)
                            val nfcConfigList = TransformationByte.byte2String(nfcConfig)
                            if ((nfcConfigList[0] == "90") and (nfcConfigList[1] == "00")) {
                                val content = NFCB0Read.readingTagContent(isoDep,session_key,"cos-b2-1")
                                map.put("cos-b2-1",content)
                            }else{
                                LogUtils.e("扇区切换","失败")
                            }
                        }
                        "cos-b2-2" -> {
                            val nfcConfig = isoDep.transceive(CoseB1Instruct.config_a)
                            val nfcConfigList = TransformationByte.byte2String(nfcConfig)
                            if ((nfcConfigList[0] == "90") and (nfcConfigList[1] == "00")) {
                                val content = NFCB0Read.readingTagContent(isoDep,session_key,"cos-b2-2")
                                map.put("cos-b2-2",content)
                            }else{
                                LogUtils.e("扇区切换","失败")
                            }
                        }

                        "configurationInfo" -> {
                            val nfcData = isoDep.transceive(CoseB1Instruct.data_a)
                            val nfcDataList = TransformationByte.byte2String(nfcData)
                            if ((nfcDataList[0] == "90") and (nfcDataList[1] == "00")) {
                                /**读参数*/
                                val contentList = getConfigurationInfor(isoDep, session_key)
                                map.put("configurationInfo",contentList)
                                Thread.sleep(80)
                                map.put("temAndTime",getTemInfoList(isoDep,session_key,contentList,key_a_b))
                            }

                        }
                    }
                }else{
                    Log.e("集合对比","集合不匹配")
                }
            }
        }
        return map
    }

    /**
     * Encrypts MID[8..15] xor admin_SEED_01 with 3DES-ECB under the key admin_CPA_01 followed by
     * admin_CPB_01. getKeyB encrypts the same 8-byte block with the two halves swapped, so keys A
     * and B differ only through that key order. The seed needs at least 8 bytes and MID at least
     * 16.
     */
    fun getKeyA(MID:ByteArray):ByteArray {
        val d_two_list = arrayListOf<Int>()
        val key_a = TransformationByte.concat(CoseB1Instruct.admin_CPA_01,CoseB1Instruct.admin_CPB_01)
        val seed = TransformationByte.byte2Ten(CoseB1Instruct.admin_SEED_01)
        val mid_list = TransformationByte.byte2Ten(MID)
        for ( i in 0 until 8){
            d_two_list.add(mid_list[i + 8].xor(seed[i]))
        }
        val key_id = Utils3DES.des3EncodeECB(key_a, TransformationByte.int2HexByte(d_two_list))
        return key_id
    }

    /**
     * Same derivation as getKeyA, with admin_CPB_01 first and admin_CPA_01 second.
     */
    fun getKeyB(MID:ByteArray):ByteArray {
        val d_two_list = arrayListOf<Int>()
        val key_b = TransformationByte.concat(CoseB1Instruct.admin_CPB_01,CoseB1Instruct.admin_CPA_01)
        val seed = TransformationByte.byte2Ten(CoseB1Instruct.admin_SEED_01)
        val mid_list = TransformationByte.byte2Ten(MID)
        for ( i in 0 until 8){
            d_two_list.add(mid_list[i + 8].xor(seed[i]))
        }
        val key_id = Utils3DES.des3EncodeECB(key_b, TransformationByte.int2HexByte(d_two_list))
        return key_id
    }

    fun getConfigInfo(
        isoDep:IsoDep,session_key: ByteArray
    ): String {
        // The config path hands the reading to NFCB0Read.readingTagContent under the "coseb1"
        // type.
        val content = NFCB0Read.readingTagContent(isoDep,session_key,"coseb1")
        return content
    }

    /**
     * Decrypts the configuration block with the session key and returns its bytes as hex strings
     * with one extra element, a readable summary, at the end. Along the way it writes four lengths
     * into the object-level map and replaces calibration_tem. The decrypted block must hold at
     * least 157 bytes, because index 156 is read.
     */
    fun getConfigurationInfor(
        isoDep:IsoDep,
        session_key: ByteArray
    ): ArrayList<String> {
        //基本信息
        val basic_infor = isoDep.transceive(CoseB1Instruct.data_basic_infor)
        val basic_infor_list = TransformationByte.byte2String(basic_infor)
        val configuration_info = isoDep.transceive(CoseB1Instruct.data_configuration_info)
        val configuration_info_list = TransformationByte.byte2String(configuration_info)
        //去掉末尾两字节状态码后解密
        val m = ByteArray(configuration_info.size - 2)
        for ( i in 0 until  m.size){
            m[i] = configuration_info[i]
        }
        val get_configuration_info = Utils3DES.ees3DecodeECB(session_key, m)
        val get_configuration_info_list = TransformationByte.byte2String(get_configuration_info)
           // Fields are kept as hex text joined byte by byte; only the four lengths below are
           // turned into numbers.
           val c_format = "${get_configuration_info_list[0]}" + " " + "${get_configuration_info_list[1]}"
           val c_point = "${get_configuration_info_list[2]}"
           val c_interval = "${get_configuration_info_list[3]}"
           val c_delay = "${get_configuration_info_list[4]}" + " " + "${get_configuration_info_list[5]}" +
                        " " + "${get_configuration_info_list[6]}" + "${get_configuration_info_list[7]}"
           val c_start = "${get_configuration_info_list[8]}"
           val c_stop = "${get_configuration_info_list[9]}"
           val c_end_code = "${get_configuration_info_list[10]}" + "${get_configuration_info_list[11]}"
           val c_teh = "${get_configuration_info_list[64]}"
           val c_tel = "${get_configuration_info_list[65]}"
           val c_tem_one = "${get_configuration_info_list[66]}" + "${get_configuration_info_list[67]}"
           val c_tem_two = "${get_configuration_info_list[68]}" + "${get_configuration_info_list[69]}"
           val c_tem_three = "${get_configuration_info_list[70]}" + "${get_configuration_info_list[71]}"
           val c_tem_four = "${get_configuration_info_list[72]}" + "${get_configuration_info_list[73]}"
           val c_tem_five = "${get_configuration_info_list[74]}" + "${get_configuration_info_list[75]}"
           val c_tem_six = "${get_configuration_info_list[76]}" + "${get_configuration_info_list[77]}"
           val c_tem_seven = "${get_configuration_info_list[78]}" + "${get_configuration_info_list[79]}"
           val c_ADC0 = "${get_configuration_info_list[80]}"
           val c_ADC1 = "${get_configuration_info_list[81]}"
           val c_ADC2 = "${get_configuration_info_list[82]}"
           val c_ADC3 = "${get_configuration_info_list[83]}"
           val c_ADC4 = "${get_configuration_info_list[84]}"
           val c_ADC5 = "${get_configuration_info_list[85]}"
           val c_ADC6 = "${get_configuration_info_list[86]}"
           val c_ADC7 = "${get_configuration_info_list[87]}"
           val c_T0 = "${get_configuration_info_list[88]}"
           val c_T1 = "${get_configuration_info_list[89]}"
           val c_T2 = "${get_configuration_info_list[90]}"
           val c_T3 = "${get_configuration_info_list[91]}"
           val c_T4 = "${get_configuration_info_list[92]}"
           val c_T5 = "${get_configuration_info_list[93]}"
           val c_T6 = "${get_configuration_info_list[94]}"
           val c_T7 = "${get_configuration_info_list[95]}"
           val c_ADC0_Hyst_Up = "${get_configuration_info_list[96]}"
           val c_ADC0_Hyst_Down = "${get_configuration_info_list[97]}"
           val c_ADC1_Hyst_Up = "${get_configuration_info_list[98]}"
           val c_ADC1_Hyst_Down = "${get_configuration_info_list[99]}"
           val c_ADC2_Hyst_Up = "${get_configuration_info_list[100]}"
           val c_ADC2_Hyst_Down = "${get_configuration_info_list[101]}"
           val c_ADC3_Hyst_Up = "${get_configuration_info_list[102]}"
           val c_ADC3_Hyst_Down = "${get_configuration_info_list[103]}"
           val c_ADC4_Hyst_Up = "${get_configuration_info_list[104]}"
           val c_ADC4_Hyst_Down = "${get_configuration_info_list[105]}"
           val c_ADC5_Hyst_Up = "${get_configuration_info_list[106]}"
           val c_ADC5_Hyst_Down = "${get_configuration_info_list[107]}"
           val c_ADC6_Hyst_Up = "${get_configuration_info_list[108]}"
           val c_ADC6_Hyst_Down = "${get_configuration_info_list[109]}"
           val c_ADC7_Hyst_Up = "${get_configuration_info_list[110]}"
           val c_ADC7_Hyst_Down = "${get_configuration_info_list[111]}"
           // Bytes 112..117 become "aabb-cc-dd ee:ff" when they read
           // "aa","bb","cc","dd","ee","ff".
           val measuringTime = "${get_configuration_info_list[112]}" + "" + "${get_configuration_info_list[113]}" + "-" +
                        "${get_configuration_info_list[114]}" + "-" + "${get_configuration_info_list[115]}" + " " +
                        "${get_configuration_info_list[116]}" + ":" + "${get_configuration_info_list[117]}"
           val c_total_time = "${get_configuration_info_list[118]}" + "${get_configuration_info_list[119]}"
           val c_total_besides = "${get_configuration_info_list[120]}" + "${get_configuration_info_list[121]}"
           val c_total_spare = "${get_configuration_info_list[122]}" + "${get_configuration_info_list[123]}"
           val c_n_a_lenght = "${get_configuration_info_list[124]}" + "${get_configuration_info_list[125]}"
           // Two bytes are joined big-endian and parsed as hex, for example "01","20" give "0120",
           // which is 288. getTemInfoList casts these entries back to Int.
           map.put("b_t_n_a_length",TransformationByte.hex2Decimal(get_configuration_info_list[124] + get_configuration_info_list[125]).toInt())
           val c_e_a_lenght = "${get_configuration_info_list[126]}" + "${get_configuration_info_list[127]}"
           map.put("b_t_e_a_length",TransformationByte.hex2Decimal(get_configuration_info_list[126] + get_configuration_info_list[127]).toInt())
           // Each calibration point is three bytes, six hex characters, which getCalibration
           // splits into three characters of temperature and three of ADC.
           val c_tem_00 = "${get_configuration_info_list[128]}" + "${get_configuration_info_list[129]}" + "${get_configuration_info_list[130]}"
           val c_tem_01 = "${get_configuration_info_list[131]}" + "${get_configuration_info_list[132]}" + "${get_configuration_info_list[133]}"
           val c_tem_02 = "${get_configuration_info_list[134]}" + "${get_configuration_info_list[135]}" + "${get_configuration_info_list[136]}"
        // The list is cleared first, so it holds exactly the three points from this read; getTem
        // reads indices 0..2.
        calibration_tem.clear()
        calibration_tem.add(c_tem_00)
        calibration_tem.add(c_tem_01)
        calibration_tem.add(c_tem_02)
           val c_charge = "${get_configuration_info_list[137]}"
           val c_tem_n_a_lenght = "${get_configuration_info_list[144]}" + "${get_configuration_info_list[145]}"
           // Bytes 144..147, which the summary labels as the encrypted byte counts, go in as the
           // second length for each area and are passed to the parsers as their encrypted-portion
           // sizes.
           map.put("b_t_n_e_length",TransformationByte.hex2Decimal(get_configuration_info_list[144] + get_configuration_info_list[145]).toInt())
           val c_tem_e_a_lenght = "${get_configuration_info_list[146]}" + "${get_configuration_info_list[147]}"
           map.put("b_t_e_e_length",TransformationByte.hex2Decimal(get_configuration_info_list[146] + get_configuration_info_list[147]).toInt())
           val c_star_data = "${get_configuration_info_list[152]}" + "${get_configuration_info_list[153]}"
           val c_end_data = "${get_configuration_info_list[154]}" + "${get_configuration_info_list[155]}"
        // The summary is appended after all decoded bytes, so every byte keeps its index and index
        // 156 still holds the overwrite flag byte.
        get_configuration_info_list.add(
            "存储格式：${c_teh}\r\n" +
            "温度有效区：${c_tel}\r\n" +
            "温度监控点01：${c_tem_one}, 温度监控点02：${c_tem_two}, 温度监控点03：${c_tem_three}, " +
                    "温度监控点04：${c_tem_four}, 温度监控点05：${c_tem_five}, 温度监控点06：${c_tem_six}, " +
                    "温度监控点07：${c_tem_seven}\r\n" +
            "△ADC0：$c_ADC0， △ADC1：$c_ADC1， △ADC2：$c_ADC2， △ADC3：$c_ADC3， △ADC4：$c_ADC4， " +
                    "△ADC5：$c_ADC5， △ADC6：$c_ADC6， △ADC7：$c_ADC7\r\n" +
            "△T0：$c_T0， △T1：$c_T1， △T2：$c_T2， △T3：$c_T3， △T4：$c_T4， " +
                    "△T5：$c_T5， △T6：$c_T6， △T7：$c_T7\r\n" +
            "△ADC0-Hyst-Up：$c_ADC0_Hyst_Up， △ADC0-Hyst-Down：$c_ADC0_Hyst_Down\r\n" +
            "△ADC1-Hyst-Up：$c_ADC1_Hyst_Up， △ADC1-Hyst-Down：$c_ADC1_Hyst_Down\r\n" +
            "△ADC2-Hyst-Up：$c_ADC2_Hyst_Up， △ADC2-Hyst-Down：$c_ADC2_Hyst_Down\r\n" +
            "△ADC3-Hyst-Up：$c_ADC3_Hyst_Up， △ADC3-Hyst-Down：$c_ADC3_Hyst_Down\r\n" +
            "△ADC4-Hyst-Up：$c_ADC4_Hyst_Up， △ADC4-Hyst-Down：$c_ADC4_Hyst_Down\r\n" +
            "△ADC5-Hyst-Up：$c_ADC5_Hyst_Up， △ADC5-Hyst-Down：$c_ADC5_Hyst_Down\r\n" +
            "△ADC6-Hyst-Up：$c_ADC6_Hyst_Up， △ADC6-Hyst-Down：$c_ADC6_Hyst_Down\r\n" +
            "△ADC7-Hyst-Up：$c_ADC7_Hyst_Up， △ADC7-Hyst-Down：$c_ADC7_Hyst_Down\r\n" +
            "测温时间：$measuringTime\r\n" +
            "标签总计时(正）：$c_total_time\r\n" +
            "标签总计时(反）：$c_total_besides\r\n" +
            "标签总计时(备用）：$c_total_spare\r\n" +
            "有效区测温数据区字节数：${c_n_a_lenght}\r\n" +
            "超温区测温数据区字节数：${c_e_a_lenght}\r\n" +
            "校准温度00：${c_tem_00}, 校准温度01：${c_tem_01}, 校准温度02：${c_tem_02}\r\n" +
            "电压校准：${c_charge}\r\n" +
            "加密有效测温数据字节数：${c_tem_n_a_lenght}\r\n" +
            "加密超温区测温数据字节数：${c_tem_e_a_lenght}\r\n" +
            "数据起始地址：${c_star_data}\r\n" +
            "数据终止地址：${c_end_data}\r\n" +
            "数据覆盖标志：${get_configuration_info_list[156]}")
        return get_configuration_info_list
    }

    var b_t_n_a_length:Int = 0
    var b_t_e_a_length:Int = 0
    /**
     * Hex strings of the three calibration points, filled by getConfigurationInfor and read by
     * getTem; getTem throws if fewer than three are present.
     */
    var calibration_tem = arrayListOf<String>()
    var b_t_n_e_length:Int = 0
    var b_t_e_e_length:Int = 0

    /**
     * Collects the parsed entries from the normal area first, then from the over-temperature area,
     * reading only the areas whose length is above zero. The result is empty when byte 156 is "ac"
     * or when both lengths are zero.
     */
    fun getTemInfoList(
        isoDep:IsoDep,
        session_key: ByteArray,
        array:ArrayList<String>,
        keyAB: ByteArray
    ): ArrayList<Any>{
        val list = arrayListOf<Any>()
        // These casts throw if getConfigurationInfor has not yet put the keys into the shared map.
        val n_a_length = map["b_t_n_a_length"] as Int
        val n_e_length = map["b_t_n_e_length"] as Int
        val e_a_length = map["b_t_e_a_length"] as Int
        val e_e_length = map["b_t_e_e_length"] as Int
        if (array[156] != "ac"){
            if (n_a_length > 0 && e_a_length > 0){//正常+超温
                Log.e("温度字节数","正常温度数量：${n_a_length}字节; 异常温度数量： ${e_a_length}字节")
                list.addAll(parsingDataNormal(isoDep,session_key,keyAB,n_a_length,n_e_length))//解析正常数据
                list.addAll(parsingDataAbnormal(isoDep,session_key,keyAB,e_a_length,e_e_length))//解析异常数据
            }else if (n_a_length == 0 && e_a_length > 0){
                Log.e("温度字节数","异常温度数量： $e_a_length")
                list.addAll(parsingDataAbnormal(isoDep,session_key,keyAB,e_a_length,e_e_length))//解析异常数据
            }else if (e_a_length == 0 && n_a_length > 0){
                Log.e("温度字节数","正常温度数量：${n_a_length}")
                list.addAll(parsingDataNormal(isoDep,session_key,keyAB,n_a_length,n_e_length))//解析正常数据
            }
        }
        return list
    }

    fun readTemNumber(
        isoDep: IsoDep,
        session_key: ByteArray,
        type:String
    ){
        // Sends cf_read_tem and only logs the reply; nothing is returned or stored.
        val tem = isoDep.transceive(TransformationArrayList.cf_read_tem)
        val tem_list = TransformationByte.byte2String(tem)
        LogUtils.e("温度数量","$tem_list")
    }

    /**
     * Reads normalNumber bytes forward from the fixed start, decrypts them with the session key,
     * and splits the result through dataInterception into an open part and a private part using
     * both lengths. The private part is decrypted again with key A followed by key B and placed
     * before the open part, and the joined bytes go through separatingData and getTemAndTime.
     */
    fun parsingDataNormal(
        isoDep: IsoDep,
        session_key: ByteArray,
        keyAB: ByteArray,
        normalNumber:Int,
        overNumber_byte: Int
    ): ArrayList<Any> {
        var list = arrayListOf<Any>()
        val lenght_Arrya = MultipleOperation.readNumberOfCycles(normalNumber)
        // readTemByLoop turns 320 into the address bytes 0x01 0x40.
        val read_start = 320
        val readAllTem = readTemByLoop(isoDep,read_start,lenght_Arrya)//加密的温度
        val all_tem_byte = Utils3DES.ees3DecodeECB(session_key,readAllTem)//解密后的总参数
        Log.e("解密结果",TransformationByte.byte2String(all_tem_byte).toString())
        val open_tem = MultipleOperation.dataInterception(normalNumber, overNumber_byte,"open",all_tem_byte)//截取未加密的参数
        val encrypt_tem = MultipleOperation.dataInterception(normalNumber, overNumber_byte,"private",all_tem_byte)//截取加密的参数
        val encrypt_re_tem = Utils3DES.ees3DecodeECB(keyAB,encrypt_tem) //二次解密
        LogUtils.e("二次解密结果",TransformationByte.byte2String(encrypt_re_tem).toString())
        val lx_content = TransformationByte.concat(encrypt_re_tem,open_tem) //解密后的内容
        LogUtils.e("拼接结果",TransformationByte.byte2String(lx_content).toString())
        val content_list = TransformationByte.byte2String(lx_content)
        val serial_strin_list = separatingData(content_list)
        Log.e("温度区分",serial_strin_list.toString())
        list = getTemAndTime(serial_strin_list)
        Log.e("temAndTime",list.toString())
        return list
    }

    /**
     * Reads the over-temperature area, whose start getReadStart counts backwards from 0x1EFF.
     * effective is the area's byte count and encryption the size of its encrypted tail.
     * dataInterception gets the start size − effective, the end size − encryption and their
     * difference for the plain part, while the last encryption bytes get the second decryption.
     * Plain comes before decrypted, and the joined list is reversed before it is split into
     * records.
     */
    fun parsingDataAbnormal(
        isoDep: IsoDep,
        session_key: ByteArray,
        keyAB: ByteArray,
        effective:Int,
        encryption: Int
    ): ArrayList<Any> {
        var list = arrayListOf<Any>()
        val lenght_Arrya = MultipleOperation.readNumberOfCycles(effective)
        val get = getReadStart("1EFF",lenght_Arrya)
        val all_haed_byte = get.first
        val read_start = get.second
        Log.e("起始位置和信息","集合信息：${TransformationByte.byte2String(all_haed_byte)}; 起始点$read_start")
        val readAllTem = readTemByLoop(isoDep,read_start,lenght_Arrya)//加密的温度
        val all_tem_byte = Utils3DES.ees3DecodeECB(session_key,readAllTem)//解密后异常总参数的内容
        val open_tem = MultipleOperation.dataInterception(all_tem_byte.size - effective, all_tem_byte.size - encryption,all_tem_byte.size - encryption - (all_tem_byte.size - effective),all_tem_byte)//截取未加密的温度数据内容
        LogUtils.e("未加密截取数据",TransformationByte.byte2String(open_tem).toString())
        val encrypt_re_tem = Utils3DES.ees3DecodeECB(keyAB,MultipleOperation.dataInterception(all_tem_byte.size - encryption, all_tem_byte.size, encryption ,all_tem_byte)) //二次解密
        val lx_content = TransformationByte.concat(open_tem,encrypt_re_tem)//未加密的温度+解密的温度
        val content_hex_list = TransformationByte.byte2String(lx_content)//自然记录
        LogUtils.e("拼接结果",content_hex_list.toString())
        val new_content_hex_list = arrayListOf<String>()
        // The list is rebuilt back to front: ["a","b","c"] becomes ["c","b","a"].
        for ((index,i) in content_hex_list.withIndex()){
            new_content_hex_list.add(content_hex_list[content_hex_list.size - 1  - index]) //倒序排列
        }
        LogUtils.e("最终数据",new_content_hex_list.toString())
        val serial_strin_list = separatingData(new_content_hex_list)
        Log.e("温度区分",serial_strin_list.toString())
        list = getTemAndTime(serial_strin_list)
        Log.e("temAndTime",list.toString())
        return list
    }

    /**
     * Places a region so that it ends at address number inclusive. For "1EFF" the end is 7935 + 1
     * = 7936; with lenght_Arrya [2, 20] the region is 500 bytes, so the start is 7436, hex "1d0c".
     * The byte form is only logged by the caller, and the Int drives the reads.
     */
    fun getReadStart(
        number: String,
        lenght_Arrya: ArrayList<Int>
    ):Pair<ByteArray,Int>{
        val strat_hex = TransformationByte.stringHex2Int(number) + 1 //十进制的起点位置
        val e_number = lenght_Arrya[0] * 240
        val read_start = strat_hex - (e_number + lenght_Arrya[1]) //正确的开始位置，带转十六进制
        val new_start = Integer.toHexString(read_start)
        Log.e("起点十进制起点位置",new_start)
        val read_start_hex_byte = UnitConversion.string2Byte(new_start)//开始位置的16进制
        return Pair(read_start_hex_byte,read_start)
    }

    /**
     * Reads NumOfread[0] full 240-byte chunks followed by a NumOfread[1]-byte remainder into one
     * buffer. Each command is read_prefix, then a two-byte big-endian address, then a length byte.
     * For start 320 and [2, 20], chunks go to 320 (0x01 0x40) and 560 (0x02 0x30) and the
     * remainder to 800 (0x03 0x20), 500 bytes in all.
     */
    fun readTemByLoop(
        isoDep: IsoDep,
        read_start:Int,
        NumOfread:ArrayList<Int>
    ):ByteArray{
        val all_list = NumOfread[0] * 240 + NumOfread[1]
        val all_tem_byte = ByteArray(all_list)
        if (NumOfread[0] != 0){
            // 240 as a byte is 0xF0; the tag sees the unsigned length.
            val block_length = byteArrayOf(240.toByte())
            for (i in 0 until NumOfread[0]){
                val new_read_start = read_start + i * 240
                val add = arrayListOf<Int>()
                add.add(new_read_start / 256)
                add.add(new_read_start % 256)
                val add_byte = TransformationByte.int2HexByte(add) //参数命令
                val read_add_prefix_number = TransformationByte.concat(CoseB1Instruct.read_prefix, add_byte, block_length) //拼接指令
                Log.e("拼接的指令",TransformationByte.byte2String(read_add_prefix_number).toString())
                val encrypt_tem_byte = isoDep.transceive(read_add_prefix_number)//读取的内容
                val encrypt_tem_list = TransformationByte.byte2String(encrypt_tem_byte)
                Log.e("未解密$i",encrypt_tem_list.toString())
                // Each chunk reply is expected to carry 240 data bytes plus the two status bytes,
                // which are dropped here; a shorter reply leaves zeros in its slot.
                val l = encrypt_tem_byte.size - 2
                for ( index in 0 until l){
                    all_tem_byte[(i * 240) + index] = encrypt_tem_byte[index]
                }
            }
        }
        if (NumOfread[1] != 0){ //整块之后的余数
            val leftover_start = read_start + NumOfread[0] * 240
            val add = arrayListOf<Int>()
            add.add(leftover_start / 256)
            add.add(leftover_start % 256)
            val add_byte = TransformationByte.int2HexByte(add) //参数命令
            // A remainder is below 240 and so fits the single length byte.
            val leftover = byteArrayOf(NumOfread[1].toByte()) //余数
            val read_add_prefix_number_leftover = TransformationByte.concat(CoseB1Instruct.read_prefix, add_byte, leftover) //拼接指令
            val encrypt_tem_leftover_byte = isoDep.transceive(read_add_prefix_number_leftover) //加密的温度内容
            Log.e("温度返回结果",TransformationByte.byte2String(encrypt_tem_leftover_byte).toString())
            // Only the requested count is copied, which leaves the trailing status bytes out.
            for ( j in 0 until NumOfread[1]){
                all_tem_byte[(NumOfread[0] * 240) + j] = encrypt_tem_leftover_byte[j]
            }
        }
        Log.e("实际的数据","长度：$all_list; 实际数据${TransformationByte.byte2String(all_tem_byte).toString()}")
        return all_tem_byte
    }

    /**
     * 解密部分参数
     * */
    fun temDecrypt(
        session_key: ByteArray,
        tem_byte: ByteArray
    ): ArrayList<String> {
        // Drops the two status bytes of a raw reply, decrypts the rest with the session key, and
        // returns the result as hex strings.
        val tem_decrypt_byte = ByteArray(tem_byte.size - 2)
        for (index in 0 until tem_decrypt_byte.size){
            tem_decrypt_byte[index] = tem_byte[index]
        }
        Log.e("解密内容",TransformationByte.byte2String(tem_decrypt_byte).toString())
        val b = Utils3DES.ees3DecodeECB(session_key,tem_decrypt_byte)//解密
        val tem_byte_re = TransformationByte.byte2String(b)
        return tem_byte_re
    }

    /**
     * 区分用户和计数器
     * @param array 读取的所有字节数组
     * */
    fun separatingData(
        array: ArrayList<String>
    ):ArrayList<ArrayList<String>>{
        // Splits hex entries into records, skipping indices 0..3. An entry for which ifCounter is
        // false opens a record with itself and the next entry; the first counter-type entry after
        // that adds two entries, and any later one adds one. For example
        // "85","12","00","3c","05","91","20" gives ["85","12","00","3c","05"] and ["91","20"]. A
        // header or a two-entry step on the last entry throws, because index + 1 is read.
        val arrays = arrayListOf<ArrayList<String>>()
        var new_lists = arrayListOf<String>()
        var is_add = false
        var index = 0
        while (index < array.size){
            if (index >3){ //排除配置信息
                if (ifCounter(array[index])){
                    if (is_add) {
                        new_lists.add(array[index])
                        new_lists.add(array[index + 1])
                        is_add = false
                        index += 2
                    }else{
                        new_lists.add(array[index])
                        index +=1
                    }
                }else{
                    // A new header closes the previous record; only non-empty records are kept.
                    if (new_lists.isNotEmpty()) arrays.add(new_lists)
                    new_lists = arrayListOf<String>()
                    new_lists.add(array[index])
                    new_lists.add(array[index + 1])
                    is_add = true
                    index+=2
                }
            }else{
                index += 1
            }
        }
        if (new_lists.isNotEmpty()) arrays.add(new_lists) //最后一条
        return arrays
    }

    /**
     * Returns false when hex2Binary gives four characters for the first hex digit and the first of
     * them is 1, which means digits 8 to f; for example "a5" gives "1010" and so false. Any other
     * length counts as true.
     */
    fun ifCounter(
        string: String
    ):Boolean{
        var is_tem = true
        val s_binary = TransformationByte.hex2Binary(string[0].toString())
        if (s_binary.length == 4){
            is_tem = s_binary[0].toString() != "1"
            Log.e("字符", "$string" + "转二进制=" + s_binary + is_tem)
        }else{
            Log.e("字符", "$string" + "转二进制=" + s_binary + "true")
        }
        return  is_tem
    }

    fun getTemAndTime(
        array: ArrayList<ArrayList<String>>
    ):ArrayList<Any>{
        // new_time starts at 1 and carries forward: a record without its own time gets the last
        // time seen, and a record with a time resets the carry to that value.
        val list = arrayListOf<Any>()
        var temAndTime: Pair<ArrayList<Any>, Int>
        var new_time = 1 //时间累加
        for (temAndTimes in array){
            temAndTime = splitTemAndTime(temAndTimes,new_time)
            val bean = temAndTime.first
            new_time = temAndTime.second
            Log.e("单个温度信息",bean.toString())
            list.add(bean)
        }
        return list
    }

    /**
     * 解析单条温度是时间
     * */
    fun splitTemAndTime(
        array: ArrayList<String>,
        new_time: Int
    ):Pair<ArrayList<Any>,Int>{
        // Returns [temperature, interval, time, accumulated] along with the time to carry forward.
        // A two-entry record uses the carried time and accumulated 1, a four-entry record uses its
        // own time and accumulated 1, and a longer record sums its extra entries as hex. For
        // example ["85","12","00","3c","05","0a"] gives time 0x003c = 60 and accumulated 5 + 10 =
        // 15. separatingData yields only sizes 2 and 4 or more, so the size-3 case never reaches
        // array[3].
        val today_temAndTime_bean = arrayListOf<Any>()
        System.out.println(array.toString())
        if (array.size <= 2){ //有一位
            val tem_str_01_str_02 = array[0] + array[1] //温度
            val tem = getTem(tem_str_01_str_02)
            val interval_str = getTemInterval(array[0]) //间隔 Int
            today_temAndTime_bean.add(tem) //温度
            today_temAndTime_bean.add(interval_str) //间隔
            today_temAndTime_bean.add(new_time) //时间
            today_temAndTime_bean.add(1) //多时间累计
            return Pair(today_temAndTime_bean,new_time)
        }else if (array.size > 2 && array.size <= 4){ //有两位
            val tem_str_01_str_02 = array[0] + array[1] //温度
            val time_str = array[2] + array[3] //时间
            val tem = getTem(tem_str_01_str_02)
            val interval_str = getTemInterval(array[0]) //间隔 Int
            val tims = getTime(time_str)//指定时间 Int
            today_temAndTime_bean.add(tem) //温度
            today_temAndTime_bean.add(interval_str) //间隔
            today_temAndTime_bean.add(tims) //时间
            today_temAndTime_bean.add(1) //多时间累计
            return Pair(today_temAndTime_bean,tims)
        }else{
            var temperature_time = 0
            val tem_str_01_str_02 = array[0] + array[1] //温度
            val time_str = array[2] + array[3] //时间
            if (array.size > 4){
                for ((index,i) in array.withIndex()){
                    if (index >= 4){
                        temperature_time =  temperature_time + TransformationByte.stringHex2Int(array[index])
                        val int = "合" + temperature_time.toString()
                        System.out.println(int)
                    }
                }
            }
            val tem = getTem(tem_str_01_str_02)
            val interval_str = getTemInterval(array[0]) //间隔 Int
            val tims = getTime(time_str)//指定时间 Int
            today_temAndTime_bean.add(tem) //温度
            today_temAndTime_bean.add(interval_str) //间隔
            today_temAndTime_bean.add(tims) //时间
            today_temAndTime_bean.add(temperature_time) //多时间累计
            return Pair(today_temAndTime_bean,tims)
        }
    }

    /**
     * 获取温度
     * @param string 后去温度
     * */
    fun getTem(string: String): Float {
        // With a 16-character binary string, dropping the first five bits keeps the low 11 bits:
        // "8512" gives 0x512, which is 1298.
        val hex2Binary = TransformationByte.hex2Binary(string)
        val string_ten = hex2Binary.substring(5)
        val string_ten_binary = string_ten.toInt(2)//二进制字符串转换成十进制数
        val tem_list = calibration_tem //所有校准参数
        val calibrationBean_01 = getCalibration(tem_list[0])
        val calibrationBean_02 = getCalibration(tem_list[1])
        val calibrationBean_03 = getCalibration(tem_list[2])
        Log.e("calibrationBean01",calibrationBean_01.toString())
        val format = DecimalFormat("0.0")
        // The calibration points form two line segments. With points (adc 1000, 0.0), (1500, 50.0)
        // and (2000, 100.0), K_01 = 50 / 500 = 0.1 and B_01 = 50 − 0.1 × 1500 = −100. Two points
        // with equal adc values give an infinite or NaN slope.
        val K_01 = (calibrationBean_02.transformation.toFloat() - calibrationBean_01.transformation.toFloat()) / (calibrationBean_02.adc.toFloat() - calibrationBean_01.adc.toFloat())
        val B_01 = calibrationBean_02.transformation.toFloat() - K_01 * calibrationBean_02.adc.toFloat()

        val K_02 = (calibrationBean_03.transformation.toFloat() - calibrationBean_02.transformation.toFloat()) / (calibrationBean_03.adc.toFloat() - calibrationBean_02.adc.toFloat())
        val B_02 = calibrationBean_03.transformation.toFloat() - K_02 * calibrationBean_03.adc.toFloat()
        // Raw values below the middle point's ADC use the first segment: 1298 < 1500 gives 0.1 ×
        // 1298 − 100 = 29.8. Values at or above it use the second segment.
        val tem = if (string_ten_binary.toFloat() < calibrationBean_02.adc.toFloat()) {  //选择参数
            K_01 * string_ten_binary.toFloat() + B_01
        } else {
            K_02 * string_ten_binary.toFloat() + B_02
        }
        // The value is rounded to one decimal through DecimalFormat and then parsed back into a
        // Float.
        val format_tem = format.format(tem)
        Log.e("温度值= ", format_tem)
        return format_tem.toFloat()
    }

    /**
     * 获取时间
     * @param string 截取的时间
     * */
    fun getTime(string: String): Int {
        //（10进制）
        val tims = TransformationByte.stringHex2Int(string)
        // The time field is read as a hex number: "003c" gives 60.
        return tims
    }

    /**
     * 获取温度间隔
     * @param string 截取的间隔
     * */
    fun getTemInterval(string: String): Int {
        // The interval comes from the record's first hex digit, the same digit whose top bit marks
        // a record header; stringreplace reworks its binary text before it is parsed in base 2.
        val string_inte = TransformationByte.hex2Binary(string.get(0).toString()) //二进制（4位）
        val inte = MultipleOperation.stringreplace("0",string_inte).toInt(2) //当前间隔值
        return inte
    }

    /**
     * Splits a six-character point such as "0ab123" into "0ab", turned into a temperature by
     * NFCB0Read.setTemperature, and "123", turned into ADC 291. The tran value is that temperature
     * times ten, kept as text.
     */
    fun getCalibration(
        lists: String
    ):CalibrationBean{
        val transformation = lists.substring(0,3) //校准值
        val transformation_tem = NFCB0Read.setTemperature(transformation)
        val adc = lists.substring(3) //adc值
        val adc_ten = TransformationByte.hex2Decimal(adc)
        val bean = CalibrationBean()
        bean.setTransformation(transformation_tem)
        bean.setAdc(adc_ten)
        bean.setTran((transformation_tem.toFloat() * 10).toString())
        return bean
    }
}
