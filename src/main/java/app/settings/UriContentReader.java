/*
 * Suspending block that reads a content Uri through the fragment's ContentResolver and returns the
 * whole document, as a UTF-8 string in mode 0 or as a byte array in any other mode. invoke builds
 * a fresh instance with create and runs invokeSuspend directly, and the body contains no
 * suspending calls, so the read happens in one step. When openInputStream returns null, mode 0
 * gives "" and other modes give null.
 */
package app.settings;

import android.net.Uri;

import com.quavedex.flix.fragments.settings.SettingsTvFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

// Mode 0 returns the document's text, any other mode its raw bytes.
public final class UriContentReader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final int mode;
	public final SettingsTvFragment fragment;
	public final Uri uri;

	/**
	 * enrichMode is stored as mode; create later passes only 0 or 1.
	 */
	public UriContentReader(SettingsTvFragment fragment, Uri uri, Continuation cont, int enrichMode) {
		super(2,cont);
		this.fragment=fragment;
		this.uri=uri;
		this.mode=enrichMode;
	}

	@Override
	public final Object invoke(Object scope, Object cont) {
		switch (mode) {
			case 0:
				return ((UriContentReader) create(scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
			default:
				return ((UriContentReader) create(scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
		}
	}

	@Override
	public final Continuation create(Object scope, Continuation cont) {
		switch (mode) {
			case 0:
				// Mode stays 0 or is collapsed to 1; all nonzero values behave the same in
				// invokeSuspend.
				return new UriContentReader(fragment, uri, cont, 0);
			default:
				return new UriContentReader(fragment, uri, cont, 1);
		}
	}

	@Override
	public final Object invokeSuspend(Object execResult) {
		try {
			switch (mode) {
				case 0: {
					// Rethrows if the value passed in represents a failed result; invoke passes
					// Unit.
					kotlin.ResultKt.throwOnFailure(execResult);
					StringBuilder builder = new StringBuilder();
					InputStream stream = fragment.requireContext().getContentResolver().openInputStream(uri);
					if (stream != null) {
						try {
							Charset charset = kotlin.text.Charsets.UTF_8;
							// Decodes the stream as UTF-8 through an 8192-character buffer.
							BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
							try {
								// lines are appended without separators
								for (Iterator iterator = kotlin.sequences.SequencesKt.constrainOnce(kotlin.io.TextStreamsKt.lineSequence(reader)).iterator(); iterator.hasNext();) {
									String line = (String) iterator.next();
									builder.append(line);
								}
							} catch (Throwable e) {
								// closeFinally closes the reader and attaches any failure from
								// closing to e instead of hiding it.
								kotlin.io.CloseableKt.closeFinally(reader, e);
								throw e;
							}
							reader.close();
						} catch (Throwable e) {
							kotlin.io.CloseableKt.closeFinally(stream, e);
							throw e;
						}
						stream.close();
					}
					return builder.toString();
				}
				default: {
					kotlin.ResultKt.throwOnFailure(execResult);
					InputStream stream = fragment.requireContext().getContentResolver().openInputStream(uri);
					byte[] bytes;
					if (stream != null) {
						try {
							// Reads the entire content into memory at once.
							bytes = kotlin.io.ByteStreamsKt.readBytes(stream);
						} catch (Throwable e) {
							kotlin.io.CloseableKt.closeFinally(stream, e);
							throw e;
						}
						stream.close();
					} else {
						bytes = null;
					}
					return bytes;
				}
			}
		} catch (Throwable undeclared) {
			// Any throwable, including a FileNotFoundException from openInputStream, is passed on
			// unchanged through sneakyThrow.
			throw sneakyThrow(undeclared);
		}
	}

	// rethrows checked exceptions that the overridden signature cannot declare
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
