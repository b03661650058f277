package app.download2;

import com.draleren.expressnews.kotlin.utils.AppLogger;

/**
 * Associates JSON with an extension of ".json", and ZIP w/".zip".
 */
public enum FileFormat {
  JSON(".json"), ZIP(".zip");

  public final String extension;

  FileFormat(String aExt) {
    extension = aExt;
  }

  /**
   * Returns the first format whose extension ends the name, matched case by case: "data.zip" gives
   * ZIP, but "data.ZIP" or "data.txt" logs a warning and falls back to JSON. A null name throws
   * NullPointerException.
   */
  public static FileFormat forFile(String aName) {
    for (FileFormat format : values()) {
      if (aName.endsWith(format.extension)) {
        return format;
      }
    }
    AppLogger.warn("Unable to find correct extension for "+aName);
    FileFormat defaultFormat = JSON;
    return defaultFormat;
  }

  /**
   * Adds ".temp" before the extension, so ZIP gives ".temp.zip".
   */
  public String tempExtension() {
    return ".temp"+extension;
  }

  @Override public String toString() {
    return extension;
  }
}
