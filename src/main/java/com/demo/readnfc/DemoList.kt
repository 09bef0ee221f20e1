/*
 * Returns the fixed space-separated byte tokens as an ArrayList of strings in their original
 * order, logging the token count and contents before copying each token over.
 */
package com.demo.readnfc

import android.util.Log

class DemoList {
    companion object {
        fun temList(): ArrayList<String> {
            val list = arrayListOf<String>()
            val string = "91 B5 00 3C 04 99 AF 00 3D 07 91 A8 00 3E 11 91 A1 00 43 0E 91 9B 00 47 15 99 95 00 4C 58 91 9B 00 64 03 91 A1 00 65 03 91 A8 00 65 03 91 AE 00 66 04 99 B4 00 67 04 91 BA 00 68 0A 99 B4 00 6B 05 91 AE 00 6C 04 91 A7 00 6D 09 91 A1 00 70 04"
            // Single spaces separate the tokens, so the split yields no empty entries.
            val stringList = string.split(" ")
            Log.e("拆分结果", "长度" + stringList.size + "; 内容：" + stringList.toString())

            for (token in stringList) {
                list.add(token)
            }
            return list
        }
    }
}
