/*
 * Keeps one fixed hex string and cuts it into byte-sized pieces for callers, logging the whole
 * list before handing it back.
 */
package com.demo.readnfc

import android.util.Log

class ListUtils {
    companion object {
        /**
         * Splits the fixed string into its two-character hex bytes, in order.
         */
        fun string2List(): ArrayList<String> {
            val list = arrayListOf<String>()
            val string = "0051C1010000004A5402656E0103100B00050001000000000000000000009003202212220001F35940424176C19900000000000000000000000000000000000000000319011AFFFFFF7F12C4042A4A0941280024A29440CA3846E8D91AA344668CD19A324648C9192324648C9192364728ED1DA3A4748E91D2394728E11BA3746E8DD1BA3646C8D51A2344668CD19A324628C1182304608C1182304608C11823"
            var i = 0
            // i steps by two from 0, so substring(i, i + 2) needs an even length; an odd one makes
            // the final call run past the end and throw.
            while (i < string.length) {
                list.add(string.substring(i, i + 2))
                i += 2
            }
            Log.e("arraylit", list.toString())
            return list
        }
    }
}
