/*
 * Checks whether the calling thread is the one running the main Looper.
 */
package com.ralvalor.safeclient.certcreation.util

import android.os.Looper

class ThreadUtil {
    companion object {

        fun isMainThread(): Boolean {
            return Looper.getMainLooper() == Looper.myLooper()
        }
    }
}
