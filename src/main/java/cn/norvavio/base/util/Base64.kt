/*
 * Encodes bytes as Base64 with padding, using a 64-entry alphabet passed in by the caller. The
 * main loop turns each full 3-byte group into four 6-bit indexes into that alphabet. Then a
 * trailing one or two bytes are encoded, and the group is filled out with '='.
 */
package cn.norvavio.base.util

object Base64 {
    private val standardAlphabet =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()
    private val urlSafeAlphabet =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toByteArray()

    /**
     * Encode a string with Base64, your can use [standardAlphabet] or [urlSafeAlphabet].
     *
     * @return the Base64-encoded string.
     */
    fun encode(input: String, map: ByteArray = standardAlphabet): String {
        return encodeBytes(input.toByteArray(), map)
    }

    fun encodeBytes(input: ByteArray, map: ByteArray): String {
        // Output length rounds up to whole 4-char groups: 4 input bytes give (4+2)/3*4 = 8 chars.
        val output = ByteArray((input.size + 2) / 3 * 4)
        // Bytes in full 3-byte groups: for 4 bytes this is 3, leaving 1 for the tail.
        val maxSplit = input.size - (input.size % 3)
        var i = 0
        var opos = 0
        while (i < maxSplit) {
            var n1 = input[i++].toInt()
            var n2 = input[i++].toInt()
            var n3 = input[i++].toInt()
            // The mask undoes sign extension. Byte 0xFF becomes -1 from toInt, 255 after and 0xff,
            // and 63 after shr 2.
            var b1 = (n1 and 0xff) shr 2
            var b2 = ((n1 and 0x3) shl 4) or ((n2 and 0xff) shr 4)
            var b3 = ((n2 and 0xf) shl 2) or ((n3 and 0xff) shr 6)
            var b4 = n3 and 0x3f
            output[opos++] = map[b1]
            output[opos++] = map[b2]
            output[opos++] = map[b3]
            output[opos++] = map[b4]
        }

        // One leftover byte gives 2 chars plus "==", two give 3 chars plus "=". Zero needs
        // nothing, since the output size already ends at a group boundary.
        when (input.size - maxSplit) {
            1 -> {
                val n1 = input[i].toInt()
                val b1 = (n1 and 0xff) shr 2
                val b2 = ((n1 and 0x3) shl 4)
                output[opos++] = map[b1]
                output[opos++] = map[b2]
                output[opos++] = '='.code.toByte()
                output[opos] = '='.code.toByte()
            }

            2 -> {
                val n1 = input[i++].toInt()
                val n2 = input[i].toInt()
                val b1 = (n1 and 0xff) shr 2
                val b2 = ((n1 and 0x3) shl 4) or ((n2 and 0xff) shr 4)
                val b3 = ((n2 and 0xf) shl 2)
                output[opos++] = map[b1]
                output[opos++] = map[b2]
                output[opos++] = map[b3]
                output[opos] = '='.code.toByte()
            }
        }
        // Decodes with the platform default charset, which is fine as long as the alphabet bytes
        // are ASCII.
        return String(output)
    }
}
