/*
 * Puts many single-argument helpers behind one (Any?) -> Any? function chosen by an integer kind.
 * The helpers cover a popUpTo setting, match, string, byte-array, subtitle and pair mappers from
 * the extractor objects, and a throwable-cause getter. Each branch casts the argument unchecked to
 * the type it expects, so a mismatched kind and argument throws ClassCastException at call time.
 */
package app.support

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

import bitsapk.quavedex.mymedia.R

import com.quavedex.flix.extractors.ChillxExtractor
import com.quavedex.flix.extractors.CloseloadExtractor
import com.quavedex.flix.extractors.DroploadExtractor
import com.quavedex.flix.extractors.GuploadExtractor
import com.quavedex.flix.extractors.LamovieExtractor
import com.quavedex.flix.extractors.LuluVdoExtractor
import com.quavedex.flix.extractors.MStreamDayExtractor
import com.quavedex.flix.extractors.StreamWishExtractor
import com.quavedex.flix.extractors.StreamhubExtractor
import com.quavedex.flix.extractors.SupervideoExtractor
import com.quavedex.flix.extractors.USTRExtractor
import com.quavedex.flix.extractors.UpZurExtractor
import com.quavedex.flix.extractors.UpzoneExtractor
import com.quavedex.flix.extractors.VeevExtractor
import com.quavedex.flix.extractors.VidGuardExtractor
import com.quavedex.flix.extractors.VidnestExtractor
import com.quavedex.flix.extractors.VidzyExtractor
import com.quavedex.flix.extractors.VixcloudExtractor
import com.quavedex.flix.models.Video

class ExtractorRouter(
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Kind 0 configures navigation and returns Unit (kind 1 is in NavOptionsConfig). Kinds 2 to 28 return the helper's
     * result, and any other kind returns the throwable's cause, which may be null.
     */
    override fun invoke(p0: Any?): Any? =
        when (kind) {
            0 -> {
                (p0 as PopUpToBuilder).inclusive = true
                Unit
            }
            // Kind 1 (the way home from a top-level screen) is NavOptionsConfig(1)
            2 -> ChillxExtractor.mapMatch(p0 as a8.j)
            // Kind 1 has no branch of its own here, so an instance built with kind 1 lands in the
            // else branch and casts its argument to Throwable.
            3 -> CloseloadExtractor.mapMatch(p0 as a8.j)
            // Kinds 4 to 7 all use CloseloadExtractor: two helpers take a String and two take a
            // ByteArray, so the kind alone decides which input type is valid.
            4 -> CloseloadExtractor.convertString(p0 as String)
            5 -> CloseloadExtractor.transformString(p0 as String)
            6 -> CloseloadExtractor.convertBytes(p0 as ByteArray)
            7 -> CloseloadExtractor.transformBytes(p0 as ByteArray)
            8 -> DroploadExtractor.mapMatch(p0 as a8.j)
            9 -> GuploadExtractor.mapMatch(p0 as a8.j)
            10 -> LamovieExtractor.mapMatch(p0 as a8.j)
            // This is the only branch that takes a Video.Subtitle rather than a match or a string.
            11 -> LamovieExtractor.mapSubtitle(p0 as Video.Subtitle)
            12 -> LuluVdoExtractor.mapMatch(p0 as a8.j)
            13 -> MStreamDayExtractor.convertString(p0 as String)
            14 -> StreamWishExtractor.mapMatch(p0 as a8.j)
            15 -> StreamWishExtractor.convertMatch(p0 as a8.j)
            // Kind 16 is the only branch that casts its argument to e7.j instead of a8.j.
            16 -> StreamWishExtractor.mapPair(p0 as e7.j)
            17 -> StreamWishExtractor.transformMatch(p0 as a8.j)
            18 -> StreamWishExtractor.extractMatch(p0 as a8.j)
            19 -> StreamhubExtractor.mapMatch(p0 as a8.j)
            20 -> SupervideoExtractor.mapMatch(p0 as a8.j)
            21 -> USTRExtractor.mapMatch(p0 as a8.j)
            22 -> UpZurExtractor.convertString(p0 as String)
            23 -> UpzoneExtractor.convertString(p0 as String)
            24 -> VeevExtractor.mapMatch(p0 as a8.j)
            25 -> VidGuardExtractor.convertString(p0 as String)
            26 -> VidnestExtractor.mapMatch(p0 as a8.j)
            27 -> VidzyExtractor.mapMatch(p0 as a8.j)
            28 -> VixcloudExtractor.mapMatch(p0 as a8.j)
            else -> (p0 as Throwable).cause
        }
}
