/*
 * IOException signalling no connection, with a fixed message suitable for showing the user.
 */
package com.gallaria.userapp.retrofit

import java.io.IOException

class NoConnectivityException : IOException() {
    override val message: String
        get() = "Please check your internet connection"
}
