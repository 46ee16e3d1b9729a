/*
 * Helpers that walk an okio Buffer's circular list of segments directly. rangeEquals compares
 * bytes that may span segments. readUtf8Line consumes one line given its newline index. select
 * matches the buffer's leading bytes against an Options trie. Each follows next across segment
 * boundaries, and select treats a return to head as the end of input.
 */
package app.util.bufferio

import okio.Buffer
import okio.Options
import okio.Segment

@JvmField
val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Compares bytes[1 until bytesLimit] with the buffer from segmentPos, so the caller has already
 * matched bytes[0] and points just past it; the buffer must hold that many bytes.
 */
internal fun rangeEquals(segment: Segment, segmentPos: Int, bytes: ByteArray, bytesLimit: Int): Boolean {
    var seg = segment
    var pos = segmentPos
    var limit = seg.limit
    var data = seg.data

    for (i in 1..<bytesLimit) {
        // At a segment's end the scan continues in the next segment's readable window.
        if (pos == limit) {
            seg = seg.next!!
            data = seg.data
            pos = seg.pos
            limit = seg.limit
        }

        if (data[pos] != bytes[i]) return false
        pos++
    }

    return true
}

/** Reads the line ending at [newline], dropping a trailing '\r' and the line terminator. */
internal fun Buffer.readUtf8Line(newline: Long): String {
    // The newline > 0 check stops an empty line at index 0 from reading index -1. For a, b, CR,
    // LF, c, d with newline 3, "ab" is read and CR LF skipped, leaving "cd".
    if (newline > 0L && this[newline - 1L] == '\r'.code.toByte()) {
        val result = readString(newline - 1L, Charsets.UTF_8)
        skip(2L)
        return result
    }
    val result = readString(newline, Charsets.UTF_8)
    skip(1L)
    return result
}

/**
 * Returns the index of the option the leading bytes select, or -1 when none match. Returns -2 when
 * selectTruncated is true and the buffer ends before the trie decides. It inspects bytes without
 * consuming them.
 */
internal fun Buffer.select(options: Options, selectTruncated: Boolean): Int {
    val head = head
    if (head == null) {
        return if (selectTruncated) -2 else -1
    }
    var s: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    val trie = options.trie
    var triePos = 0
    // Remembers the last option fully matched along the path, returned when a longer option fails.
    var prefixIndex = -1
    trieWalk@ while (true) {
        val scanByteCount = trie[triePos++]
        val selectChoiceOrNegativeJumpOrToken = trie[triePos++]
        if (selectChoiceOrNegativeJumpOrToken != -1) prefixIndex = selectChoiceOrNegativeJumpOrToken
        // Input ran out at a node boundary, which counts as truncated.
        if (s == null) break
        // A negative count marks a run of -scanByteCount bytes that must match exactly; otherwise
        // this is a choice node of scanByteCount candidate bytes followed by their next steps.
        if (scanByteCount < 0) {
            val pathBytesRemaining = -1 * scanByteCount
            val trieLimit = triePos + pathBytesRemaining
            var nextStep: Int
            while (true) {
                // Masking gives 0..255, matching how the trie stores bytes.
                val b = data[pos++].toInt() and 0xff
                if (b != trie[triePos++]) return prefixIndex
                val scanComplete = triePos == trieLimit
                if (pos == limit) {
                    s = s!!.next!!
                    pos = s.pos
                    data = s.data
                    limit = s.limit
                    // Returning to head means the buffer is exhausted: mid-run that is truncation,
                    // at the run's end it is recorded by clearing s.
                    if (s == head) {
                        if (!scanComplete) break@trieWalk
                        s = null
                    }
                }
                if (scanComplete) {
                    nextStep = trie[triePos]
                    break
                }
            }
            // A non-negative step is a final option index; a negative one is the negated trie
            // position of the next node.
            if (nextStep >= 0) return nextStep
            triePos = -nextStep
        } else {
            val b = data[pos++].toInt() and 0xff
            val scanLimit = triePos + scanByteCount
            while (true) {
                // No candidate matched this byte, so the best prefix match is returned.
                if (triePos == scanLimit) return prefixIndex
                if (b == trie[triePos]) {
                    val nextStep = trie[triePos + scanByteCount]
                    if (pos == limit) {
                        s = s.next!!
                        pos = s.pos
                        data = s.data
                        limit = s.limit
                        if (s == head) {
                            s = null
                        }
                    }
                    if (nextStep >= 0) return nextStep
                    triePos = -nextStep
                    break
                }
                triePos++
            }
        }
    }

    // Reached only when input ran out before a decision.
    return if (selectTruncated) -2 else prefixIndex
}
