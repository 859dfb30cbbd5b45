/*
 * Reads the fields of a polystar shape from an object whose opening the caller has already
 * consumed, and builds a PolystarShape. Animated numbers go through FloatValueParser, the position
 * goes through KeyframesParser, and the type id is mapped by PolystarType.fromId.
 */
package json;

import android.graphics.PointF;
import android.util.JsonReader;

import java.io.IOException;

import composition.LottieComposition;
import animatable.AnimatableFloatValue;
import animatable.AnimatablePointValue;
import shape.PolystarShape;

class PolystarParser {

  static PolystarShape parse(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    PolystarShape.PolystarType type = null;
    AnimatableFloatValue points = null;
    AnimatablePointValue<PointF, PointF> position = null;
    AnimatableFloatValue rotation = null;
    AnimatableFloatValue outerRadius = null;
    AnimatableFloatValue outerRoundedness = null;
    AnimatableFloatValue innerRadius = null;
    AnimatableFloatValue innerRoundedness = null;

    // Each key is read at most once per pass, and a repeated key overwrites the earlier value.
    // Unknown keys are skipped, and absent fields reach the constructor as null.
    while (reader.hasNext()) {
      String next = reader.nextName();
      switch (next) {
        case "nm":
          name = reader.nextString();
          break;
        case "sy":
          type = PolystarShape.PolystarType.fromId(reader.nextInt());
          break;
        case "pt":
          points = FloatValueParser.parseFloat(reader, composition, false);
          break;
        case "p":
          position = KeyframesParser.parsePointValue(reader, composition);
          break;
        case "r":
          rotation = FloatValueParser.parseFloat(reader, composition, false);
          break;
        case "or":
          // The outer and inner radii use the two-argument parseFloat overload, while points,
          // rotation and both roundedness values pass false.
          outerRadius = FloatValueParser.parseFloat(reader, composition);
          break;
        case "os":
          outerRoundedness = FloatValueParser.parseFloat(reader, composition, false);
          break;
        case "ir":
          innerRadius = FloatValueParser.parseFloat(reader, composition);
          break;
        case "is":
          innerRoundedness = FloatValueParser.parseFloat(reader, composition, false);
          break;
        default:
          reader.skipValue();
      }
    }
    // The constructor takes the inner radius before the outer radius, and the inner roundedness
    // before the outer roundedness, which is not the order the keys are read; keep these positions
    // when changing the arguments.
    return new PolystarShape(
        name, type, points, position, rotation, innerRadius, outerRadius, innerRoundedness,
        outerRoundedness);
  }

}
