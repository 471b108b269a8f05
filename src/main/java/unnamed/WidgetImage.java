package unnamed;

/**
 * An image that widgets can show.
 */
public interface WidgetImage {
}
