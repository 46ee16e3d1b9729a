package app.settings

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

/**
 * Reads a whole file in the background.
 *
 *  - **kind 0** — the file as text.
 *  - **kind 1** — the file as bytes: allocate `file.length()` bytes and fill
 *    them from the stream; a stream that ends early gives a shorter array, and
 *    bytes past the expected length are appended. A size past [Int.MAX_VALUE]
 *    throws OutOfMemoryError.
 */
internal class FileReadCoroutine(
    private val kind: Int,
    private val file: File,
) {

    suspend fun run(): Any =
        if (kind == 0) {
            // Decodes the file as UTF-8.
            file.readText()
        } else {
            FileInputStream(file).use { input ->
                val size = file.length()
                // Arrays are indexed by Int, so larger files cannot be held in one array.
                if (size > Int.MAX_VALUE) throw OutOfMemoryError("File $file is too big ($size bytes) to fit in memory.")
                val buf = ByteArray(size.toInt())
                // Fill the buffer until it is full or the stream ends.
                var remaining = buf.size
                var count = 0
                while (remaining > 0) {
                    // read may return fewer bytes than asked, so the loop continues until the
                    // buffer is full or the stream ends (-1).
                    val read = input.read(buf, count, remaining)
                    if (read < 0) break
                    remaining -= read
                    count += read
                }
                if (remaining > 0) {
                    // The file shrank after length() was taken, so the buffer is trimmed to the
                    // bytes actually read.
                    buf.copyOf(count)
                } else {
                    // Reads one byte to find out whether the file grew past the expected length.
                    val nextByte = input.read()
                    if (nextByte == -1) {
                        buf
                    } else {
                        val defaultInitialSize = 8193
                        val rest = ByteArrayOutputStream(defaultInitialSize)
                        rest.write(nextByte)
                        input.copyTo(rest)
                        val totalSize = buf.size + rest.size()
                        // A sum past Int.MAX_VALUE wraps to a negative number.
                        if (totalSize < 0) throw OutOfMemoryError("File $file is too big to fit in memory.")
                        // For example, a 10-byte buf plus 5 extra bytes gives a 15-byte result,
                        // with the extra bytes starting at index 10.
                        val destResult = buf.copyOf(totalSize)
                        val startIndex = buf.size
                        rest.toByteArray().copyInto(destResult, startIndex, 0, rest.size())
                        destResult
                    }
                }
            }
        }
}
