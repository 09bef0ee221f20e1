/*
 * Turns a hex string into bytes by left-padding it to an even length and parsing its first two
 * byte pairs.
 */
package com.demo.readnfc.nfcUtils

import java.util.ArrayList

class UnitConversion {
    companion object {
        // 将字符串转换成十六进制
        fun string2Byte(str: String): ByteArray {
            var str = str
            val b = ArrayList<Int>()
            // Example: "abc" becomes "0abc", which gives 0x0a and 0xbc; any characters after the
            // fourth are ignored.
            if (str.length % 2 != 0) {
                str = "0$str"
            }
            val str_TwoSplit0 = str.substring(0, 2)
            b.add(Integer.parseInt(str_TwoSplit0, 16))
            val str_TwoSplit1 = str.substring(2, 4)
            b.add(Integer.parseInt(str_TwoSplit1, 16))
            println(b.toString())
            return TransformationByte.int2HexByte(b)
        }

    }
}
