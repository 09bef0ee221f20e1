/*
 * Reads a card's static ID over IsoDep. The public method opens the connection, sends one fixed
 * command through the private helper, converts the reply with TransformationByte, and closes the
 * link in finally.
 */
package com.demo.readnfc.nfcUtils

import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Log

import java.util.HashMap

class NFCStartInfo {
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
                        // Only "id_static" fills the map; any other or null info_type returns an
                        // empty map after the connection has been opened and closed.
                        data["id_static"] = readingStaticInfo(isoDep)
                    }
                }
            } finally {
                isoDep.close()
            }

            return data
        }

        //读取静态ID信息
        private fun readingStaticInfo(isodep: IsoDep): Any {
            val cmnd = isodep.transceive(TransformationArrayList.static_info)
            val static_info_string = TransformationByte.byte2String(cmnd)
            Log.e("static_info_string", static_info_string.toString())
            return static_info_string
        }
    }
}
