package adconfig;

/**
 * The type under which the banner code passes the ads initializer (AdsInitializer) around.
 */
public abstract class AdConfigBase {
}
