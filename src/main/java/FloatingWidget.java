/**
 * A widget that floats over its panel: the panel neither paints nor lays it out with the others.
 */
public class FloatingWidget extends Widget {
}
