package android.support.v4.a;

/**
 * Stand-in for the shrunk support library's Loader: implemented by platform loaders.
 */
public interface e<D> {
}
