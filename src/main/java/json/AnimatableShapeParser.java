/*
 * Parses an animatable shape by handing the reader to AnimatableValueParser with a fresh
 * PathFactory path and PointFParser, then wrapping the result with the composition.
 */
package json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

import composition.LottieComposition;
import animation.AnimatableShape;
import utils.PathFactory;
import value.ShapeValue;

class AnimatableShapeParser {

  static AnimatableShape parse(
      JsonReader reader, LottieComposition composition) throws IOException {

    // The flag is true when the next token is an object.
    boolean closed = reader.peek() == JsonToken.BEGIN_OBJECT;
    ShapeValue shapes = AnimatableValueParser.parseValue(
        reader, composition, PathFactory.create(), PointFParser.INSTANCE, closed);
    return new AnimatableShape(composition, shapes);
  }
}
