package com.talvatia.pay.saas.manager

import java.io.File
import java.security.MessageDigest

/**
 * The MD5 of the file's bytes as 32 lower-case hex digits (an upgrade package's check code).
 */
fun File.md5Hex(): String {
    val digest = MessageDigest.getInstance("MD5")
    inputStream().use { input ->
        val buf = ByteArray(8192)
        while (true) {
            val n = input.read(buf)
            if (n < 0) break
            digest.update(buf, 0, n)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}
