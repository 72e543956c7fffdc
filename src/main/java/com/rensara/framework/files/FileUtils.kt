package com.rensara.framework.files

import java.io.File
import java.io.FileOutputStream

/**
 * 文件工具类
 */
object FileUtils {

    /**
     * 附加文件字节流
     * @param file 文件
     * @param data 字节内容
     */
    private fun appendBytes(file: File?, data: ByteArray): Boolean {
        if (file == null) {
            return false
        }

        // Append mode keeps existing content, and use closes the stream even if write throws.
        FileOutputStream(file, true).use { fileOutput: FileOutputStream ->
            fileOutput.write(data)
        }

        return true
    }

    /**
     * 附加文件文本信息
     * @param file 文件
     * @param data 文本内容
     */
    fun appendText(file: File?, data: String): Boolean {
        if (file == null) {
            return false
        }
        // toByteArray encodes with UTF-8.
        return appendBytes(file, data.toByteArray())
    }
}
