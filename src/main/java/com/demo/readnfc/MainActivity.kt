/*
 * Reads NFC tags in one of nine modes chosen by buttons. Tapping a button stores a mode number in
 * read_num and highlights that button. While the activity is in the foreground, NfcUtil's adapter
 * routes each discovered tag here as a new intent. onNewIntent keeps the Tag, reads the "BAT_ADC"
 * static entry, then runs the read method for the current mode; most of these ask a helper for a
 * map and show or log part of it. A separate test method splits a configuration list into labelled
 * fields, logs them and stores four lengths in NfcUtilB1.map.
 */
package com.demo.readnfc

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.demo.readnfc.nfcUtils.NfcUtil as NFCInitialization
import com.demo.readnfc.nfcUtils.NFCStartInfo
import com.demo.readnfc.nfcUtils.NfcUtil as NFCTools
import com.demo.readnfc.nfcUtils.NfcStatic
import com.demo.readnfc.nfcUtils.NfcUtil as NfcUtilB0
import com.demo.readnfc.nfcUtils.NfcUtilB1
import com.demo.readnfc.nfcUtils.TransformationByte

/**
 * The activity is the click listener for all nine mode buttons itself, so onClick tells them apart
 * by view id.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the last tag delivered by onNewIntent and is null until the first tag arrives. The
     * read methods take it from here, and those that write tag!! throw a NullPointerException
     * while it is still null.
     */
    var tag: Tag? = null
    //存入要读取的方式
    var read_num = 0
    /**
     * Lifecycle order matters: onCreate runs before onResume, so the NfcUtil constructions here
     * happen before onResume reads the adapter and dispatch settings from NfcUtil.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // NFCTools, NFCInitialization and NfcUtilB0 are import aliases of the same NfcUtil class.
        // So this line and the NFCInitialization(this) call below each construct an NfcUtil with
        // this activity.
        NFCTools(this)
        findViewById<Button>(R.id.btn_COS_B0).setOnClickListener(this)
        findViewById<Button>(R.id.btn_COS_B1).setOnClickListener(this)
        findViewById<Button>(R.id.btn_COS_B1_info).setOnClickListener(this)
        findViewById<Button>(R.id.btn_COS_start).setOnClickListener(this)
        findViewById<Button>(R.id.btn_custom_info).setOnClickListener(this)
        findViewById<Button>(R.id.btn_COS_B2_1).setOnClickListener(this)
        findViewById<Button>(R.id.btn_COS_B2_2).setOnClickListener(this)
        findViewById<Button>(R.id.btn_COS_C0).setOnClickListener(this)
        findViewById<Button>(R.id.btn_COS_C0_64).setOnClickListener(this)

        NFCInitialization(this)
    }

    /**
     * Foreground dispatch may only be enabled while the activity is resumed, which is why it is
     * done here and undone in onPause. The pending intent, intent filters and tech lists come from
     * NfcUtil's shared members. Matching tags then reach this activity through onNewIntent instead
     * of going to other apps.
     */
    override fun onResume() {
        super.onResume()
        //3、开启前台调度系统
        NFCTools.mNfcAdapter.enableForegroundDispatch(
            this,
            NFCTools.mPendingIntent,
            NFCTools.mIntentFilter,
            NFCTools.mTechList
        )
    }

    /**
     * Dispatch must be turned off before the activity leaves the foreground. After this call, tags
     * are not routed here again until onResume enables dispatch once more.
     */
    override fun onPause() {
        super.onPause()
        //4、关闭前台调度系统
        NFCTools.mNfcAdapter.disableForegroundDispatch(this)
    }

    /**
     * Runs once for each tag that foreground dispatch delivers, in this order: store the tag, read
     * "BAT_ADC", then run the read for read_num. A chosen mode stays in effect for every later tag
     * until another button is tapped.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the previous tag. If the intent carries no EXTRA_TAG, the field becomes null,
        // and the modes that use tag!! then throw.
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        // Runs for every tag, before the mode is checked.
        val bat_map = NfcStatic.readStaticInformation(tag, "BAT_ADC")
        // If the "BAT_ADC" entry is missing, this cast to a non-null ArrayList throws, so no mode
        // runs for that tag.
        val bat_list = bat_map["BAT_ADC"] as ArrayList<String>
        // These numbers must match the ones set in onClick. For example, btn_COS_B1_info sets 5,
        // which runs readB1CustomInfo and not readCOS_B1 (mode 2). While read_num is still 0,
        // nothing is read and a toast asks the user to choose a read mode.
        when(read_num) {
            1 -> readCOS_B0()
            2 -> readCOS_B1()
            3 -> readLabelStart()
            4 -> readCustomInfo()
            5 -> readB1CustomInfo()
            6 -> readCOSB2OneCustomInfo()
            7 -> readCOSB2TwoCustomInfo()
            8 -> readCOS_C0()
            9 -> readCOS_C0_64()
            else -> Toast.makeText(this, "选择读取方式", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each branch sets read_num to its mode number, 1 to 9 in branch order, and repaints all nine
     * buttons: the chosen one blue, the rest gray, so exactly one button shows as selected. The
     * mode is kept only in this field and not in savedInstanceState, so a recreated activity
     * starts again at 0. A click on any other view id changes nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        // The listener's view parameter is nullable; a null view leaves both the mode and the
        // button colours unchanged.
        if (id != null) {
            when (id) {
                R.id.btn_COS_B0 -> {
                    read_num = 1
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.BLUE)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.GRAY)
                }
                R.id.btn_COS_B1 -> {
                    read_num = 2
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.BLUE)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.GRAY)
                }
                R.id.btn_COS_start -> {
                    read_num = 3
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.BLUE)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.GRAY)
                }
                R.id.btn_custom_info -> {
                    read_num = 4
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.BLUE)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.GRAY)
                }
                R.id.btn_COS_B1_info -> {
                    read_num = 5
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.BLUE)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.GRAY)
                }
                R.id.btn_COS_B2_1 -> {
                    read_num = 6
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.BLUE)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.GRAY)
                }
                R.id.btn_COS_B2_2 -> {
                    read_num = 7
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.BLUE)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.GRAY)
                }
                R.id.btn_COS_C0 -> {
                    read_num = 8
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.BLUE)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.GRAY)
                }
                R.id.btn_COS_C0_64 -> {
                    read_num = 9
                    findViewById<Button>(R.id.btn_COS_B0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_start).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_custom_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B1_info).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_1).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_B2_2).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0).setBackgroundColor(Color.GRAY)
                    findViewById<Button>(R.id.btn_COS_C0_64).setBackgroundColor(Color.BLUE)
                }
            }
        }
    }

    /**
     * Shows the list read as "id_static". A missing entry makes the cast to a non-null ArrayList
     * throw.
     */
    fun readLabelStart() {
        // Passes the tag as it is, possibly null, unlike the methods that force it with tag!!.
        val label_start_map = NFCStartInfo.readStaticInformation(tag, "id_static")
        val label_start_list = label_start_map["id_static"] as ArrayList<String>
        val output = findViewById<TextView>(R.id.tv_main_text)
        // Shows the list in its toString form; for example, a list holding "A1" and "0F" appears
        // as "[A1, 0F]".
        output.text = label_start_list.toString()
    }

    fun readCOS_B1() {
        // tag!! throws if no tag has arrived yet. The cast below fails in the same way as in
        // readLabelStart if "configurationInfo" is missing.
        val configuration_map = NfcUtilB1.verification(tag!!, "configurationInfo")
        val configuration_list = configuration_map["configurationInfo"] as ArrayList<String>
        val output = findViewById<TextView>(R.id.tv_main_text)
        // Only the last element is shown. With three entries, index 3-1 = 2 is displayed; an empty
        // list gives index -1, which throws.
        output.text = configuration_list[configuration_list.size-1]
    }

    fun readCOS_B0() {
        // this.intent is the intent the activity was started with, not the one passed to
        // onNewIntent, because this code never calls setIntent. The tag is passed as it is,
        // possibly null.
        val tem_config_map = NfcUtilB0.readEncryption_config(tag, this.intent, "tem_config")
        // The result is only logged under "tem_config"; the text on screen is left as it was.
        LogUtils.e("tem_config", tem_config_map.toString())
    }

    @SuppressLint("SetTextI18n")
    fun readCustomInfo() {
        val custom_map = NfcUtilB0.readEncryption_config(tag, this.intent, "config")
        val output = findViewById<TextView>(R.id.tv_main_text)
        // Looking up a missing key in a map returns null, and Kotlin's toString on null gives the
        // text "null". So a missing "config" entry shows "null" instead of throwing.
        output.text = custom_map["config"].toString()
    }

    @SuppressLint("SetTextI18n")
    fun readB1CustomInfo() {
        // The returned map is not read, so this mode leaves tv_main_text unchanged; only what
        // verification does on its own takes effect.
        NfcUtilB1.verification(tag!!, "config")
    }

    @SuppressLint("SetTextI18n")
    fun readCOSB2OneCustomInfo() {
        // Works like readCustomInfo but goes through NfcUtilB1.verification with the "cos-b2-1"
        // key. The key passed in and the key read back must match, or the screen shows "null".
        val custom_map = NfcUtilB1.verification(tag!!, "cos-b2-1")
        val output = findViewById<TextView>(R.id.tv_main_text)
        output.text = custom_map["cos-b2-1"].toString()
    }

    @SuppressLint("SetTextI18n")
    fun readCOSB2TwoCustomInfo() {
        // Same as readCOSB2OneCustomInfo except that it uses the "cos-b2-2" key, both for the
        // request and for the lookup.
        val custom_map = NfcUtilB1.verification(tag!!, "cos-b2-2")
        val output = findViewById<TextView>(R.id.tv_main_text)
        output.text = custom_map["cos-b2-2"].toString()
    }

    @SuppressLint("SetTextI18n")
    fun readCOS_C0() {
        // Unlike readCOS_B0, this method forces the tag to be non-null, so it throws before the
        // helper is called if no tag is stored. Like readCOS_B0, it passes the activity's start
        // intent.
        val tem_config_map = NfcUtilB0.readEncryption_config(tag!!, this.intent, "cos-c0")
        val output = findViewById<TextView>(R.id.tv_main_text)
        output.text = tem_config_map["cos-c0"].toString()
    }

    @SuppressLint("SetTextI18n")
    fun readCOS_C0_64() {
        val tem_config_map = NfcUtilB0.readEncryption_config(tag!!, this.intent, "cos-c0-64")
        val output = findViewById<TextView>(R.id.tv_main_text)
        // Shows the whole map instead of one entry, in the map's toString form, for example
        // "{cos-c0-64=<value>}".
        output.text = tem_config_map.toString()
    }




    /**
     * Reads fields by fixed position from the flat string list that ListUtils.string2List returns,
     * joins the fields that span several entries, logs the result, and writes four lengths into
     * NfcUtilB1.map. Nothing on screen changes. The list needs at least 157 entries, since index
     * 156 is read; a shorter list throws IndexOutOfBoundsException at the first missing index.
     */
    fun test() {
        val configuration_info_list: ArrayList<String> = ListUtils.string2List()
        Log.e("configuration_info_DES", configuration_info_list.toString())
        // Joining rules differ between fields. Entries "01" and "02" at 0 and 1 give "01 02", with
        // a space. BatteryType below joins 10 and 11 with no space, giving "0102". The description
        // puts a space after 4 and after 5, then runs 6 and 7 together.
        val tag_format = configuration_info_list[0] + " " + configuration_info_list[1]


        val b3_encryption = configuration_info_list[2]
        val config_type = configuration_info_list[3]
        val config_description = configuration_info_list[4] + " " + configuration_info_list[5] + " " +
                configuration_info_list[6] + configuration_info_list[7]
        val tag_group_id = configuration_info_list[8]
        val ModbusAddress = configuration_info_list[9]
        val BatteryType = configuration_info_list[10] + configuration_info_list[11]


        // Indices 12 to 63 are not read; the second block of fields starts at index 64.
        val Storage_format = configuration_info_list[64]
        val Temperature_validity_zone = configuration_info_list[65]
        val Temperature_monitoring_point1 = configuration_info_list[66] + configuration_info_list[67]
        val Temperature_monitoring_point2 = configuration_info_list[68] + configuration_info_list[69]
        val Temperature_monitoring_point3 = configuration_info_list[70] + configuration_info_list[71]
        val Temperature_monitoring_point4 = configuration_info_list[72] + configuration_info_list[73]
        val Temperature_monitoring_point5 = configuration_info_list[74] + configuration_info_list[75]
        val Temperature_monitoring_point6 = configuration_info_list[76] + configuration_info_list[77]
        val Temperature_monitoring_point7 = configuration_info_list[78] + configuration_info_list[79]


        // Indices 80 to 111 each hold one entry: eight ADC values, seven T values, a reserved
        // entry, and then an up/down pair for each ADC channel, starting at 96.
        val ADC0 = configuration_info_list[80]
        val ADC1 = configuration_info_list[81]
        val ADC2 = configuration_info_list[82]
        val ADC3 = configuration_info_list[83]
        val ADC4 = configuration_info_list[84]
        val ADC5 = configuration_info_list[85]
        val ADC6 = configuration_info_list[86]
        val ADC7 = configuration_info_list[87]
        val T0 = configuration_info_list[88]
        val T1 = configuration_info_list[89]
        val T2 = configuration_info_list[90]
        val T3 = configuration_info_list[91]
        val T4 = configuration_info_list[92]
        val T5 = configuration_info_list[93]
        val T6 = configuration_info_list[94]
        val Hyst_reserved = configuration_info_list[95]
        val ADC0_Hyst_Up = configuration_info_list[96]
        val ADC0_Hyst_Down = configuration_info_list[97]
        val ADC1_Hyst_Up = configuration_info_list[98]
        val ADC1_Hyst_Down = configuration_info_list[99]
        val ADC2_Hyst_Up = configuration_info_list[100]
        val ADC2_Hyst_Down = configuration_info_list[101]
        val ADC3_Hyst_Up = configuration_info_list[102]
        val ADC3_Hyst_Down = configuration_info_list[103]
        val ADC4_Hyst_Up = configuration_info_list[104]
        val ADC4_Hyst_Down = configuration_info_list[105]
        val ADC5_Hyst_Up = configuration_info_list[106]
        val ADC5_Hyst_Down = configuration_info_list[107]
        val ADC6_Hyst_Up = configuration_info_list[108]
        val ADC6_Hyst_Down = configuration_info_list[109]
        val ADC7_Hyst_Up = configuration_info_list[110]
        val ADC7_Hyst_Down = configuration_info_list[111]
        // Six entries form a timestamp. Entries a, b, c, d, e, f at 112 to 117 give "ab-c-d e:f",
        // with the first two joined into one part.
        val Temperature_time = configuration_info_list[112] + configuration_info_list[113] + "-" +
                configuration_info_list[114] + "-" + configuration_info_list[115] + " " +
                configuration_info_list[116] + ":" + configuration_info_list[117]


        val tag_count_positive = configuration_info_list[118] + configuration_info_list[119]


        val tag_count_reversal = configuration_info_list[120] + configuration_info_list[121]


        val tag_count_spare = configuration_info_list[122] + configuration_info_list[123]


        val byte_positive = configuration_info_list[124] + configuration_info_list[125]
        // hex2Decimal receives the joined pair; for example, "00" and "40" become "0040", and the
        // result is converted with toInt(). These four map writes are the only effect of test()
        // beyond its log line. They overwrite any earlier values under the same keys in the shared
        // NfcUtilB1.map.
        NfcUtilB1.map["b_t_n_a_length"] = TransformationByte.hex2Decimal(
            configuration_info_list[124] + configuration_info_list[125]).toInt()


        val byte_reversal = configuration_info_list[126] + configuration_info_list[127]
        NfcUtilB1.map["b_t_e_a_length"] = TransformationByte.hex2Decimal(
            configuration_info_list[126] + configuration_info_list[127]).toInt()


        val Calibration0 = configuration_info_list[128] + configuration_info_list[129]


        val Calibration1 = configuration_info_list[130] + configuration_info_list[131]


        val Calibration2 = configuration_info_list[132] + configuration_info_list[133]


        val Calibration3 = configuration_info_list[134] + configuration_info_list[135]


        val Calibration4 = configuration_info_list[136] + configuration_info_list[137]


        val Calibration5 = configuration_info_list[138] + configuration_info_list[139]


        val Calibration6 = configuration_info_list[140] + configuration_info_list[141]


        val Voltage_calibration = configuration_info_list[142] + configuration_info_list[143]


        val byte_positive_encryption = configuration_info_list[144] + configuration_info_list[145]
        NfcUtilB1.map["b_t_n_e_length"] = TransformationByte.hex2Decimal(
            configuration_info_list[144] + configuration_info_list[145]).toInt()


        val byte_reversal_encryption = configuration_info_list[146] + configuration_info_list[147]
        NfcUtilB1.map["b_t_e_e_length"] = TransformationByte.hex2Decimal(
            configuration_info_list[146] + configuration_info_list[147]).toInt()


        // Indices 148 to 151 are skipped. The start and end addresses are each a two-entry pair,
        // at 152-153 and 154-155.
        val data_start_address = configuration_info_list[152] + configuration_info_list[153]


        val data_end_address = configuration_info_list[154] + configuration_info_list[155]


        // Index 156 is the highest index read, which is what sets the minimum list length of 157.
        val Data_overwrite_flag = configuration_info_list[156]
        //换行：\r\n 或 \n
        var configuration_data =
            "存储格式：" + Storage_format + "\r\n" +
            "温度有效区：" + Temperature_validity_zone + "\r\n" +
            "温度监控点01：" + Temperature_monitoring_point1 + ", " +
            "温度监控点02：" + Temperature_monitoring_point2 + ", " +
            "温度监控点03：" + Temperature_monitoring_point3 + ", " +
            "温度监控点04：" + Temperature_monitoring_point4 + ", " +
            "温度监控点05：" + Temperature_monitoring_point5 + ", " +
            "温度监控点06：" + Temperature_monitoring_point6 + ", " +
            "温度监控点07：" + Temperature_monitoring_point7 + "\r\n" +
            "△ADC0：" + ADC0 + "， △ADC1：" +ADC1 + "， △ADC2：" +ADC2 + "， " +
            "△ADC3：" + ADC3 + "， △ADC4：" +ADC4 + "， △ADC5：" +ADC5 + "， " +
            "△ADC6：" + ADC6 + "， △ADC7：" +ADC7 + "\r\n" +
            "△T0：" + T0 + "， △T1：" +T1 + "， △T2：" +T2 + "， △T3：" + T3 + "， " +
            "△T4：" +T4 + "， △T5：" +T5 + "， △T6：" +T6 + "\r\n" +
            "△ADC0-Hyst-Up：" + ADC0_Hyst_Up + "， △ADC0-Hyst-Down：" + ADC0_Hyst_Down + "\r\n" +
            "△ADC1-Hyst-Up：" + ADC1_Hyst_Up + "， △ADC1-Hyst-Down：" + ADC1_Hyst_Down + "\r\n" +
            "△ADC2-Hyst-Up：" + ADC2_Hyst_Up + "， △ADC2-Hyst-Down：" + ADC2_Hyst_Down + "\r\n" +
            "△ADC3-Hyst-Up：" + ADC3_Hyst_Up + "， △ADC3-Hyst-Down：" + ADC3_Hyst_Down + "\r\n" +
            "△ADC4-Hyst-Up：" + ADC4_Hyst_Up + "， △ADC4-Hyst-Down：" + ADC4_Hyst_Down + "\r\n" +
            "△ADC5-Hyst-Up：" + ADC5_Hyst_Up + "， △ADC5-Hyst-Down：" + ADC5_Hyst_Down + "\r\n" +
            "△ADC6-Hyst-Up：" + ADC6_Hyst_Up + "， △ADC6-Hyst-Down：" + ADC6_Hyst_Down + "\r\n" +
            "△ADC7-Hyst-Up：" + ADC7_Hyst_Up + "， △ADC7-Hyst-Down：" + ADC7_Hyst_Down + "\r\n" +
            "测温时间：" + Temperature_time + "\r\n" +
            "标签总计时(正）：" + tag_count_positive + "\r\n" +
            "标签总计时(反）：" + tag_count_reversal + "\r\n" +
            "标签总计时(备用）：" + tag_count_spare + "\r\n" +
            "有效区测温数据区字节数：" + byte_positive + "\r\n" +
            "超温区测温数据区字节数：" + byte_reversal + "\r\n" +
            "校准温度00：" + Calibration0 + ", " + "校准温度01：" + Calibration1 + ", " +
            "校准温度02：" + Calibration2 + ", " + "校准温度03：" + Calibration3 + ", " +
            "校准温度04：" + Calibration4 + ", " + "校准温度05：" + Calibration5 + ", " +
            "校准温度06：" + Calibration6 + "\r\n" +
            "电压校准：" + Voltage_calibration + "\r\n" +
            "加密有效测温数据字节数：" + byte_positive_encryption + "\r\n" +
            "加密超温区测温数据字节数：" + byte_reversal_encryption + "\r\n" +
            "数据起始地址：" + data_start_address + "\r\n" +
            "数据终止地址：" + data_end_address + "\r\n" +
            "数据覆盖标志：" + Data_overwrite_flag

        // The logged text starts at the storage format field, with one labelled group per line and
        // lines separated by "\r\n".
        Log.e("data_configuration", configuration_data)
    }

}
