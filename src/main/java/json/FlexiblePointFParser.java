/*
 * Singleton ValueParser that turns the next JSON value into a PointF scaled by the given factor;
 * arrays and objects are handed to AppLogger.parsePoint.
 */
package json;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * Parses a PointF from an array, an object, or two bare numbers.
 */
public class FlexiblePointFParser implements ValueParser<PointF> {
  public static final FlexiblePointFParser INSTANCE = new FlexiblePointFParser();

  private FlexiblePointFParser() {
  }

  @Override
  public PointF parse(JsonReader reader, float scale) throws IOException {
    JsonToken token = reader.peek();
    if (token == JsonToken.BEGIN_ARRAY) {
      return AppLogger.parsePoint(reader, scale);
    }else if( token==JsonToken.BEGIN_OBJECT){
      return AppLogger.parsePoint(reader, scale);
    }

    // Strings, booleans, nulls and other tokens throw IllegalArgumentException naming the token.
    if (token != JsonToken.NUMBER) {
      throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
    }

    // Reads two consecutive numbers, each multiplied by scale; for example, 3 and 4 with scale 2
    // give (6, 8).
    PointF point =
        new PointF(((float) reader.nextDouble()) * scale, (((float) reader.nextDouble()) * scale));

    // Any further values in the enclosing container are skipped, so the reader stops at its end.
    while (reader.hasNext()) {
      reader.skipValue();
    }
    return point;
  }
}
