/*
 * Reads either the static ID or the battery ADC data from a card over IsoDep. The public method
 * opens the connection, picks one fixed command by info_type, stores the converted reply under
 * that same key, and closes the link in finally, so it is released even when transceive throws.
 */
package com.demo.readnfc.nfcUtils

import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Log

import java.util.ArrayList
import java.util.HashMap

class NfcStatic {
    companion object {
        //获取静态信息
        fun readStaticInformation(tag: Tag?, info_type: String?): HashMap<String, Any> {
            val isoDep = IsoDep.get(tag)
            val data = HashMap<String, Any>()
            isoDep.connect()
            try {
                //判断type
                when (info_type) {
                    "id_static" -> {
                        data["id_static"] = readingStaticInfo(isoDep)
                    }
                    "BAT_ADC" -> {
                        data["BAT_ADC"] = readingBat_ADC(isoDep)
                    }
                }
            } finally {
                isoDep.close()
            }

            return data
        }

        //读取静态ID信息
        private fun readingStaticInfo(isodep: IsoDep): ArrayList<String> {
            val cmnd = isodep.transceive(TransformationArrayList.static_info)
            val static_info_string = TransformationByte.byte2String(cmnd)
            Log.e("static_info_string", static_info_string.toString())
            return static_info_string
        }

        //读取电池ADC信息
        private fun readingBat_ADC(isodep: IsoDep): ArrayList<String> {
            // Same steps as the ID read but with the Bat_ADC command, and the reply is not logged.
            val cmnd = isodep.transceive(TransformationArrayList.Bat_ADC)
            val bat_adc_string = TransformationByte.byte2String(cmnd)
            return bat_adc_string
        }


    }
}
