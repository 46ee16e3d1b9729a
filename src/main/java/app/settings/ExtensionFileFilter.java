package app.settings;

import java.io.File;
import java.io.FileFilter;

/**
 * Only regular files pass; directories never do. Mode 0 needs the extension to equal "zip" ignoring case, and
 * other modes "json".
 */
public final class ExtensionFileFilter implements FileFilter {

	@Override
	public final boolean accept(File it) {
		switch (mode) {
			case 0:
				return it.isFile() && kotlin.io.FilesKt.getExtension(it).equalsIgnoreCase("zip");

			default:
				return it.isFile() && kotlin.io.FilesKt.getExtension(it).equalsIgnoreCase("json");
		}

	}

	public ExtensionFileFilter(int zip) {
		super();
		this.mode=zip;
	}

	public final int mode;
}
