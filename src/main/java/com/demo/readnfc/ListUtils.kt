package com.demo.readnfc

import android.util.Log

class ListUtils {
    companion object {
        /**
         * Returns the odd numbers 1, 5, 9, … as strings, one for each two characters of the fixed
         * string. The characters themselves are never read.
         */
        fun string2List(): ArrayList<String> {
            val list = arrayListOf<String>()
            val string = "0051C1010000004A5402656E0103100B00050001000000000000000000009003202212220001F35940424176C19900000000000000000000000000000000000000000319011AFFFFFF7F12C4042A4A0941280024A29440CA3846E8D91AA344668CD19A324648C9192324648C9192364728ED1DA3A4748E91D2394728E11BA3746E8DD1BA3646C8D51A2344668CD19A324628C1182304608C1182304608C11823"
            var i = 0
            while (i < string.length) {
                // The value is 2i+1 with i = 0, 2, 4, so it gives 1, 5, 9. An odd length still
                // adds a last entry.
                list.add((i + 1 + i).toString())
                i += 2
            }
            Log.e("arraylit", list.toString())
            return list
        }
    }
}
