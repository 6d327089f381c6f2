package app.framework.mobile.core.ui;

/**
 * Anything a screen holds: painted components, and receivers of input such as the engine. It
 * declares no methods; the screen tells the kinds apart by the interfaces they implement.
 */
public interface Widget {
}
