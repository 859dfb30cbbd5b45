/*
 * Reads a merge-paths object whose opening the caller has already consumed: "nm" gives the name
 * and "mm" gives a mode id mapped by MergeMode.fromId. Other keys are skipped, and missing ones
 * stay null.
 */
package json;

import android.util.JsonReader;

import java.io.IOException;

import shape.MergePaths;

class MergePathsParser {

  static MergePaths parse(JsonReader reader) throws IOException {
    String name = null;
    MergePaths.MergeMode mode = null;

    while (reader.hasNext()) {
      String next = reader.nextName();
      switch (next) {
        case "nm":
          name = reader.nextString();
          break;
        case "mm":
          mode = MergePaths.MergeMode.fromId(reader.nextInt());
          break;
        default:
          reader.skipValue();
      }
    }
    return new MergePaths(name, mode);
  }
}
