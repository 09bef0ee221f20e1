/*
 * Reads hex or binary digit strings as signed numbers. getInt first turns hex into bits, then,
 * like stringbinary2Int, asks ifPlusMinus for the sign. A negative reading goes through
 * inverseComplement, which flips the bits after the sign and then adds one. The bits after the
 * leading digit are then parsed and negated. Each step logs its intermediate string.
 */
package com.demo.readnfc.nfcUtils

import android.util.Log
import java.text.DecimalFormat

class Hex2Int {
    companion object {
        fun getInt(num: String): Int {
            // toBinaryString adds no leading zeros, so values below 0x800 give fewer than 12
            // digits and read as positive, while any value from 0x800 up starts with 1 and reads
            // as negative.
            val binarylit = hex2Binary(num)
            var intV = 0
            if (ifPlusMinus(binarylit) == "y") {
                // Example: "FFF" gives 111111111111, which becomes 100000000001, so the result is
                // -1; "800" becomes 1100000000000 after the carry, so the result is -2048.
                var intV1 = inverseComplement(binarylit).substring(1)
                intV = 0 - Integer.parseInt(intV1, 2)
            } else {
                intV = Integer.parseInt(binarylit, 2)
            }
            return intV
        }

        fun stringbinary2Int(num: String): Int {
            var intV = 0
            // Unlike in getInt, a 12-digit input starting with 0 is kept as it is and reads as
            // positive.
            if (ifPlusMinus(num) == "y") {
                var intV1 = inverseComplement(num).substring(1)
                intV = 0 - Integer.parseInt(intV1, 2)
            } else {
                intV = Integer.parseInt(num, 2)
            }
            return intV
        }

        fun hex2Binary(string: String): String {
            val binary = Integer.toBinaryString(string.toInt(16))
            return binary
        }

        /**
         * 功    能:判断一个数的正负
         *
         * @param number 数值
         * @return 如果为正数，返回:n；负数，返回:y
         */
        fun ifPlusMinus(number: String): String {
            var number = number
            // 按照12位补0处理
            if (number.length != 12) {
                val format = DecimalFormat("000000000000")
                number = format.format(number.toLong())
            }
            var result = "n"
            if (number.startsWith("1")) {
                result = "y"
            } else if (number.startsWith("0")) {
                result = "n"
            }
            return result
        }

        /**
         * 功    能:求二进制数字的补码
         *
         * @param number 数值的二进制形式(12位)
         * @return 传入参数的补码
         */
        fun inverseComplement(number: String): String {
            // 求反码
            val binaryComplement = getBinaryComplement(number)
            Log.e ("反码结果", binaryComplement)
            // 求补码
            val binaryTwosComplement = getBinaryTwosComplement(binaryComplement)
            Log.e ("补码结果", binaryTwosComplement)
            return binaryTwosComplement
        }

        fun getBinaryComplement(binaryString: String): String {
            var complement = "" // 反码
            val length = binaryString.length
            // The result starts with 1 whatever the input's first digit is, so an empty input
            // returns "1".
            complement = "1" // 第一位是符号位，因此不必对其进行反转

            var i = 1
            while (i < length) {
                if (binaryString.get(i).toString() == "0")
                    complement = complement + "1"
                else
                    complement = complement + "0"
                i++
            }

            return complement
        }

        /**
         * 功    能:求补码
         *
         * @param binaryStr 反码值
         * @return 补码值
         */
        private fun getBinaryTwosComplement(binaryStr: String): String {
            val arr = ArrayList<Int>()
            val binaryList = ArrayList<Int>()

            // Splitting on the empty string leaves empty entries at both ends; the filter below
            // drops them, leaving one Int per digit.
            val binaryStrList = binaryStr.split("").toTypedArray()
            for (element in binaryStrList) {
                if (element != "") {
                    arr.add(Integer.valueOf(element))
                }
            }
            // num carries the carry from the previous digit, "1" or "0", into the next step.
            var num = "0" // 上一次的值
            var i = arr.size - 1
            // Stops at index 1, so the sign bit is never added to. A carry out of bit 1 is kept
            // in front of the digits below.
            while (i >= 1) {
                // 当循环第一次的值，即是二进制数字最后一位值
                if (i == arr.size - 1) {
                    if (arr[i] == 0) {// 末尾为0，1+0=1
                        num = "0"
                        binaryList.add(1)
                    } else { // 末尾为1，1+1=10，向左进一位
                        num = "1"
                        binaryList.add(0)
                    }
                } else {
                    if (num == "1") {// 上次运算有发生进位，继续执行运算
                        if (arr[i] == 0) {
                            num = "0"
                            binaryList.add(1)
                        } else {// 上次运算有发生进位，继续向左进一位
                            binaryList.add(0)
                            num = "1"
                        }
                    } else {// 上次运算没有发生进位，后面的数不用运算，原样追加
                        binaryList.add(arr[i])
                    }
                }
                i--
            }
            Log.e ("二进制集合", binaryList.toString())

            // Digits were collected from right to left, so they are reversed here behind a new
            // leading "1" and any carry. Example: "100000000001" becomes "100000000010", and
            // "111111111111" becomes "1100000000000".
            var result = if (num == "1") "11" else "1"
            var i1 = binaryList.size - 1
            while (i1 >= 0) {
                result = result + binaryList[i1]
                i1--
            }
            Log.e ("补码结果", result)
            return result
        }
    }

}
