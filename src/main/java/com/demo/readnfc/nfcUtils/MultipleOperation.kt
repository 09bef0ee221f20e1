/*
 * Helpers for splitting reads into pieces. readNumberOfCycles divides a count into 240-sized
 * blocks plus a remainder that remainder rounds up to a multiple of 8. The two dataInterception
 * overloads copy byte ranges out of a buffer, and stringreplace swaps a string's first character.
 */
package com.demo.readnfc.nfcUtils

import com.demo.readnfc.LogUtils

/**
 * 一些帮助执行、整合的方法
 *
 */

class MultipleOperation {
    companion object {
        /**
         * 计算温度数据的读取次数与长度
         */
        fun readNumberOfCycles(number: Int): java.util.ArrayList<Int> {
            var totalListOne = arrayListOf<Int>()
            // The result is [whole 240 blocks, remainder rounded up to 8, raw remainder]. Example:
            // 13 gives [0, 16, 13], 240 gives [1, 0, 0] and 500 gives [2, 24, 20]; counts under 8,
            // including zero and negatives, get 8.
            if (number < 240) {
                if (number < 8) {
                    totalListOne.add(0)
                    totalListOne.add(8)
                    totalListOne.add(number)
                } else {
                    totalListOne.add(0)
                    totalListOne.add(remainder(number))
                    totalListOne.add(number % 240)
                }
            } else if (number == 240) {
                totalListOne.add(1)
                totalListOne.add(0)
                totalListOne.add(0)
            } else {
                totalListOne.add(number.div(240))
                val yu = number % 240
                totalListOne.add(remainder(yu))
                totalListOne.add(yu)
            }
            LogUtils.e("温度读取长度", totalListOne.toString())
            return totalListOne
        }

        /**
         * 不足8的倍数 补满八的倍数
         */
        fun remainder(read_line: Int): Int {
            // Example: 245 leaves 5, which rounds up to 8, while 480 leaves 0 and returns 0.
            return if (read_line % 240 == 0) {
                0
            } else {
                if (read_line % 240 % 8 == 0) {
                    read_line % 240
                } else {
                    read_line % 240 + (8 - read_line % 240 % 8)
                }
            }
        }

        /**
         * @Description: 数据截取
         * all :总的数据长度
         * encrypted:  加密数据长度
         * type：截取类型
         */
        fun dataInterception(
            all: Int,
            encrypted: Int,
            type: String,
            byteArray: ByteArray
        ): ByteArray {
            // Requires encrypted <= all <= byteArray.size. "open" returns the bytes from encrypted
            // up to all, and any other type returns the first encrypted bytes. Example: all 10 and
            // encrypted 4 give 6 bytes from index 4.
            if (type == "open") {
                val informationable = ByteArray(all - encrypted)// 未加密数据
                var i = 0
                for (j in encrypted until all) {
                    informationable[i] = byteArray[j]
                    i++
                }
                LogUtils.e(
                    "未加密数据", "长度：" + (all - encrypted) + "; 数据：" +
                            TransformationByte.byte2String(informationable).toString()
                )
                return informationable
            } else {
                val secret = ByteArray(encrypted)// 加密数据
                for (j in 0 until encrypted) {
                    secret[j] = byteArray[j]
                }
                LogUtils.e(
                    "加密数据", "长度：" + (encrypted) + "; 数据：" +
                            TransformationByte.byte2String(secret).toString()
                )
                return secret

            }
        }

        /**
         * @Description: 数据截取
         * lenght : 定义长度
         * start：开始处
         * end：结束处
         */
        fun dataInterception(
            start: Int,
            end: Int,
            lenght: Int,
            byteArray: ByteArray
        ): ByteArray {
            // A lenght above end - start leaves trailing zero bytes, and a smaller one makes the
            // copy throw.
            val secret = ByteArray(lenght)// 数据
            var m = 0
            for (j in start until end) {
                secret[m] = byteArray[j]
                m++
            }
            return secret
        }


        /**
         * 替换字符串首位数据
         */
        fun stringreplace(string: String, all: String): String {
            // substring(0, 0) is always empty, so the result is string followed by all minus its
            // first character; for example "9" and "123" give "923". all must not be empty.
            val str = all.substring(0, 0)
            val str2 = all.substring(1)
            return str + string + str2
        }


    }
}
