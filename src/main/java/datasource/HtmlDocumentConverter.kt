/*
 * Serves several interfaces around one stored string. It parses an OkHttp response body into a
 * Jsoup Document using that string as the base URI, and it flags a text span in a when the span
 * equals the string. It also returns the string from sql(). mode only affects toString.
 */
package datasource

import app.regex.t_2

import android.text.TextUtils

import l9.l_2

import okhttp3.ResponseBody

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser

import w0.n_2
import w0.u_2

class HtmlDocumentConverter : SqlQuery, l_2<ResponseBody, Document>, n_2 {
    val mode: Int
    val baseUri: String?

    constructor(baseUri: String?, mode: Int) {
        this.mode = mode
        this.baseUri = baseUri
    }

    /**
     * This constructor fixes mode at 1, so toString falls through to super.toString().
     */
    constructor(baseUri: String) {
        this.mode = 1
        this.baseUri = baseUri
    }

    override fun a(sequence: CharSequence, start: Int, end: Int, emoji: u_2): Boolean {
        if (TextUtils.equals(sequence.subSequence(start, end), baseUri)) {
            // Keeps the low two flag bits and sets the third one
            emoji.c = emoji.c and 3 or 4
            return false
        }
        // TextUtils.equals is null-aware, but the subsequence is never null, so a null baseUri
        // always reaches this true.
        return true
    }

    /**
     * There are no parameters to bind, because the statement is the plain stored string.
     */
    override fun bind(program: SqlProgram) {
    }

    override fun e(value: ResponseBody): Document {
        val subtype = value.contentType()?.subtype
        // The XML parser is used only when the content type has a subtype that A0 accepts with
        // "xml"; a missing content type means HTML.
        val parser = if (subtype != null && t_2.A0(subtype, "xml", true)) {
            Parser.xmlParser()
        } else {
            Parser.htmlParser()
        }
        // string() reads the whole body into memory and consumes it, so the body cannot be read
        // again afterwards.
        return Jsoup.parse(value.string(), baseUri, parser)
    }

    override fun sql(): String? {
        return baseUri
    }

    override fun getResult(): Any {
        return this
    }

    override fun toString(): String {
        return when (mode) {
            // Example: baseUri "a" prints <a>, and a null baseUri prints <null>.
            2 -> "<$baseUri>"
            else -> super.toString()
        }
    }
}
