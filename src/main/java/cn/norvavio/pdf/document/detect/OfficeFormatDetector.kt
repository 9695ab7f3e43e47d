/*
 * Decides whether a file is an Office package by reading it as a ZIP stream, and falls back to
 * comparing its first bytes with OLE_HEADER when no ZIP entries were seen. detect drives the scan
 * and keeps flags for the package parts it meets. The private helpers read the current entry's
 * text and look for password or crypto attribute names. Failures during the scan are logged and
 * become -4.
 */
package cn.norvavio.pdf.document.detect

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object OfficeFormatDetector {
    private val TAG = OfficeFormatDetector::class.java.name

    private val WORD_EXTENSIONS = arrayOf("doc", "docx")
    private val EXCEL_EXTENSIONS = arrayOf("xls", "xlsx")
    private val PPT_EXTENSIONS = arrayOf("ppt", "pptx")
    private val OLE_HEADER = byteArrayOf(0xd0.toByte(), 0xcf.toByte(), 0x11.toByte(), 0xe0.toByte(), 0xa1.toByte(), 0xb1.toByte(), 0x1a.toByte(), 0xe1.toByte())

    /**
     * Returns -5 if the file is missing, -3 if it is unreadable and -1 when nothing matches. It
     * returns 0 when [Content_Types].xml, docProps and _rels entries are all present, 1 for an OLE
     * header with no ZIP entries, and 3 when a crypto or password marker was found. The checks
     * after the try also run after an exception, so a flag set before the failure still overrides
     * -4.
     */
    fun detect(file: File): Int {
        if (!file.exists()) {
            return -5
        }
        if (!file.canRead()) {
            return -3
        }
        logError(DetectStartLog(file))

        var result = -1
        var isCrypto = false
        var hasZip = false
        var hasContentType = false
        var hasProps = false
        var hasRel = false
        try {
            ZipInputStream(FileInputStream(file)).use { zin ->
                var entry: ZipEntry?
                while (zin.nextEntry.also { entry = it } != null) {
                    // With '/' as the separator, a directory entry "docProps/" becomes "docProps"
                    // and matches the case below.
                    val entryName = entry?.name?.trimEnd(File.separatorChar)
                    if (entryName.isNullOrEmpty()) {
                        continue
                    }
                    // Set only for a named entry, so a non-ZIP file leaves it false, and that is
                    // what lets the OLE header check run.
                    hasZip = true
                    logError(EntryNameLog(entryName))
                    when (entryName) {
                        "xl/workbook.xml" -> {
                            // Each of these helpers reads the rest of the current entry. The flag
                            // is overwritten for each entry, but the break below ends the loop as
                            // soon as it is true, so it is never reset.
                            isCrypto = hasReservationPassword(zin)
                        }
                        "ppt/presentation.xml" -> {
                            isCrypto = hasCryptoProvider(zin)
                        }
                        "[Content_Types].xml" -> {
                            hasContentType = true
                        }
                        "docProps" -> {
                            hasProps = true
                        }
                        "_rels" -> {
                            hasRel = true
                        }
                        "word/settings.xml" -> {
                            isCrypto = isEncryptedPpt(zin)
                        }
                    }
                    if (isCrypto) {
                        break
                    }
                    if (hasContentType && hasProps && hasRel) {
                        break
                    }
                    // Files inside the folders also count, such as "docProps/core.xml" or
                    // "_rels/.rels", so the folders need no directory entry of their own.
                    if (!hasProps && entryName.startsWith("docProps/")) {
                        hasProps = true
                    }
                    if (!hasRel && entryName.startsWith("_rels/")) {
                        hasRel = true
                    }
                    if (hasContentType && hasProps && hasRel) {
                        break
                    }
                }
            }
        } catch (e: Exception) {
            logError(DetectErrorLog(file), e)
            result = -4
        }
        if (isCrypto) {
            result = 3
        } else if (hasContentType && hasProps && hasRel) {
            result = 0
        } else if (!hasZip && isOleCompound(file)) {
            result = 1
        }
        return result
    }

    private fun isOleCompound(file: File): Boolean {
        val header = readHeader(file, OLE_HEADER.size)
        return header != null && Arrays.equals(header, OLE_HEADER)
    }

    private fun hasReservationPassword(zin: ZipInputStream): Boolean {
        val text = readEntryText(zin)
        return text.contains("reservationPassword=")
    }

    private fun hasCryptoProvider(zin: ZipInputStream): Boolean {
        val text = readEntryText(zin)
        return text.contains("cryptProviderType", true) ||
                text.contains("cryptAlgorithmClass", true) ||
                text.contains("cryptAlgorithmType", true) ||
                text.contains("cryptAlgorithmSid", true)
    }

    private fun isEncryptedPpt(zin: ZipInputStream): Boolean {
        return hasCryptoProvider(zin)
    }

    private fun readHeader(file: File, size: Int): ByteArray? {
        try {
            FileInputStream(file).use {
                val buffer = ByteArray(size)
                it.read(buffer, 0, size)
                return buffer
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Reading stops at the end of the current ZIP entry. Any failure yields an empty string, which
     * every caller treats as no marker found.
     */
    private fun readEntryText(zin: ZipInputStream): String {
        return try {
            val data = readAllBytes(zin)
            String(data, Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Copies the stream to its end in 128-byte chunks; on a ZipInputStream that is the end of the
     * current entry. IOException propagates to the caller.
     */
    @Throws(IOException::class)
    fun readAllBytes(input: InputStream): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val buffers = ByteArray(128)
        var len: Int
        while (input.read(buffers).also { len = it } != -1) {
            outputStream.write(buffers, 0, len)
        }
        return outputStream.toByteArray()
    }

    private class DetectStartLog(private val file: File) : () -> String {
        override fun invoke(): String {
            return "start detect: ${file.absoluteFile}"
        }
    }

    private class EntryNameLog(private val name: String) : () -> String {
        override fun invoke(): String {
            return ">> $name"
        }

    }

    private class DetectErrorLog(private val file: File) : () -> String {
        override fun invoke(): String {
            return "detect error: ${file.absoluteFile}"
        }
    }

    /**
     * The message function is invoked right away, and every message, progress lines included, is
     * logged at error level.
     */
    private fun logError(lazy: () -> String, e: Exception? = null) {
        Log.e(TAG, lazy(), e)
    }
}
