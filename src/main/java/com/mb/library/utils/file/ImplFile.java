/*
 * Declares one shared string constant naming a directory.
 */
package com.mb.library.utils.file;

public interface ImplFile {

	public static final String SD_MAIN_DIR_NANE = "belvonor_au";

}
